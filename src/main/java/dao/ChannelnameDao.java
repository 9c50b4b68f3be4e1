/*
 * Gives read-only access to Channelname rows: all rows through the named query, or one row by
 * primary key. It does not extend AbstractDao, so it reaches the shared factory as
 * AbstractDao.emf. Each call uses a fresh EntityManager and transaction.
 */
package dao;

import entities.Channelname;

import java.util.List;

import javax.persistence.EntityManager;

public class ChannelnameDao {
     public static List<Channelname> getAll() {
        EntityManager em = AbstractDao.emf.createEntityManager();
        em.getTransaction().begin();

        List<Channelname> ret;
        ret = em.createNamedQuery("Channelname.findAll",
                Channelname.class).getResultList();
        em.getTransaction().commit();
        em.close();
        return ret;
    }
    public static Channelname readChannelname(Integer id) {
        EntityManager em = AbstractDao.emf.createEntityManager();
        em.getTransaction().begin();

        Channelname c = em.find(Channelname.class, id);

        em.getTransaction().commit();
        em.close();

        return c;
    }
}
