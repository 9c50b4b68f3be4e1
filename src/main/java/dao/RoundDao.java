/*
 * Lists, creates, reads and updates Round rows. Each method opens its own EntityManager from the
 * shared factory, runs one transaction and closes it before returning.
 */
package dao;

import entities.Round;

import java.util.List;

import javax.persistence.EntityManager;

public class RoundDao extends AbstractDao {
        public static List<Round> getAll() {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
        List<Round> ret;
        ret = em.createNamedQuery("Round.findAll",
                Round.class).getResultList();
        em.getTransaction().commit();
        em.close();
        return ret;
    }

    public static Integer createRound(Round r) {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();

        em.persist(r);

        em.getTransaction().commit();
        em.close();

        // The id is read after the commit, by which point the persist has been flushed.
        return r.getIdRound();
    }

    public static Round readRound(Integer id) {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();

        Round r = em.find(Round.class, id);

        em.getTransaction().commit();
        em.close();

        return r;
    }

    public static void updateRound(Round r) {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();

        // The managed row found here receives the start, end, score and session id from r; the
        // commit writes them, and other fields keep their stored values.
        Round dbR = em.find(Round.class, r.getIdRound());
        dbR.setStart(r.getStart());
        dbR.setEnd(r.getEnd());
        dbR.setScore(r.getScore());
        dbR.setIdSession(r.getIdSession());

        em.getTransaction().commit();
        em.close();
    }
}
