/*
 * Gives read-only access to Diagnose rows: all rows through the named query, or one row by primary
 * key. It does not extend AbstractDao, so it uses AbstractDao.emf directly. Each call opens and
 * closes its own EntityManager and transaction.
 */
package dao;

import entities.Diagnose;

import java.util.List;

import javax.persistence.EntityManager;

public class DiagnoseDao {
     public static List<Diagnose> getAll() {
        EntityManager em = AbstractDao.emf.createEntityManager();
        em.getTransaction().begin();

        List<Diagnose> ret;
        ret = em.createNamedQuery("Diagnose.findAll",
                Diagnose.class).getResultList();
        em.getTransaction().commit();
        em.close();
        return ret;
    }
    public static Diagnose readDiagnose(Integer id) {
        EntityManager em = AbstractDao.emf.createEntityManager();
        em.getTransaction().begin();

        Diagnose c = em.find(Diagnose.class, id);

        em.getTransaction().commit();
        em.close();

        return c;
    }
}
