/*
 * Static JPA data access for Therapy rows through the factory set by NewDatabase.connect, with one
 * EntityManager and one transaction per call. createTherapy only persists the therapy, while
 * SessionDao.createSession adds sessions to a therapy's session list.
 */
package dao;

import entities.Therapy;

import java.util.List;

import javax.persistence.EntityManager;

public class TherapyDao extends AbstractDao {

    public static List<Therapy> getAll() {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
        List<Therapy> ret = em.createNamedQuery("Therapy.findAll", Therapy.class).getResultList();
        em.getTransaction().commit();
        em.close();
        return ret;
    }

    public static Integer createTherapy(Therapy t) {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();

        em.persist(t);

        em.getTransaction().commit();
        em.close();
        return t.getIdTherapy();
    }

    public static Therapy readTherapy(Integer id) {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
        Therapy t = em.find(Therapy.class, id);
        em.getTransaction().commit();
        em.close();
        return t;
    }

    public static void updateTherapy(Therapy t) {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
        // Loads the managed therapy and copies seven fields onto it so that commit writes them.
        // The session list is not copied, and the id must match an existing row.
        Therapy dbT = em.find(Therapy.class, t.getIdTherapy());
        dbT.setCount(t.getCount());
        dbT.setIdClient(t.getIdClient());
        dbT.setIdPersonnel(t.getIdPersonnel());
        dbT.setIdPreset(t.getIdPreset());
        dbT.setName(t.getName());
        dbT.setNote(t.getNote());
        dbT.setState(t.getState());

        em.getTransaction().commit();
        em.close();

    }
}
