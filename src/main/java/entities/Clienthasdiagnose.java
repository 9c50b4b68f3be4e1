/*
 * JPA entity linking one Client to one Diagnose with a free-text note, so a client can carry
 * several diagnoses through several rows.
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
 * Diagnoza klienta.
 */
@Entity
@NamedQueries({
    // findByIdClient walks from the joined Client to its key, so the :idClient parameter takes the
    // integer id, not a Client object. It returns all diagnose links of that client, or an empty
    // list.
    @NamedQuery(name = "Clienthasdiagnose.findAll", query = "SELECT c FROM Clienthasdiagnose c"),
    @NamedQuery(name = "Clienthasdiagnose.findByIdClient", query = "SELECT c FROM Clienthasdiagnose c WHERE c.idClient.idClient = :idClient")})
public class Clienthasdiagnose implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idclientHasDiagnose;
    // Owning side of the link: the idClient column holds the foreign key, although the field holds
    // the whole Client object.
    @JoinColumn(name = "idClient")
    @ManyToOne
    private Client idClient;
    @JoinColumn(name = "idDiagnose")
    @ManyToOne
    private Diagnose idDiagnose;
    private String note;

    public Clienthasdiagnose() {
    }

    public Integer getIdclientHasDiagnose() {
        return idclientHasDiagnose;
    }

    public void setIdclientHasDiagnose(Integer idclientHasDiagnose) {
        this.idclientHasDiagnose = idclientHasDiagnose;
    }

    public Client getIdClient() {
        return idClient;
    }

    public void setIdClient(Client idClient) {
        this.idClient = idClient;
    }

    public Diagnose getIdDiagnose() {
        return idDiagnose;
    }

    public void setIdDiagnose(Diagnose idDiagnose) {
        this.idDiagnose = idDiagnose;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
