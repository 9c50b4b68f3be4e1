/*
 * Reads Preset rows, either all through the named query or one by primary key. Each call opens a
 * fresh EntityManager and transaction from the shared factory and closes them before returning, so
 * the results are detached.
 */
package dao;

import entities.Preset;

import java.util.List;

import javax.persistence.EntityManager;

public class PresetDao extends AbstractDao {
   public static List<Preset> getAll() {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
        List<Preset> ret;
        ret = em.createNamedQuery("Preset.findAll",
                Preset.class).getResultList();
        em.getTransaction().commit();
        em.close();
        return ret;
    } 

    public static Preset readPreset(Integer id) {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
        Preset p = em.find(Preset.class, id);
        em.getTransaction().commit();
        em.close();

        return p;
    }
}
