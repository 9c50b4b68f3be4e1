/*
 * JPA entity for a score row tied to one Round; it maps only its generated key and the round link.
 */
package entities;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;

/**
 * Skore kola.
 */
@Entity
@NamedQueries({
    @NamedQuery(name = "Score.findAll", query = "SELECT s FROM Score s")})
public class Score implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idScore;
    // Owning side of Round.scoreList: setting this field is what stores the link, since the
    // idRound column holds the foreign key.
    @JoinColumn(name = "idRound")
    @ManyToOne
    private Round idRound;

    public Score() {
    }

    public Integer getIdScore() {
        return idScore;
    }

    public void setIdScore(Integer idScore) {
        this.idScore = idScore;
    }

    public Round getIdRound() {
        return idRound;
    }

    public void setIdRound(Round idRound) {
        this.idRound = idRound;
    }
}
