package testdata;

import database.NewDatabase;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Opens the module's persistence unit as hub.Installer does (in target/testdb, see the pom) and
 * adds one row to each code list, which no DAO creates.
 */
public final class TestDatabase {

    private static boolean open;

    private TestDatabase() {
    }

    public static synchronized void open() throws SQLException {
        if (!open) {
            new NewDatabase().connect("eegAinaPU");
            // EclipseLink makes the tables when the first EntityManager is made
            NewDatabase.emf.createEntityManager().close();
            try (Connection c = DriverManager.getConnection("jdbc:h2:./eegdb;MODE=LEGACY", "sa", "");
                    Statement st = c.createStatement()) {
                for (String table : new String[]{"CHANNELNAME", "DIAGNOSE", "DIAGNOSEGROUP", "GAME", "GAMEHASOUTPUT",
                    "OUTPUT", "PRESET", "PRESETVARIANT", "PRESETHASDIAGNOSE"}) {
                    st.executeUpdate("INSERT INTO " + table + " DEFAULT VALUES");
                }
            }
            open = true;
        }
    }
}
