/*
 * Drives the module through Installer's Communicator, the way other modules would reach it.
 * CONTROL Messages name an interface and a method, and send returns the result. Before each test,
 * the database is opened and Installer.restored builds the module. A Receiver is then registered
 * as the doer for login notices and for raw, quality and spectrum DTOs, collecting them into
 * copy-on-write lists. Hub threads deliver these asynchronously, so the tests wait on them with
 * Poll.until. The tests connect generated or shipped recordings, start and stop collection, and
 * check what arrived.
 */
package hub;

import data.Device;
import data.DeviceInfo;
import data.DrawSpectrumDTO;
import data.KeyValuePair;
import data.QualityDTO;
import data.RawDTO;
import data.SpectrumData;

import dao.PersonnelDao;

import entities.Client;
import entities.Personnel;

import interfaces.IDataHub;
import interfaces.IHub;
import interfaces.IUserLoginNotif;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import protocol.Message;
import protocol.MessageType;

import testdata.Poll;
import testdata.TestDatabase;
import testdata.TestFiles;

import utils.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * IHub and IDataHub through the Communicator, as hub.Installer wires the module.
 */
public class HubServicesTest {

    /**
     * JUnit gives each test a fresh folder and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<RawDTO> raws = new CopyOnWriteArrayList<>();
    private final List<QualityDTO> qualities = new CopyOnWriteArrayList<>();
    private final List<DrawSpectrumDTO> spectra = new CopyOnWriteArrayList<>();
    private final List<String> notices = new CopyOnWriteArrayList<>();
    /**
     * Volatile so a notice written by the delivering thread is visible to the test thread.
     */
    private volatile Personnel loginError;

    /**
     * Receives what the module sends, as another module of the platform would.
     */
    public class Receiver implements IUserLoginNotif {

        public void raw(RawDTO dto) {
            raws.add(dto);
        }

        public void quality(QualityDTO dto) {
            qualities.add(dto);
        }

        public void spectrum(DrawSpectrumDTO dto) {
            spectra.add(dto);
        }

        @Override
        public void userLoggedIn(Personnel user) {
            // Notices are stored as "in|error|off id" strings, so the order of events can be
            // compared as a single list.
            notices.add("in " + user.getIdPersonnel());
        }

        @Override
        public void userLoginError(Personnel user) {
            notices.add("error " + user.getIdPersonnel());
            // The person object is kept so the test can check what it carries.
            loginError = user;
        }

        @Override
        public void userLoggedOff(Personnel user) {
            notices.add("off " + user.getIdPersonnel());
        }
    }

    @Before
    public void startModule() throws Exception {
        TestDatabase.open();
        // restored sets up a new Communicator, so the receiver is registered only afterwards.
        new Installer().restored();
        Receiver r = new Receiver();
        // The same Receiver instance takes all four kinds of message.
        for (Class c : new Class[]{IUserLoginNotif.class, RawDTO.class, QualityDTO.class, DrawSpectrumDTO.class}) {
            Installer.getCommunicator().addDoer(c, r);
        }
    }

    /**
     * Addresses the interface by its full class name. send returns null when nothing handles the
     * message, as messagesWithoutADoerAreDropped shows.
     */
    private static Object call(Class iface, String method, Object... args) {
        return Installer.getCommunicator().send(new Message(iface.getName(), MessageType.CONTROL, method, args));
    }

    /**
     * Joins the samples of one channel from every received RawDTO, in order of arrival.
     */
    private List<Double> rawValues(int channel) {
        List<Double> values = new ArrayList<>();
        for (RawDTO dto : raws) {
            values.addAll(dto.getSamples()[channel]);
        }
        return values;
    }

    @Test
    public void restoredOpensTheDatabaseAndPrintsTheClients() throws Exception {
        Client c = new Client();
        c.setFirstname("Ota");
        c.setLastname("Tichy");
        call(IDataHub.class, "createClient", c);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            // A second restored, with output captured, must print the client created through the
            // first one.
            new Installer().restored();
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString("UTF-8").contains("Ota Tichy"));
        // both doers are registered with the new Communicator
        List<?> clients = (List<?>) call(IDataHub.class, "getAllClients");
        assertTrue(clients.contains(c));
        // One device is expected before any file is connected.
        assertEquals(1, ((Device[]) call(IHub.class, "getDevices")).length);
    }

    @Test
    public void connectFileGivesTheHeaderOfAnEdfAndTheDeviceOfOtherFiles() throws Exception {
        // The shipped EDF returns its header as key/value pairs.
        DeviceInfo info = (DeviceInfo) call(IHub.class, "connectFile", "test files/edffile.rec");
        List<String> keys = new ArrayList<>();
        for (KeyValuePair<String, String> kv : info.getInfo()) {
            keys.add(kv.getKey() + "=" + kv.getValue());
        }
        assertTrue(keys.contains("Status=Valid"));
        assertTrue(keys.contains("Number Of Channels=4"));
        assertEquals(4, info.getDevice().getCountChannel());

        // A one-channel text recording at 125 Hz; only EDF files are expected to return header
        // info.
        TestFiles.txt(tmp.getRoot(), "r_Cz.txt", "Cz", 125, new double[]{1, 2});
        info = (DeviceInfo) call(IHub.class, "connectFile", new File(tmp.getRoot(), "r_Cz.txt").getPath());
        assertTrue(info.getInfo().isEmpty());
        assertEquals(1, info.getDevice().getCountChannel());
        assertEquals("Emotive", ((Device[]) call(IHub.class, "getDevices"))[0].getName());
        // a file that cannot be opened gives no device information
        assertNull(call(IHub.class, "connectFile", new File(tmp.getRoot(), "missing.edf").getPath()));
    }

    @Test
    public void aSpectrumSenderResumesAfterItsStartAndAfterAPause() throws Exception {
        Hub hub = new Hub();
        hub.lanleZo.connect(new File("test files/edffile.rec"));
        SpectrumDataSender sds = new SpectrumDataSender(hub);
        sds.createSpectrumListener(null);
        sds.isPaused(false);
        sds.isPaused(true);
        spectra.clear();
        sds.isPaused(false);
        assertTrue(Poll.until(() -> !spectra.isEmpty(), 3000));
        sds.isPaused(true);
    }

    @Test
    public void collectingSendsTheFileAsRawQualityAndSpectrumMessages() throws Exception {
        double[] sine = TestFiles.sine(10, 250, 500, 20);
        TestFiles.txt(tmp.getRoot(), "s_O1.txt", "O1", 250, sine);
        call(IHub.class, "connectFile", new File(tmp.getRoot(), "s_O1.txt").getPath());
        call(IHub.class, "startCollectingRaw");
        call(IHub.class, "startCollectingSpectrum");
        call(IHub.class, "startCollectingQuality");
        // Waits up to 5 s for 300 raw values on channel 0 and for at least one spectrum that
        // carries channel 0.
        assertTrue(Poll.until(() -> rawValues(0).size() >= 300 && spectra.stream().anyMatch(s -> s.getDrawSpectrumData()[0] != null), 5000));
        call(IHub.class, "stopCollectingSpectrum");
        call(IHub.class, "stopCollectingQuality");
        call(IHub.class, "stopCollectingRaw");

        List<Double> values = rawValues(0);
        for (int i = 0; i < 300; i++) {
            // The first 300 raw values must equal the file's samples, in order.
            assertEquals(sine[i], values.get(i), 1e-9);
        }
        assertEquals(5.0f, qualities.get(qualities.size() - 1).getQuality()[0], 0);
        SpectrumData s = null;
        for (DrawSpectrumDTO dto : spectra) {
            if (dto.getDrawSpectrumData()[0] != null) {
                s = dto.getDrawSpectrumData()[0].getSpectrumData();
            }
        }
        // For a 10 Hz sine, alfa must outweigh the other four bands together.
        assertTrue(s.getAlfa() > s.getDelta() + s.getTheta() + s.getBeta() + s.getGama());

        int sent = raws.size();
        Thread.sleep(200);
        // After stopCollectingRaw, at most one further RawDTO may arrive, allowing for one already
        // in flight.
        assertTrue(raws.size() <= sent + 1);
    }

    /**
     * Frequency of the highest non-zero bin in the newest spectrum of the channel.
     */
    private double peak(int channel) {
        double[][] x = null;
        for (DrawSpectrumDTO dto : spectra) {
            if (dto.getDrawSpectrumData().length > channel && dto.getDrawSpectrumData()[channel] != null) {
                x = dto.getDrawSpectrumData()[channel].getSpectrumData().getSpectrum();
            }
        }
        // The search starts at 1 so the 0 Hz bin is never chosen, and a tie keeps the lower
        // frequency. x is null if no spectrum had this channel, so callers wait on spectrumOf
        // first.
        int best = 1;
        for (int k = 1; k < x[1].length; k++) {
            best = x[1][k] > x[1][best] ? k : best;
        }
        return x[0][best];
    }

    private boolean spectrumOf(int channel) {
        return spectra.stream().anyMatch(s -> s.getDrawSpectrumData().length > channel && s.getDrawSpectrumData()[channel] != null);
    }

    @Test
    public void restartedSpectrumAndASecondRecordingPeakAtTheirSines() throws Exception {
        TestFiles.txt(tmp.getRoot(), "a_O1.txt", "O1", 250, TestFiles.sine(10, 250, 2000, 20));
        call(IHub.class, "connectFile", new File(tmp.getRoot(), "a_O1.txt").getPath());
        call(IHub.class, "startCollectingRaw");
        call(IHub.class, "startCollectingSpectrum");
        assertTrue(Poll.until(() -> spectrumOf(0), 5000));
        call(IHub.class, "stopCollectingSpectrum");
        // Clearing before the restart ensures the peak comes from a spectrum computed after it.
        spectra.clear();
        call(IHub.class, "startCollectingSpectrum");
        assertTrue(Poll.until(() -> spectrumOf(0), 5000));
        // The peak must fall exactly on a 10 Hz bin.
        assertEquals(10, peak(0), 0);
        call(IHub.class, "stopCollectingSpectrum");
        call(IHub.class, "stopCollectingRaw");

        // a recording with more channels, in the same running module
        short[][] b = new short[2][1000];
        // Two 1000-sample sines, at 20 Hz and 5 Hz, rounded to shorts as digital values.
        double[][] sines = {TestFiles.sine(20, 250, 1000, 1000), TestFiles.sine(5, 250, 1000, 1000)};
        for (int c = 0; c < 2; c++) {
            for (int i = 0; i < 1000; i++) {
                b[c][i] = (short) Math.round(sines[c][i]);
            }
        }
        // The physical and digital ranges are both -2000..2000, so each physical value equals its
        // digital one.
        TestFiles.edf(tmp.getRoot(), "b.edf", new String[]{"O1", "O2"}, new int[]{250, 250}, -2000, 2000, -2000, 2000, b);
        call(IHub.class, "connectFile", new File(tmp.getRoot(), "b.edf").getPath());
        // Drops spectra of the earlier recording so the peaks come only from the two-channel file.
        spectra.clear();
        call(IHub.class, "startCollectingRaw");
        call(IHub.class, "startCollectingSpectrum");
        assertTrue(Poll.until(() -> spectrumOf(0) && spectrumOf(1), 5000));
        assertEquals(20, peak(0), 0);
        assertEquals(5, peak(1), 0);
        call(IHub.class, "stopCollectingSpectrum");
        call(IHub.class, "stopCollectingRaw");
    }

    @Test
    public void rawMessagesResumeAfterAPauseLongerThanTheSendersPatience() throws Exception {
        // one channel at 50 Hz: a running device that sends nothing for 50 ticks (1 s) is given up
        TestFiles.txt(tmp.getRoot(), "p_Fz.txt", "Fz", 50, TestFiles.sine(2, 50, 400, 10));
        call(IHub.class, "connectFile", new File(tmp.getRoot(), "p_Fz.txt").getPath());
        // Pausing before the start means nothing should be sent during the 1.5 s wait.
        call(IHub.class, "pauseCollecting", true);
        call(IHub.class, "startCollectingRaw");
        Thread.sleep(1500);
        assertTrue(rawValues(0).isEmpty());
        call(IHub.class, "pauseCollecting", false);
        // After unpausing, values must flow again within 3 s, even though the pause lasted longer
        // than the sender's patience.
        assertTrue(Poll.until(() -> rawValues(0).size() > 10, 3000));
        call(IHub.class, "stopCollectingRaw");
    }

    @Test
    public void logInChecksThePasswordHashAndLogOffIsAnnounced() throws Exception {
        Personnel p = new Personnel();
        // The stored password is the hash from Utils.cryptPassword; createPersonnel returns the
        // new id.
        p.setPwd(Utils.cryptPassword("tajne"));
        int id = PersonnelDao.createPersonnel(p);
        call(IHub.class, "logIn", id, "tajne");
        // The password differs only in case and must be rejected.
        call(IHub.class, "logIn", id, "Tajne");
        call(IHub.class, "logOff", id);
        assertEquals(List.of("in " + id, "error " + id, "off " + id), notices);
        // a wrong password gets back the id alone, not the stored hash
        assertNull(loginError.getPwd());
        // An id other than the created one also yields an error notice, carrying that id.
        call(IHub.class, "logIn", id + 1, "tajne");
        assertEquals("error " + (id + 1), notices.get(3));
    }

    @Test
    public void messagesWithoutADoerAreDropped() {
        // An unknown interface name, a plain string message, and a handled method with no result
        // all return null.
        assertNull(Installer.getCommunicator().send(new Message("interfaces.INobody", MessageType.CONTROL, "x", new Object[0])));
        assertNull(Installer.getCommunicator().send(new Message("a string nobody takes")));
        assertNull(call(IHub.class, "setSpectrumSetting", new data.SpectrumSetting()));
    }
}
