package dao;

import entities.Round;
import entities.Score;

import java.util.List;

import javax.persistence.EntityManager;

public class ScoreDao extends AbstractDao {

    public static List<Score> getAll() {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
        List<Score> ret = em.createNamedQuery("Score.findAll", Score.class).getResultList();
        em.getTransaction().commit();
        em.close();
        return ret;
    }

    /**
     * The score's round must be set. The score is persisted first, then added to the round's list
     * before the merge so the round held in memory also lists it.
     */
    public static Integer createScore(Score s) {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();

        em.persist(s);
        Round r = s.getIdRound();
        r.getScoreList().add(s);
        em.merge(r);

        em.getTransaction().commit();
        em.close();
        return s.getIdScore();
    }

    public static Score readScore(Integer id) {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
        Score s = em.find(Score.class, id);
        em.getTransaction().commit();
        em.close();
        return s;
    }

}
