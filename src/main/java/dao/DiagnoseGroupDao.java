/*
 * Gives read-only access to DiagnoseGroup rows: all rows through the named query, or one row by
 * primary key. It does not extend AbstractDao, so it names AbstractDao.emf directly. Each call
 * opens and closes its own EntityManager and transaction.
 */
package dao;

import entities.DiagnoseGroup;

import java.util.List;

import javax.persistence.EntityManager;

public class DiagnoseGroupDao {
     public static List<DiagnoseGroup> getAll() {
        EntityManager em = AbstractDao.emf.createEntityManager();
        em.getTransaction().begin();

        List<DiagnoseGroup> ret;
        ret = em.createNamedQuery("DiagnoseGroup.findAll",
                DiagnoseGroup.class).getResultList();
        em.getTransaction().commit();
        em.close();
        return ret;
    }
    public static DiagnoseGroup readDiagnoseGroup(Integer id) {
        EntityManager em = AbstractDao.emf.createEntityManager();
        em.getTransaction().begin();

        DiagnoseGroup c = em.find(DiagnoseGroup.class, id);

        em.getTransaction().commit();
        em.close();

        return c;
    }
}
