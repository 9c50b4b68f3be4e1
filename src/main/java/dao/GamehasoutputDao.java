/*
 * Reads Gamehasoutput rows, either all through the named query or one by primary key. Each read
 * runs in a fresh EntityManager and transaction taken from the shared factory and closed before
 * returning, so the returned rows are detached.
 */
package dao;

import entities.Gamehasoutput;

import java.util.List;

import javax.persistence.EntityManager;

public class GamehasoutputDao extends AbstractDao {
    
    public static List<Gamehasoutput> getAll() {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
        List<Gamehasoutput> ret;
        ret = em.createNamedQuery("Gamehasoutput.findAll",
                Gamehasoutput.class).getResultList();
        em.getTransaction().commit();
        em.close();
        return ret;
    }

    public static Gamehasoutput readGamehasoutput(Integer id) {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
        Gamehasoutput g = em.find(Gamehasoutput.class, id);
        em.getTransaction().commit();
        em.close();
        return g;
    }
}
