/*
 * JPA entity that maps a single database-generated key and a findAll named query returning every
 * row.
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
 * Vystup hry.
 */
@Entity
@NamedQueries({
    @NamedQuery(name = "Gamehasoutput.findAll", query = "SELECT g FROM Gamehasoutput g")})
public class Gamehasoutput implements Serializable {

    private static final long serialVersionUID = 1L;
    // Stays null on objects created with the no-argument constructor until the insert fills it
    // from the identity column.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idGamehasoutput;

    public Gamehasoutput() {
    }

    public Integer getIdGamehasoutput() {
        return idGamehasoutput;
    }

    public void setIdGamehasoutput(Integer idGamehasoutput) {
        this.idGamehasoutput = idGamehasoutput;
    }
}
