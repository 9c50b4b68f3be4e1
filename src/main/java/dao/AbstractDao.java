/*
 * Holds the EntityManagerFactory that every DAO uses; it must be assigned before any DAO call.
 */
package dao;

import javax.persistence.EntityManagerFactory;

public abstract class AbstractDao {

    static public EntityManagerFactory emf;
   
    public static EntityManagerFactory getPersistenceManager() {
        return emf;
    }
}
