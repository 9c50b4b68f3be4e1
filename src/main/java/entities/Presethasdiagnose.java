/*
 * JPA entity that maps just a generated key and a findAll named query over all its rows.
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
 * Diagnoza predvolby.
 */
@Entity
@NamedQueries({
    @NamedQuery(name = "Presethasdiagnose.findAll", query = "SELECT p FROM Presethasdiagnose p")})
public class Presethasdiagnose implements Serializable {

    private static final long serialVersionUID = 1L;
    // New instances carry null here; the database identity column assigns the value only when the
    // row is inserted.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idPresethasdiagnose;

    public Presethasdiagnose() {
    }

    public Integer getIdPresethasdiagnose() {
        return idPresethasdiagnose;
    }

    public void setIdPresethasdiagnose(Integer idPresethasdiagnose) {
        this.idPresethasdiagnose = idPresethasdiagnose;
    }
}
