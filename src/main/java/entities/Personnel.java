/*
 * JPA entity for a staff member: name fields, a note, a stored pwd value, role flags and enabled
 * status, plus the therapies that reference this person. Unlike Client, it keeps the
 * identity-based equals and hashCode of Object, so copies loaded in different persistence contexts
 * compare unequal.
 */
package entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;

/**
 * Pracovnik centra (terapeut, lekar, administrator).
 */
@Entity
@NamedQueries({
    @NamedQuery(name = "Personnel.findAll", query = "SELECT p FROM Personnel p")})
public class Personnel implements Serializable {

    private static final long serialVersionUID = 1L;
    // Null until the identity column fills it on insert.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idPersonnel;
    private String title;
    private String firstname;
    private String lastname;
    private String note;
    private String pwd;
    // Boxed Boolean flags can be null as well as true or false. The three roles are separate
    // columns, so one person may hold several roles at once or none.
    private Boolean admin;
    private Boolean doctor;
    private Boolean therapist;
    // Nullable too; unboxing a null value here throws NullPointerException.
    private Boolean enabled;
    // Inverse of Therapy.idPersonnel: changes to this list alone are not written to the database,
    // and the list starts empty rather than null.
    @OneToMany(mappedBy = "idPersonnel")
    private List<Therapy> therapyList = new ArrayList<>();

    public Personnel() {
    }

    public Integer getIdPersonnel() {
        return idPersonnel;
    }

    public void setIdPersonnel(Integer idPersonnel) {
        this.idPersonnel = idPersonnel;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public Boolean getAdmin() {
        return admin;
    }

    public void setAdmin(Boolean admin) {
        this.admin = admin;
    }

    public Boolean getDoctor() {
        return doctor;
    }

    public void setDoctor(Boolean doctor) {
        this.doctor = doctor;
    }

    public Boolean getTherapist() {
        return therapist;
    }

    public void setTherapist(Boolean therapist) {
        this.therapist = therapist;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public List<Therapy> getTherapyList() {
        return therapyList;
    }

    @Override
    public String toString() {
        // Prints the id and names only, leaving out pwd and the note.
        return "Personnel[ idPersonnel=" + idPersonnel + " ] " + firstname + " " + lastname;
    }
}
