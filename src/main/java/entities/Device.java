/*
 * JPA entity for a device, with a name and the sessions that reference it.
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
 * Zarizeni, na kterem sezeni probehlo.
 */
@Entity
@NamedQueries({
    @NamedQuery(name = "Device.findAll", query = "SELECT d FROM Device d")})
public class Device implements Serializable {

    private static final long serialVersionUID = 1L;
    // Null until insert, then set by the identity column.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idDevice;
    private String name;
    // Inverse side of Session.idDevice: replacing or editing this list, including through
    // setSessionList, does not move sessions between devices in the database. Sessions must be
    // changed through their idDevice field.
    @OneToMany(mappedBy = "idDevice")
    private List<Session> sessionList = new ArrayList<>();

    public Device() {
    }

    public Integer getIdDevice() {
        return idDevice;
    }

    public void setIdDevice(Integer idDevice) {
        this.idDevice = idDevice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Session> getSessionList() {
        return sessionList;
    }

    public void setSessionList(List<Session> sessionList) {
        this.sessionList = sessionList;
    }
}
