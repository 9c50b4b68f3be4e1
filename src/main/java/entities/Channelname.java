/*
 * JPA entity that maps only a database-generated integer key; the findAll named query returns
 * every row.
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
 * Jmeno kanalu.
 */
@Entity
@NamedQueries({
    @NamedQuery(name = "Channelname.findAll", query = "SELECT c FROM Channelname c")})
public class Channelname implements Serializable {

    private static final long serialVersionUID = 1L;
    // Null on a new object; the database assigns the value on insert through its identity column.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idChannelname;

    public Channelname() {
    }

    public Integer getIdChannelname() {
        return idChannelname;
    }

    public void setIdChannelname(Integer idChannelname) {
        this.idChannelname = idChannelname;
    }
}
