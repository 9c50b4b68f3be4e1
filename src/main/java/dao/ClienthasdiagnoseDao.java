/*
 * Manages the rows that link clients to diagnoses: list all, list per client, create, read, update
 * and delete. Each method opens its own EntityManager from the shared factory, runs one
 * transaction and closes it before returning, so returned rows are detached.
 */
package dao;

import entities.Client;
import entities.Clienthasdiagnose;

import java.util.List;

import javax.persistence.EntityManager;

public class ClienthasdiagnoseDao extends AbstractDao  {
    
     public static List<Clienthasdiagnose> getAll() {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();

        List<Clienthasdiagnose> ret;
        ret = em.createNamedQuery("Clienthasdiagnose.findAll",
                Clienthasdiagnose.class).getResultList();
        em.getTransaction().commit();
        em.close();
        return ret;
    }
    public static List<Clienthasdiagnose> getByClient(Client c) {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();

        List<Clienthasdiagnose> ret;
        // Only the client's id is used; it is bound to the query's idClient parameter.
        ret = em.createNamedQuery("Clienthasdiagnose.findByIdClient",
                Clienthasdiagnose.class).setParameter("idClient", c.getIdClient()).getResultList();
        em.getTransaction().commit();
        em.close();
        return ret;
    }
    public static Integer createClienthasdiagnose(Clienthasdiagnose c) {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();

        em.persist(c);

        em.getTransaction().commit();
        em.close();

        // The id is read after the commit, once the insert has been flushed.
        return c.getIdclientHasDiagnose();
    }

    public static Clienthasdiagnose readClienthasdiagnose(Integer id) {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();

        Clienthasdiagnose c = em.find(Clienthasdiagnose.class, id);

        em.getTransaction().commit();
        em.close();

        return c;
    }

    public static void updateClienthasdiagnose(Clienthasdiagnose c) {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();

        // Changes go through the managed copy found here; client, diagnose and note are copied,
        // and the commit writes them.
        Clienthasdiagnose dbC = em.find(Clienthasdiagnose.class, c.getIdclientHasDiagnose());
        dbC.setIdClient(c.getIdClient());
        dbC.setIdDiagnose(c.getIdDiagnose());
        dbC.setNote(c.getNote());
        
        em.getTransaction().commit();
        em.close();
    }
     public static void delete(Clienthasdiagnose c) {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
       
        // JPA remove needs an entity managed by this EntityManager, so the row is looked up again
        // by id instead of removing the argument, which may be detached.
        Clienthasdiagnose del = em.find(Clienthasdiagnose.class, c.getIdclientHasDiagnose());

        em.remove(del);
        
        em.getTransaction().commit();

        em.close();

    }
}
