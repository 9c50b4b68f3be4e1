/*
 * JPA entity for one therapy session: start and end timestamps, a state string, and links to its
 * Therapy, PresetVariant and Device, plus the rounds that point at it. The three links are owning
 * sides stored here, and the round list mirrors Round.idSession.
 */
package entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Sezeni terapie.
 */
@Entity
@NamedQueries({
    @NamedQuery(name = "Session.findAll", query = "SELECT s FROM Session s")})
public class Session implements Serializable {

    private static final long serialVersionUID = 1L;
    // Null until the database assigns it on insert.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idSession;
    // Timestamps store date and time. End may remain null, and nothing here checks its order
    // against start.
    @Temporal(TemporalType.TIMESTAMP)
    private Date start;
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "end_time") // END je v H2 klicove slovo
    private Date end;
    // Free text; this class enforces no set of allowed values.
    private String state;
    @JoinColumn(name = "idTherapy")
    @ManyToOne
    private Therapy idTherapy;
    @JoinColumn(name = "idPresetVariant")
    @ManyToOne
    private PresetVariant idPresetVariant;
    // Setting this field is what moves a session to another device; Device.sessionList is only the
    // inverse view.
    @JoinColumn(name = "idDevice")
    @ManyToOne
    private Device idDevice;
    // Starts empty and has no setter; adding a Round here does not store the link, so
    // Round.idSession must be set instead.
    @OneToMany(mappedBy = "idSession")
    private List<Round> roundList = new ArrayList<>();

    public Session() {
    }

    public Integer getIdSession() {
        return idSession;
    }

    public void setIdSession(Integer idSession) {
        this.idSession = idSession;
    }

    public Date getStart() {
        return start;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public Date getEnd() {
        return end;
    }

    public void setEnd(Date end) {
        this.end = end;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Therapy getIdTherapy() {
        return idTherapy;
    }

    public void setIdTherapy(Therapy idTherapy) {
        this.idTherapy = idTherapy;
    }

    public PresetVariant getIdPresetVariant() {
        return idPresetVariant;
    }

    public void setIdPresetVariant(PresetVariant idPresetVariant) {
        this.idPresetVariant = idPresetVariant;
    }

    public Device getIdDevice() {
        return idDevice;
    }

    public void setIdDevice(Device idDevice) {
        this.idDevice = idDevice;
    }

    public List<Round> getRoundList() {
        return roundList;
    }
}
