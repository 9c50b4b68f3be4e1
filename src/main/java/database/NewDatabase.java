package database;

import dao.AbstractDao;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

/**
 *
 * Třída vytvari entity manager factory pro cely program.
 */
public class NewDatabase {

    public static EntityManagerFactory emf;

    /**
     * Metoda vytvari entity manager factory pro cely program a preda ji DAO tridam.
     * @param provider Jmeno persistence unit.
     */
    public void connect(String provider) {
        // Each call builds a new factory and hands it to every DAO through the shared static
        // field.
        emf = Persistence.createEntityManagerFactory(provider);
        AbstractDao.emf = emf;
        System.out.println("db ok");
    }
}
