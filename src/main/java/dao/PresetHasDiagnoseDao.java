/*
 * Reads Presethasdiagnose rows, either all through the named query or one by primary key. Each
 * call uses a fresh EntityManager and transaction from the shared factory, closed before the
 * result is returned, so the rows come back detached.
 */
package dao;

import entities.Presethasdiagnose;

import java.util.List;

import javax.persistence.EntityManager;

public class PresetHasDiagnoseDao extends AbstractDao {

    public static List<Presethasdiagnose> getAll() {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
        List<Presethasdiagnose> ret;
        ret = em.createNamedQuery("Presethasdiagnose.findAll",
                Presethasdiagnose.class).getResultList();
        em.getTransaction().commit();
        em.close();
        return ret;
    }

    public static Presethasdiagnose readPresethasdiagnose(Integer id) {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
        Presethasdiagnose p = em.find(Presethasdiagnose.class, id);
        em.getTransaction().commit();
        em.close();

        return p;
    }
}
