/*
 * Lists, creates, reads and updates Channelsetting rows through the shared factory in AbstractDao.
 * Each method opens its own EntityManager, runs one transaction, commits and closes it. Because of
 * that, the entities it returns are detached from any persistence context.
 */
package dao;

import entities.Channelsetting;

import java.util.List;

import javax.persistence.EntityManager;

public class ChannelSettingDao extends AbstractDao  {
     public static List<Channelsetting> getAll() {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();

        List<Channelsetting> ret;
        ret = em.createNamedQuery("Channelsetting.findAll",
                Channelsetting.class).getResultList();
        em.getTransaction().commit();
        em.close();
        return ret;
    }
    /**
     * The id is read after the commit, by which point the persist has been flushed.
     */
    public static Integer createChannelsetting(Channelsetting c) {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();

        em.persist(c);

        em.getTransaction().commit();
        em.close();

        return c.getIdChannelsetting();
    }

    public static Channelsetting readChannelsetting(Integer id) {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();

        Channelsetting c = em.find(Channelsetting.class, id);

        em.getTransaction().commit();
        em.close();

        return c;
    }

    public static void updateChannelsetting(Channelsetting c) {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();

        // dbC is managed by em, so the setter calls below are written on commit; only the limit,
        // difficulty and gain values for slots 1 to 4 are copied, and other fields of c are
        // ignored.
        Channelsetting dbC = em.find(Channelsetting.class, c.getIdChannelsetting());
        dbC.setLimit1(c.getLimit1());
        dbC.setDifficulty1(c.getDifficulty1());
        dbC.setGain1(c.getGain1());
        dbC.setLimit2(c.getLimit2());
        dbC.setDifficulty2(c.getDifficulty2());
        dbC.setGain2(c.getGain2());
        dbC.setLimit3(c.getLimit3());
        dbC.setDifficulty3(c.getDifficulty3());
        dbC.setGain3(c.getGain3());
        dbC.setLimit4(c.getLimit4());
        dbC.setDifficulty4(c.getDifficulty4());
        dbC.setGain4(c.getGain4());
        
        em.getTransaction().commit();
        em.close();
    }
}
