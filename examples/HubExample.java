/*
 * Example: the hub module used as the platform's other modules use it, through its Communicator.
 * It starts the module, registers receivers for the login notices and the three data messages,
 * and sends IHub and IDataHub calls on the recording test files/edffile.rec.
 *
 * Start (from the repository root): see README.md, "Hub module example".
 */

import dao.PersonnelDao;

import data.DeviceInfo;
import data.DrawSpectrumDTO;
import data.QualityDTO;
import data.RawDTO;
import data.SpectrumSetting;

import entities.Client;
import entities.Personnel;

import hub.Installer;

import interfaces.IDataHub;
import interfaces.IHub;
import interfaces.IUserLoginNotif;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import protocol.Message;
import protocol.MessageType;

import utils.Utils;

public class HubExample {

    /**
     * The receivers registered in main increment these, and flow resets and reads them;
     * AtomicInteger keeps every increment even if receivers are called from several threads at
     * once.
     */
    static final AtomicInteger raw = new AtomicInteger();
    static final AtomicInteger quality = new AtomicInteger();
    static final AtomicInteger spectra = new AtomicInteger();
    /**
     * Volatile, so the text a receiver last wrote is visible when main prints it.
     */
    static volatile String lastRaw = "";
    static volatile String lastSpectrum = "";

    /**
     * Builds a CONTROL message naming the interface by its full class name. Communicator.send
     * invokes, on the doer registered under that name, the public method with this name whose
     * parameter types accept args; an Integer fits an int parameter. It returns the method's
     * result, or null if no doer matches.
     */
    static Object call(Class iface, String method, Object... args) {
        return Installer.getCommunicator().send(new Message(iface.getName(), MessageType.CONTROL, method, args));
    }

    /**
     * Zeroes the counters first, so the printed numbers count only the messages that arrive during
     * this sleep.
     */
    static void flow(String what, int millis) throws InterruptedException {
        raw.set(0);
        quality.set(0);
        spectra.set(0);
        Thread.sleep(millis);
        System.out.println(what + ": " + raw + " RawDTO, " + quality + " QualityDTO, " + spectra + " DrawSpectrumDTO in " + millis + " ms");
    }

    public static void main(String[] args) throws Exception {
        new Installer().restored();

        // Communicator matches CONTROL messages to doers by interface name, so this object is the
        // doer for any message naming IUserLoginNotif.
        Installer.getCommunicator().addDoer(IUserLoginNotif.class, new IUserLoginNotif() {
            public void userLoggedIn(Personnel user) {
                System.out.println("userLoggedIn: " + user);
            }

            public void userLoginError(Personnel user) {
                System.out.println("userLoginError: " + user);
            }

            public void userLoggedOff(Personnel user) {
                System.out.println("userLoggedOff: " + user);
            }
        });
        // Data messages are matched by the exact class of their DTO, so this doer gets only
        // RawDTO. Communicator then calls its first public one-parameter method that accepts the
        // DTO and is not declared by Object, which here is receive; setAccessible lets this
        // anonymous class be called.
        Installer.getCommunicator().addDoer(RawDTO.class, new Object() {
            public void receive(RawDTO dto) {
                raw.incrementAndGet();
                // Only channel 1 is kept, and only a non-empty sample list replaces the text.
                if (!dto.getSamples()[1].isEmpty()) {
                    lastRaw = "channel 1 " + dto.getSamples()[1];
                }
            }
        });
        Installer.getCommunicator().addDoer(QualityDTO.class, new Object() {
            public void receive(QualityDTO dto) {
                quality.incrementAndGet();
            }
        });
        Installer.getCommunicator().addDoer(DrawSpectrumDTO.class, new Object() {
            public void receive(DrawSpectrumDTO dto) {
                spectra.incrementAndGet();
                // An entry of the array can be null, so the text changes only when channel 0 has
                // data.
                if (dto.getDrawSpectrumData()[0] != null) {
                    lastSpectrum = "channel 0 " + dto.getDrawSpectrumData()[0].getSpectrumData();
                }
            }
        });

        // getDevices comes back as an Object, so it is cast to an array and each element to
        // data.Device to print its name.
        System.out.println("getDevices: " + Arrays.toString(Arrays.stream((Object[]) call(IHub.class, "getDevices")).map(d -> ((data.Device) d).getName()).toArray()));
        DeviceInfo info = (DeviceInfo) call(IHub.class, "connectFile", "test files/edffile.rec");
        info.getInfo().forEach(kv -> System.out.println("connectFile: " + kv.getKey() + " = " + kv.getValue()));

        call(IHub.class, "startCollectingRaw");
        call(IHub.class, "startCollectingSpectrum");
        call(IHub.class, "startCollectingQuality");
        flow("collecting", 3000);
        System.out.println("last raw: " + lastRaw);
        System.out.println("last spectrum: " + lastSpectrum);
        // pauseCollecting(true) and then (false) sit between three flow counts, so the paused and
        // resumed counts can be compared with the collecting one.
        call(IHub.class, "pauseCollecting", true);
        flow("paused", 6000);
        call(IHub.class, "pauseCollecting", false);
        flow("resumed", 2000);
        SpectrumSetting setting = new SpectrumSetting();
        // A spectrum setting with 100 samples for the FFT; the last spectrum is printed again
        // afterwards.
        setting.setCountSampleForFFT(100);
        call(IHub.class, "setSpectrumSetting", setting);
        flow("100-sample spectrum", 2000);
        System.out.println("last spectrum: " + lastSpectrum);
        call(IHub.class, "stopCollectingSpectrum");
        call(IHub.class, "stopCollectingQuality");
        call(IHub.class, "stopCollectingRaw");
        // Counts what still arrives within 1 s after the three stop calls.
        flow("stopped", 1000);

        Client client = new Client();
        client.setFirstname("Jan");
        client.setLastname("Priklad");
        call(IDataHub.class, "createClient", client);
        List<?> clients = (List<?>) call(IDataHub.class, "getAllClients");
        // get(size - 1) takes the last entry and throws if the list is empty.
        System.out.println("IDataHub getAllClients: " + clients.size() + " clients, last " + clients.get(clients.size() - 1));

        Personnel user = new Personnel();
        user.setFirstname("Eva");
        user.setLastname("Terapeutka");
        // The stored password is the output of Utils.cryptPassword, while logIn below is given
        // plain text, once matching it and once not.
        user.setPwd(Utils.cryptPassword("tajne"));
        // The user is created through PersonnelDao directly, not through the Communicator, and its
        // returned id is used for logIn and logOff.
        int id = PersonnelDao.createPersonnel(user);
        call(IHub.class, "logIn", id, "tajne");
        call(IHub.class, "logIn", id, "spatne");
        call(IHub.class, "logOff", id);
        // System.exit ends the JVM without waiting for any other running threads.
        System.exit(0);
    }
}
