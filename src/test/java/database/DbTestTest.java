/*
 * Checks that DbTest's main program prints the names of the clients and personnel stored through
 * ClientDao and PersonnelDao. It opens the test database and creates one client and one staff
 * member. It then captures standard output into a UTF-8 buffer while main runs and looks for each
 * "firstname lastname" pair in the captured text.
 */
package database;

import dao.ClientDao;
import dao.PersonnelDao;

import entities.Client;
import entities.Personnel;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import testdata.TestDatabase;

import static org.junit.Assert.assertTrue;

public class DbTestTest {

    @Test
    public void printsTheClientsAndPersonnelMadeThroughTheDaos() throws Exception {
        TestDatabase.open();
        Client c = new Client();
        c.setFirstname("Petr");
        c.setLastname("Dlouhy");
        ClientDao.createClient(c);
        Personnel p = new Personnel();
        p.setFirstname("Iva");
        p.setLastname("Rychla");
        PersonnelDao.createPersonnel(p);

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush is on so every println lands in the buffer before it is read back.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            DbTest.main(new String[0]);
        } finally {
            // Restoring System.out in finally keeps later tests printing to the console even if
            // main throws.
            System.setOut(out);
        }
        String text = printed.toString("UTF-8");
        // The message argument is the whole captured text, so a failure shows what main actually
        // printed.
        assertTrue(text, text.contains("Petr Dlouhy"));
        assertTrue(text, text.contains("Iva Rychla"));
    }
}
