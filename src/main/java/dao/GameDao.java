/*
 * Reads Game rows, either all through the named query "Game.findAll" or one by primary key. Each
 * read runs in a fresh EntityManager and transaction that is closed before the result is returned,
 * so the results are detached.
 */
package dao;

import entities.Game;

import java.util.List;

import javax.persistence.EntityManager;

public class GameDao extends AbstractDao {

    public static List<Game> getAll() {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
        List<Game> ret;
        ret = em.createNamedQuery("Game.findAll",
                Game.class).getResultList();
        em.getTransaction().commit();
        em.close();
        return ret;
    }

    public static Game readGame(Integer id) {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
        Game g = em.find(Game.class, id);
        em.getTransaction().commit();
        em.close();
        return g;
    }
}
