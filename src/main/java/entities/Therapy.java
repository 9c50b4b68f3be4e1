/*
 * Maps one therapy row as a JPA entity. Its plain columns are name, note, count and state. It
 * holds many-to-one links to the client, the staff member and the preset through the idClient,
 * idPersonnel and idPreset join columns. Its sessions are the inverse side of each Session's
 * idTherapy link.
 */
package entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;

/**
 * Terapie klienta vedena pracovnikem.
 */
@Entity
@NamedQueries({
    // Selects every Therapy row, with no ordering and no filter.
    @NamedQuery(name = "Therapy.findAll", query = "SELECT t FROM Therapy t")})
public class Therapy implements Serializable {

    // Keeps the serialized form compatible as long as this value and the fields stay the same.
    private static final long serialVersionUID = 1L;
    // The database identity column assigns the key on insert, so a new Therapy has a null id until
    // the persistence provider writes it.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idTherapy;
    private String name;
    private String note;
    private Integer count;
    private String state;
    // Despite its name this holds the whole Client entity. The integer lives only in the idClient
    // foreign-key column.
    @JoinColumn(name = "idClient")
    @ManyToOne
    private Client idClient;
    @JoinColumn(name = "idPersonnel")
    @ManyToOne
    private Personnel idPersonnel;
    @JoinColumn(name = "idPreset")
    @ManyToOne
    private Preset idPreset;
    // The Session side owns this relation through mappedBy. Adding a Session to this list alone
    // writes nothing to the database; that Session's idTherapy must be set as well. The empty list
    // means a newly constructed Therapy never returns null here.
    @OneToMany(mappedBy = "idTherapy")
    private List<Session> sessionList = new ArrayList<>();

    // JPA needs a no-argument constructor to build instances when it loads rows.
    public Therapy() {
    }

    public Integer getIdTherapy() {
        return idTherapy;
    }

    public void setIdTherapy(Integer idTherapy) {
        this.idTherapy = idTherapy;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Client getIdClient() {
        return idClient;
    }

    public void setIdClient(Client idClient) {
        this.idClient = idClient;
    }

    public Personnel getIdPersonnel() {
        return idPersonnel;
    }

    public void setIdPersonnel(Personnel idPersonnel) {
        this.idPersonnel = idPersonnel;
    }

    public Preset getIdPreset() {
        return idPreset;
    }

    public void setIdPreset(Preset idPreset) {
        this.idPreset = idPreset;
    }

    // Returns the live list itself, so callers change the entity's collection directly. There is
    // no setter for it.
    public List<Session> getSessionList() {
        return sessionList;
    }
}
