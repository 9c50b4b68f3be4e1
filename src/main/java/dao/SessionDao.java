/*
 * Static JPA data access for Session rows, using the shared factory set by NewDatabase.connect.
 * Each call gets its own EntityManager and transaction, both closed before it returns.
 */
package dao;

import entities.Session;
import entities.Therapy;

import java.util.List;

import javax.persistence.EntityManager;

public class SessionDao extends AbstractDao {

    public static List<Session> getAll() {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
        List<Session> ret = em.createNamedQuery("Session.findAll", Session.class).getResultList();
        em.getTransaction().commit();
        em.close();
        return ret;
    }

    public static Integer createSession(Session s) {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
        // The session's therapy must be set. After the persist, the session is added to the
        // therapy's list and the therapy is merged, so the therapy held in memory also lists the
        // new session.
        em.persist(s);
        Therapy t = s.getIdTherapy();
        t.getSessionList().add(s);
        em.merge(t);
        em.getTransaction().commit();
        em.close();
        return s.getIdSession();
    }

    public static Session readSession(Integer id) {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
        Session s = em.find(Session.class, id);
        em.getTransaction().commit();
        em.close();
        return s;
    }

    public static void updateSession(Session s) {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
        // Copies six fields onto the managed row so that commit writes them. An id with no row
        // makes find return null, and then the setters fail.
        Session dbS = em.find(Session.class, s.getIdSession());
        dbS.setStart(s.getStart());
        dbS.setEnd(s.getEnd());
        dbS.setIdPresetVariant(s.getIdPresetVariant());
        dbS.setIdTherapy(s.getIdTherapy());
        dbS.setState(s.getState());
        dbS.setIdDevice(s.getIdDevice());

        em.getTransaction().commit();
        em.close();
    }
}
