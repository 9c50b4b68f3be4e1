/*
 * Manual database check that connects to the persistence unit "EEG7PU", then prints the count and
 * each row of clients and of personnel.
 */
package database;

import dao.ClientDao;
import dao.PersonnelDao;

import entities.Client;
import entities.Personnel;

import java.util.List;

public class DbTest {

    public static void main(String[] args) {

        System.out.println("TEST DB");
        NewDatabase db = new NewDatabase();
        // Must run before the DAO calls, which use the factory this sets.
        db.connect("EEG7PU");

        List<Client> clients = ClientDao.getAll();
        System.out.println("Clienti: " + clients.size());
        for (Client pp : clients) {
            System.out.println(pp);
        }
        List<Personnel> personnel = PersonnelDao.getAll();
        System.out.println("personal: " + personnel.size());
        for (Personnel pp : personnel) {
            System.out.println(pp);
        }

        System.out.println("---");

    }

}
