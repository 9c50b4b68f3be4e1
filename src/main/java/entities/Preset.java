/*
 * JPA entity for a therapy preset that maps only a generated key; findAll selects every row.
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
 * Predvolba terapie.
 */
@Entity
@NamedQueries({
    @NamedQuery(name = "Preset.findAll", query = "SELECT p FROM Preset p")})
public class Preset implements Serializable {

    private static final long serialVersionUID = 1L;
    // Null on a new object; the database identity column supplies the key at insert.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idPreset;

    public Preset() {
    }

    public Integer getIdPreset() {
        return idPreset;
    }

    public void setIdPreset(Integer idPreset) {
        this.idPreset = idPreset;
    }
}
