/*
 * JPA entity storing one setting of a Game as a key with a numeric value, a text value, or both.
 * Several rows can point to the same Game.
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
 * Nastaveni hry: klic a hodnota (cislo nebo text).
 */
@Entity
@NamedQueries({
    @NamedQuery(name = "Gss.findAll", query = "SELECT g FROM Gss g")})
public class Gss implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idGss;
    // Owning side of the Game link: the idGame column holds the foreign key, although the field
    // holds the Game object.
    @JoinColumn(name = "idGame")
    @ManyToOne
    private Game idGame;
    private String gssKey;
    // valueD and valueT are independent nullable columns. Nothing here requires exactly one of
    // them, so readers must decide which one to use for each key.
    private Double valueD;
    private String valueT;

    public Gss() {
    }

    public Integer getIdGss() {
        return idGss;
    }

    public void setIdGss(Integer idGss) {
        this.idGss = idGss;
    }

    public Game getIdGame() {
        return idGame;
    }

    public void setIdGame(Game idGame) {
        this.idGame = idGame;
    }

    public String getGssKey() {
        return gssKey;
    }

    public void setGssKey(String gssKey) {
        this.gssKey = gssKey;
    }

    public Double getValueD() {
        return valueD;
    }

    public void setValueD(Double valueD) {
        this.valueD = valueD;
    }

    public String getValueT() {
        return valueT;
    }

    public void setValueT(String valueT) {
        this.valueT = valueT;
    }
}
