/*
 * JPA entity for a client record: personal data columns plus the list of therapies that point at
 * this client. Identity for equals and hashCode rests only on the database key. Two loaded copies
 * of the same row therefore compare equal, while an object without an id matches no other client.
 */
package entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Klient centra.
 */
@Entity
@NamedQueries({
    @NamedQuery(name = "Client.findAll", query = "SELECT c FROM Client c")})
public class Client implements Serializable {

    private static final long serialVersionUID = 1L;
    // Null until the row is inserted; the database identity column supplies it, which changes
    // hashCode from 0 to the hash of the id.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idClient;
    private String firstname;
    private String lastname;
    // TIMESTAMP keeps the time of day as well as the date.
    @Temporal(TemporalType.TIMESTAMP)
    private Date birthDate;
    private String birthNumber;
    private String sex;
    private String phoneNumber;
    private String email;
    private String note;
    // Inverse side: the foreign key lives in Therapy.idClient, so adding to this list alone writes
    // nothing to the database. The list starts empty, so the getter on a new client does not
    // return null.
    @OneToMany(mappedBy = "idClient")
    private List<Therapy> therapyList = new ArrayList<>();

    public Client() {
    }

    public Integer getIdClient() {
        return idClient;
    }

    public void setIdClient(Integer idClient) {
        this.idClient = idClient;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public Date getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(Date birthDate) {
        this.birthDate = birthDate;
    }

    public String getBirthNumber() {
        return birthNumber;
    }

    public void setBirthNumber(String birthNumber) {
        this.birthNumber = birthNumber;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public List<Therapy> getTherapyList() {
        return therapyList;
    }

    @Override
    public int hashCode() {
        // Unsaved clients all hash to 0; saved ones hash by id, matching equals.
        return idClient != null ? idClient.hashCode() : 0;
    }

    /**
     * Klienti jsou stejni, maji-li stejne id (DataHub je sbira do mnoziny).
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Client)) {
            return false;
        }
        Client other = (Client) object;
        // Equal only when this id is non-null and matches the other id: ids 7 and 7 are equal, 7
        // and null are not, and a null id here equals nothing.
        return idClient != null && idClient.equals(other.idClient);
    }

    @Override
    public String toString() {
        return "Client[ idClient=" + idClient + " ] " + firstname + " " + lastname;
    }
}
