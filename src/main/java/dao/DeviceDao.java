/*
 * Lists, creates, reads and updates Device rows, each call in its own EntityManager and
 * transaction from the shared factory.
 */
package dao;

import entities.Device;

import java.util.List;

import javax.persistence.EntityManager;

public class DeviceDao extends AbstractDao  {
     public static List<Device> getAll() {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();

        List<Device> ret;
        ret = em.createNamedQuery("Device.findAll",
                Device.class).getResultList();
        em.getTransaction().commit();
        em.close();
        return ret;
    }
    public static Integer createDevice(Device d) {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();

        em.persist(d);

        em.getTransaction().commit();
        em.close();

        // The id is read after the commit, by which point the persist has been flushed.
        return d.getIdDevice();
    }

    public static Device readDevice(Integer id) {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();

        Device d = em.find(Device.class, id);

        em.getTransaction().commit();
        em.close();

        return d;
    }

    public static void updateDevice(Device d) {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();

        // Only the name and the session list are copied onto the managed entity; the list
        // reference from d is set as it is, and the commit writes the change.
        Device dbD = em.find(Device.class, d.getIdDevice());
        dbD.setName(d.getName());
        dbD.setSessionList(d.getSessionList());
       

        em.getTransaction().commit();
        em.close();
    }
}
