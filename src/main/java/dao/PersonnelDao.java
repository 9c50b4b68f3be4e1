/*
 * Lists, creates, reads and updates Personnel rows. Each call runs in its own EntityManager and
 * transaction from the shared factory, closed before returning.
 */
package dao;

import entities.Personnel;

import java.util.List;

import javax.persistence.EntityManager;

public class PersonnelDao extends AbstractDao {

    public static List<Personnel> getAll() {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
        List<Personnel> ret;
        ret = em.createNamedQuery("Personnel.findAll",
                Personnel.class).getResultList();
        em.getTransaction().commit();
        em.close();
        return ret;
    }

    public static Integer createPersonnel(Personnel p) {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();

        em.persist(p);

        em.getTransaction().commit();
        em.close();

        // The id is read after the commit, by which point the persist has been flushed.
        return p.getIdPersonnel();
    }

    public static Personnel readPersonnel(Integer id) {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();

        Personnel p = em.find(Personnel.class, id);

        em.getTransaction().commit();
        em.close();

        return p;
    }

    public static void updatePersonnel(Personnel p) {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();

        // Copies the role flags, enabled state, names, note, password and title from p onto the
        // managed row; pwd is stored exactly as p holds it, and the commit writes all the changes.
        Personnel dbP = em.find(Personnel.class, p.getIdPersonnel());
        dbP.setAdmin(p.getAdmin());
        dbP.setDoctor(p.getDoctor());
        dbP.setEnabled(p.getEnabled());
        dbP.setFirstname(p.getFirstname());
        dbP.setLastname(p.getLastname());
        dbP.setNote(p.getNote());
        dbP.setPwd(p.getPwd());
        dbP.setTherapist(p.getTherapist());
        dbP.setTitle(p.getTitle());

        em.getTransaction().commit();
        em.close();
    }
}
