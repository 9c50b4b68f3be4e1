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
        // The DAO classes use the factory created here, so connect must run before any of them.
        // The argument names a persistence unit.
        db.connect("EEG7PU");

        List<Client> tmp1 = ClientDao.getAll();
        System.out.println("Clienti: " + tmp1.size());
        for (Client pp : tmp1) {
            System.out.println(pp);
        }
        List<Personnel> tmp2 = PersonnelDao.getAll();
        System.out.println("personal: " + tmp2.size());
        for (Personnel pp : tmp2) {
            System.out.println(pp);
        }

        System.out.println("---");

    }

}
