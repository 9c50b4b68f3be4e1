/*
 * Tests DataHub as an IDataHub against the test database, which is opened once for the whole
 * class. Each test creates clients, personnel, therapies, diagnoses, sessions and rounds through
 * the service, then reads them back through the service's getters or the DAOs, so each update must
 * show in the next read. Create calls fill in the entity ids that the byId lookups use. Because
 * the tests share one database, they look rows up by id instead of assuming a list holds only
 * their own rows.
 */
package hub;

import dao.ClienthasdiagnoseDao;
import dao.PersonnelDao;

import entities.Client;
import entities.Clienthasdiagnose;
import entities.Personnel;
import entities.Round;
import entities.Session;
import entities.Therapy;

import interfaces.IDataHub;

import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import testdata.TestDatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The IDataHub service as the module serves it; each read shows the writes before it.
 */
public class DataHubTest {

    private final IDataHub dataHub = new DataHub();

    @BeforeClass
    public static void open() throws Exception {
        // Opened once for the class, so rows written by one test remain visible to the other.
        TestDatabase.open();
    }

    /**
     * Only the last name varies; the first name and the birth date at epoch are fixed.
     */
    private static Client client(String lastname) {
        Client c = new Client();
        c.setFirstname("Jana");
        c.setLastname(lastname);
        c.setBirthDate(new Date(0));
        return c;
    }

    /**
     * Returns the first element whose id equals wanted, or null if none does. wanted.equals
     * compares values, so boxed ids above 127 still match; wanted must not be null.
     */
    private static <T> T byId(List<T> list, java.util.function.Function<T, Integer> id, Integer wanted) {
        return list.stream().filter(x -> wanted.equals(id.apply(x))).findFirst().orElse(null);
    }

    private Therapy therapy(Client c, Personnel p) {
        Therapy t = new Therapy();
        t.setName("alfa");
        t.setCount(10);
        t.setIdClient(c);
        t.setIdPersonnel(p);
        // Uses the first preset, so at least one preset must exist in the database, which the
        // code-list loop below also asserts.
        t.setIdPreset(dataHub.getPresets().get(0));
        dataHub.createTherapy(t);
        return t;
    }

    @Test
    public void clientsTherapiesAndDiagnoses() {
        Personnel p = new Personnel();
        p.setLastname("Novak");
        // The therapist flag is what should make this person appear in getTherapists.
        p.setTherapist(true);
        PersonnelDao.createPersonnel(p);
        assertTrue(byId(dataHub.getTherapists(), Personnel::getIdPersonnel, p.getIdPersonnel()) != null);

        Client c = client("Mala");
        dataHub.createClient(c);
        c.setLastname("Velka");
        c.setEmail("jana@example.org");
        // The update relies on the id that createClient set on c.
        dataHub.updateClient(c);
        Client read = byId(dataHub.getAllClients(), Client::getIdClient, c.getIdClient());
        assertEquals("Velka", read.getLastname());
        assertEquals("jana@example.org", read.getEmail());
        assertTrue(dataHub.getClientsForCenter(1).contains(c));

        Therapy t = therapy(c, p);
        assertEquals("alfa", byId(dataHub.getTherapy(c.getIdClient()), Therapy::getIdTherapy, t.getIdTherapy()).getName());
        // Exactly one client is expected, because the new therapist has only this one therapy.
        assertEquals(List.of(c), dataHub.getClientsForTherapist(p.getIdPersonnel()));
        t.setName("beta");
        dataHub.updateTherapy(t);
        assertEquals("beta", byId(dataHub.getTherapy(c.getIdClient()), Therapy::getIdTherapy, t.getIdTherapy()).getName());

        // Every code table is expected to arrive pre-filled with at least one row.
        for (List<?> codes : List.of(dataHub.getDiagnoses(), dataHub.getDiagnoseGroups(), dataHub.getPresets(),
                dataHub.getChannelNames(), dataHub.getOutputs(), dataHub.getGames())) {
            assertFalse(codes.isEmpty());
        }

        Clienthasdiagnose d = new Clienthasdiagnose();
        d.setIdClient(c);
        d.setIdDiagnose(dataHub.getDiagnoses().get(0));
        d.setNote("od detstvi");
        dataHub.createClienthasdiagnose(d);
        Client other = client("Jina");
        dataHub.createClient(other);
        // A diagnose row for another client, with no diagnose set, proves that getByClient below
        // filters by client: c must still count only 1.
        Clienthasdiagnose otherDiagnose = new Clienthasdiagnose();
        otherDiagnose.setIdClient(other);
        dataHub.createClienthasdiagnose(otherDiagnose);
        d.setNote("zlepseni");
        dataHub.updateClienthasdiagnose(d);
        // Reading through the DAO checks that the update reached storage, not just the object in
        // memory.
        assertEquals("zlepseni", ClienthasdiagnoseDao.readClienthasdiagnose(d.getIdclientHasDiagnose()).getNote());
        assertEquals(1, ClienthasdiagnoseDao.getByClient(c).size());
        dataHub.deleteClienthasdiagnose(d);
        assertTrue(ClienthasdiagnoseDao.getByClient(c).isEmpty());
    }

    @Test
    public void sessionsAndRoundsOfAClient() {
        Personnel p = new Personnel();
        // A staff member with no fields set is enough to own a therapy here.
        PersonnelDao.createPersonnel(p);
        Client c = client("Kratka");
        dataHub.createClient(c);
        Therapy t = therapy(c, p);

        Session s = new Session();
        s.setIdTherapy(t);
        // Date(1000) is 1 s after the epoch. The end set later, 2000, must come back equal.
        s.setStart(new Date(1000));
        s.setState("planned");
        dataHub.createSession(s);
        assertEquals("planned", byId(dataHub.getClientSessions(c.getIdClient()), Session::getIdSession, s.getIdSession()).getState());
        s.setState("done");
        s.setEnd(new Date(2000));
        dataHub.updateSession(s);
        Session again = byId(dataHub.getClientSessions(c.getIdClient()), Session::getIdSession, s.getIdSession());
        assertEquals("done", again.getState());
        assertEquals(new Date(2000), again.getEnd());

        Round r = new Round();
        r.setIdSession(s);
        r.setScore(5);
        dataHub.createRound(r);
        // Integer.valueOf makes this an Object comparison with the Integer score.
        assertEquals(Integer.valueOf(5), byId(dataHub.getSessionRounds(s.getIdSession()), Round::getIdRound, r.getIdRound()).getScore());
        r.setScore(7);
        dataHub.updateRound(r);
        assertEquals(Integer.valueOf(7), byId(dataHub.getSessionRounds(s.getIdSession()), Round::getIdRound, r.getIdRound()).getScore());
    }
}
