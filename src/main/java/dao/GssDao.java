/*
 * Lists, creates, reads and updates Gss rows, each method in its own EntityManager and transaction
 * from the shared factory.
 */
package dao;

import entities.Gss;

import java.util.List;

import javax.persistence.EntityManager;

public class GssDao extends AbstractDao {
     public static List<Gss> getAll() {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
        List<Gss> ret;
        ret = em.createNamedQuery("Gss.findAll",
                Gss.class).getResultList();
        em.getTransaction().commit();
        em.close();
        return ret;
    }

    public static Integer createGss(Gss gss) {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();

        em.persist(gss);

        em.getTransaction().commit();
        em.close();

        // The id is read after the commit, by which point the insert has been flushed.
        return gss.getIdGss();
    }

    public static Gss readGss(Integer id) {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();

        Gss gss = em.find(Gss.class, id);

        em.getTransaction().commit();
        em.close();

        return gss;
    }

    public static void updateGss(Gss gss) {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();

        
       // The managed row found here receives the game id, the key and both values from gss; the
       // commit writes them, and other fields keep their stored values.
       Gss dbGss = em.find(Gss.class, gss.getIdGss());
       dbGss.setIdGame(gss.getIdGame());
       dbGss.setGssKey(gss.getGssKey());
       dbGss.setValueD( gss.getValueD());
       dbGss.setValueT(gss.getValueT());
        em.getTransaction().commit();
        em.close();
    }
}
