/*
 * JPA entity with only a generated key; Session rows point at it through their idPresetVariant
 * column.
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
 * Varianta predvolby.
 */
@Entity
@NamedQueries({
    @NamedQuery(name = "PresetVariant.findAll", query = "SELECT p FROM PresetVariant p")})
public class PresetVariant implements Serializable {

    private static final long serialVersionUID = 1L;
    // Identity generation means this remains null until the database inserts the row and returns
    // the key.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idPresetVariant;

    public PresetVariant() {
    }

    public Integer getIdPresetVariant() {
        return idPresetVariant;
    }

    public void setIdPresetVariant(Integer idPresetVariant) {
        this.idPresetVariant = idPresetVariant;
    }
}
