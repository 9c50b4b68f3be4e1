/*
 * JPA entity that maps only a generated key; Clienthasdiagnose rows reference it, and findAll
 * lists every row.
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
 * Diagnoza.
 */
@Entity
@NamedQueries({
    @NamedQuery(name = "Diagnose.findAll", query = "SELECT d FROM Diagnose d")})
public class Diagnose implements Serializable {

    private static final long serialVersionUID = 1L;
    // Assigned by the database identity column when the row is inserted; null before that.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idDiagnose;

    public Diagnose() {
    }

    public Integer getIdDiagnose() {
        return idDiagnose;
    }

    public void setIdDiagnose(Integer idDiagnose) {
        this.idDiagnose = idDiagnose;
    }
}
