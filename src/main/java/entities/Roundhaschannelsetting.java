/*
 * JPA entity joining a Round to a Channelsetting with a timestamp, so one round can be linked to
 * several channel settings over its course. Both links are owning many-to-one sides whose foreign
 * keys are stored in this table.
 */
package entities;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Nastaveni kanalu platne v kole od daneho casu.
 */
@Entity
@NamedQueries({
    @NamedQuery(name = "Roundhaschannelsetting.findAll", query = "SELECT r FROM Roundhaschannelsetting r")})
public class Roundhaschannelsetting implements Serializable {

    private static final long serialVersionUID = 1L;
    // Null until the identity column assigns it on insert.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idRoundhaschannelsetting;
    // Several rows may share one Channelsetting, so a settings row can be reused across rounds or
    // times.
    @JoinColumn(name = "idChannelsetting")
    @ManyToOne
    private Channelsetting idChannelsetting;
    @JoinColumn(name = "idRound")
    @ManyToOne
    private Round idRound;
    // Stored with date and time. Nothing here orders rows or stops two rows of one round from
    // sharing a time.
    @Temporal(TemporalType.TIMESTAMP)
    private Date time;

    public Roundhaschannelsetting() {
    }

    public Integer getIdRoundhaschannelsetting() {
        return idRoundhaschannelsetting;
    }

    public void setIdRoundhaschannelsetting(Integer idRoundhaschannelsetting) {
        this.idRoundhaschannelsetting = idRoundhaschannelsetting;
    }

    public Channelsetting getIdChannelsetting() {
        return idChannelsetting;
    }

    public void setIdChannelsetting(Channelsetting idChannelsetting) {
        this.idChannelsetting = idChannelsetting;
    }

    public Round getIdRound() {
        return idRound;
    }

    public void setIdRound(Round idRound) {
        this.idRound = idRound;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }
}
