/*
 * Static JPA data access for Roundhaschannelsetting rows, through the factory emf that
 * NewDatabase.connect must set before any call. Each method opens its own EntityManager, runs one
 * transaction and closes the manager before returning, so the entities it returns are detached.
 */
package dao;

import entities.Roundhaschannelsetting;

import java.util.List;

import javax.persistence.EntityManager;

public class RoundHasChannelsettingDao extends AbstractDao {

    public static List<Roundhaschannelsetting> getAll() {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
        List<Roundhaschannelsetting> ret = em.createNamedQuery("Roundhaschannelsetting.findAll", Roundhaschannelsetting.class).getResultList();
        em.getTransaction().commit();
        em.close();
        return ret;
    }

    public static Integer createRoundhaschannelsetting(Roundhaschannelsetting r) {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();

        em.persist(r);

        em.getTransaction().commit();
        em.close();
        return r.getIdRoundhaschannelsetting();
    }

    public static Roundhaschannelsetting readRoundhaschannelsetting(Integer id) {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
        // Returns null when no row has this id.
        Roundhaschannelsetting r = em.find(Roundhaschannelsetting.class, id);
        em.getTransaction().commit();
        em.close();
        return r;
    }

    public static void updateRoundhaschannelsetting(Roundhaschannelsetting r) {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
        // Loads the managed row and copies the three fields onto it, and commit writes them
        // because the managed copy is tracked. A row with this id must exist, since find returns
        // null otherwise.
        Roundhaschannelsetting dbR = em.find(Roundhaschannelsetting.class, r.getIdRoundhaschannelsetting());
        dbR.setIdChannelsetting(r.getIdChannelsetting());
        dbR.setIdRound(r.getIdRound());
        dbR.setTime(r.getTime());
        em.getTransaction().commit();
        em.close();
    }
}
