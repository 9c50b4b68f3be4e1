/*
 * JPA entity holding only a database-generated key, with a findAll named query that selects all
 * rows.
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
 * Skupina diagnoz.
 */
@Entity
@NamedQueries({
    @NamedQuery(name = "DiagnoseGroup.findAll", query = "SELECT d FROM DiagnoseGroup d")})
public class DiagnoseGroup implements Serializable {

    private static final long serialVersionUID = 1L;
    // The identity strategy leaves this null on new objects; the value appears only once the
    // database has inserted the row.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idDiagnoseGroup;

    public DiagnoseGroup() {
    }

    public Integer getIdDiagnoseGroup() {
        return idDiagnoseGroup;
    }

    public void setIdDiagnoseGroup(Integer idDiagnoseGroup) {
        this.idDiagnoseGroup = idDiagnoseGroup;
    }
}
