/*
 * Reads PresetVariant rows, either all through the named query or one by primary key. Each call
 * opens a fresh EntityManager and transaction from the shared factory and closes them before
 * returning, so the results are detached.
 */
package dao;

import entities.PresetVariant;

import java.util.List;

import javax.persistence.EntityManager;

public class PresetVariantDao extends AbstractDao {

    public static List<PresetVariant> getAll() {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
        List<PresetVariant> ret;
        ret = em.createNamedQuery("PresetVariant.findAll",
                PresetVariant.class).getResultList();
        em.getTransaction().commit();
        em.close();
        return ret;
    }

    public static PresetVariant readPresetVariant(Integer id) {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
        PresetVariant p = em.find(PresetVariant.class, id);
        em.getTransaction().commit();
        em.close();

        return p;
    }
}
