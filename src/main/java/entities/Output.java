/*
 * JPA entity for outputs, currently just a generated key plus a findAll query over all rows.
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
 * Vystup.
 */
@Entity
@NamedQueries({
    @NamedQuery(name = "Output.findAll", query = "SELECT o FROM Output o")})
public class Output implements Serializable {

    private static final long serialVersionUID = 1L;
    // Filled by the database identity column on insert; new instances carry null.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idOutput;

    public Output() {
    }

    public Integer getIdOutput() {
        return idOutput;
    }

    public void setIdOutput(Integer idOutput) {
        this.idOutput = idOutput;
    }
}
