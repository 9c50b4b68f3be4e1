/*
 * JPA entity for one round inside a Session, with start and end timestamps, a score and the Score
 * rows that point at it. The session link is stored in this table, while the Score list is only
 * the inverse view of Score.idRound.
 */
package entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Kolo hry v sezeni.
 */
@Entity
@NamedQueries({
    @NamedQuery(name = "Round.findAll", query = "SELECT r FROM Round r")})
public class Round implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idRound;
    // Both timestamps keep the time of day. Nothing here checks that end follows start, and end
    // may stay null.
    @Temporal(TemporalType.TIMESTAMP)
    private Date start;
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "end_time") // END je v H2 klicove slovo
    private Date end;
    // Boxed Integer, so a round without a score reads as null, not 0.
    private Integer score;
    @JoinColumn(name = "idSession")
    @ManyToOne
    private Session idSession;
    // Starts empty and has no setter; entries added here are not saved unless the idRound of each
    // Score is also set.
    @OneToMany(mappedBy = "idRound")
    private List<Score> scoreList = new ArrayList<>();

    public Round() {
    }

    public Integer getIdRound() {
        return idRound;
    }

    public void setIdRound(Integer idRound) {
        this.idRound = idRound;
    }

    public Date getStart() {
        return start;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public Date getEnd() {
        return end;
    }

    public void setEnd(Date end) {
        this.end = end;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Session getIdSession() {
        return idSession;
    }

    public void setIdSession(Session idSession) {
        this.idSession = idSession;
    }

    public List<Score> getScoreList() {
        return scoreList;
    }
}
