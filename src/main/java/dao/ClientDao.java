/*
 * Lists, creates, reads and updates Client rows through the shared factory. Each call uses one
 * EntityManager and one transaction, and closes them before returning.
 */
package dao;

import entities.Client;

import java.util.List;

import javax.persistence.EntityManager;

public class ClientDao extends AbstractDao  {
     public static List<Client> getAll() {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();

        List<Client> ret;
        ret = em.createNamedQuery("Client.findAll",
                Client.class).getResultList();
        em.getTransaction().commit();
        em.close();
        return ret;
    }
    /**
     * The id is read after the commit, by which point the persist has been flushed.
     */
    public static Integer createClient(Client c) {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();

        em.persist(c);

        em.getTransaction().commit();
        em.close();

        return c.getIdClient();
    }

    public static Client readClient(Integer id) {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();

        Client c = em.find(Client.class, id);

        em.getTransaction().commit();
        em.close();

        return c;
    }

    public static void updateClient(Client c) {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();

        // Loads the stored row as a managed entity and copies eight personal fields from c onto
        // it; the commit writes them, and fields of c not listed here keep their stored values.
        Client dbC = em.find(Client.class, c.getIdClient());
        dbC.setFirstname(c.getFirstname());
        dbC.setLastname(c.getLastname());
        dbC.setBirthDate(c.getBirthDate());
        dbC.setBirthNumber(c.getBirthNumber());
        dbC.setSex(c.getSex());
        dbC.setPhoneNumber(c.getPhoneNumber());
        dbC.setEmail(c.getEmail());
        dbC.setNote(c.getNote());

        em.getTransaction().commit();
        em.close();
    }
}
