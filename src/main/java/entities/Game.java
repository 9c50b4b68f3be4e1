/*
 * JPA entity with a generated key only; Gss rows reference it for per-game settings.
 */
package entities;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;

/**
 * Hra.
 */
@Entity
@NamedQueries({
    @NamedQuery(name = "Game.findAll", query = "SELECT g FROM Game g")})
public class Game implements Serializable {

    private static final long serialVersionUID = 1L;
    // Null for a new game until the database inserts it and assigns the identity value.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idGame;

    public Game() {
    }

    public Integer getIdGame() {
        return idGame;
    }

    public void setIdGame(Integer idGame) {
        this.idGame = idGame;
    }
}
