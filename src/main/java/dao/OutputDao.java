/*
 * Reads Output rows, either all through the named query or one by primary key. Each call opens a
 * fresh EntityManager and transaction from the shared factory and closes them before returning, so
 * the results are detached.
 */
package dao;

import entities.Output;

import java.util.List;

import javax.persistence.EntityManager;

public class OutputDao extends AbstractDao {
    
    public static List<Output> getAll() {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
        List<Output> ret;
        ret = em.createNamedQuery("Output.findAll",
                Output.class).getResultList();
        em.getTransaction().commit();
        em.close();
        return ret;
    }

    public static Output readOutput(Integer id) {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
        Output o = em.find(Output.class, id);
        em.getTransaction().commit();
        em.close();
        return o;
    }
}
