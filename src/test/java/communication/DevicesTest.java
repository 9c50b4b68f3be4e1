/*
 * Checks both acquisition devices through the hub: the headset's fourteen channels with their
 * quality, pausing and playing, and the amplifier fed by UDP datagrams from this test, whose
 * values must come back divided by ten. The last test sends the same control calls as messages
 * through the Installer's communicator. Listener callbacks arrive on other threads, so the
 * collected values are kept in concurrent collections that the test polls.
 */
package communication;

import data.Device;
import data.RawDTO;

import hub.Hub;
import hub.Installer;

import interfaces.IHub;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;

import protocol.Message;
import protocol.MessageType;

import testdata.Poll;
import testdata.TestDatabase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The headset (through its engine stand-in, stubs/edk) and the UDP amplifier (fed by this test)
 * as DataAcquisition and the hub module connect them.
 */
public class DevicesTest {

    /**
     * Raw samples per channel number, in the order they arrived.
     */
    private final Map<Integer, List<Double>> raw = new ConcurrentHashMap<>();
    /**
     * The latest quality value per channel number.
     */
    private final Map<Integer, Float> quality = new ConcurrentHashMap<>();
    /**
     * Set to false after each test so that the amplifier thread stops sending.
     */
    private volatile boolean sending = true;
    /**
     * Kept so that stop can end the hub's communication after each test.
     */
    private Hub hub;

    @After
    public void stop() {
        // die() closes the amplifier reader's socket, so it ends without another datagram
        if (hub != null) {
            hub.lanleZo.comunication.die();
        }
        sending = false;
    }

    private void listen(Hub hub) {
        this.hub = hub;
        hub.setRawListener();
        // Creates a channel's list on its first sample. A copy-on-write list lets the test read it
        // while callbacks keep adding.
        hub.addRawListener((t, v, ch) -> raw.computeIfAbsent(ch, c -> new CopyOnWriteArrayList<>()).add(v));
        hub.setQualityListener();
        hub.addQualityListener((t, v, ch) -> quality.put(ch, v));
    }

    /**
     * Sends datagrams as the amplifier does: 18 skipped words, then frames of 19 words, value x
     * 10; channel c of frame f carries f + c / 10.
     */
    private void amplifier() {
        Thread t = new Thread(() -> {
            try (DatagramSocket socket = new DatagramSocket()) {
                for (int f = 0; sending && f < 2000; f += 4) {
                    // 36 bytes of skipped words followed by four frames of 19 little-endian 16-bit
                    // words. Since f steps by 4, frame numbers run on from one datagram to the
                    // next.
                    byte[] data = new byte[2 * (18 + 19 * 4)];
                    int pos = 36;
                    for (int k = 0; k < 4; k++) {
                        for (int c = 0; c < 19; c++) {
                            // Frame 7, channel 18 gives the word 88, which reads 8.8 after the
                            // division. The modulo keeps every word below 3009, so it fits in 16
                            // bits.
                            int word = ((f + k) % 300) * 10 + c;
                            data[pos++] = (byte) word;
                            data[pos++] = (byte) (word >> 8);
                        }
                    }
                    // Sent on the loopback address to port 3001, one datagram about every 31 ms.
                    socket.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), 3001));
                    Thread.sleep(31);
                }
            } catch (Exception e) {
                // The thread is a daemon, so a failure here only ends this sender and never keeps
                // the JVM alive.
                throw new IllegalStateException(e);
            }
        });
        t.setDaemon(true);
        t.start();
    }

    @Test
    public void headsetDeliversFourteenChannelsAndTheirQuality() throws Exception {
        Hub h = new Hub();
        assertTrue(h.lanleZo.connect("Emotive"));
        // Connecting by the name Emotive sets up a fourteen-channel device.
        assertEquals(14, h.lanleZo.device.getCountChannel());
        listen(h);
        h.lanleZo.comunication.startQuality();
        h.lanleZo.comunication.startRaw();
        // Waits up to 5 s until all fourteen channels have samples, channel 13 has more than 128
        // of them, and every channel has a quality value.
        assertTrue(Poll.until(() -> raw.size() == 14 && raw.get(13).size() > 128 && quality.size() == 14, 5000));
        for (List<Double> channel : raw.values()) {
            double max = channel.stream().mapToDouble(Math::abs).max().getAsDouble();
            // Each channel's largest absolute sample must lie between 5 and 100.
            assertTrue(max > 5 && max < 100);
        }
        // the engine's contact quality (0 to 4) is reported as its distance from 4
        for (float q : quality.values()) {
            assertTrue(q >= 0 && q <= 4);
        }
        // a paused headset delivers nothing until it plays again
        h.lanleZo.comunication.pause();
        // The 100 ms wait lets samples already in flight arrive before the list is cleared. After
        // that, 300 ms must pass with nothing new.
        Thread.sleep(100);
        raw.clear();
        Thread.sleep(300);
        assertTrue(raw.isEmpty());
        h.lanleZo.comunication.play();
        assertTrue(Poll.until(() -> raw.size() == 14, 3000));
    }

    @Test
    public void amplifierDeliversTheSentValuesDividedByTen() throws Exception {
        Hub h = new Hub();
        assertTrue(h.lanleZo.connect("standard19"));
        Device d = h.lanleZo.device;
        assertEquals(19, d.getCountChannel());
        // The last of the nineteen channels has a period of 8.
        assertArrayEquals(new long[]{8}, new long[]{d.getPeriod()[18]});
        listen(h);
        h.lanleZo.comunication.startRaw();
        h.lanleZo.comunication.startQuality();
        amplifier();
        assertTrue(Poll.until(() -> raw.size() == 19 && raw.get(18).size() > 20, 5000));
        List<Double> first = raw.get(0);
        List<Double> last = raw.get(18);
        for (int i = 1; i < 20; i++) {
            // Channel 0 rises by one from frame to frame, and channel 18 sits 1.8 above channel 0
            // within the same frame. This holds while the frame count stays under the wrap at 300.
            assertEquals(first.get(i - 1) + 1, first.get(i), 1e-4);
            assertEquals(first.get(i) + 1.8, last.get(i), 1e-4);
        }
        // Channel 18 reports a quality of exactly 5.
        assertEquals(5.0f, quality.get(18), 0);
    }

    /**
     * With no datagrams arriving, die must still end the amplifier reader before the 5 s timeout.
     */
    @Test(timeout = 5000)
    public void theAmplifierReaderStopsWhenNothingIsSent() throws Exception {
        Hub h = new Hub();
        assertTrue(h.lanleZo.connect("standard19"));
        h.lanleZo.comunication.startRaw();
        Thread.sleep(200);
        h.lanleZo.comunication.die();
    }

    @Test
    public void bothDevicesProduceRawMessagesThroughTheHubModule() throws Exception {
        TestDatabase.open();
        for (String name : new String[]{"Emotive", "standard19"}) {
            // A fresh Installer for each device, so that each device starts with its own module
            // state.
            new Installer().restored();
            List<RawDTO> messages = new CopyOnWriteArrayList<>();
            // Collects every RawDTO that the communicator hands to this doer.
            Installer.getCommunicator().addDoer(RawDTO.class, new Object() {
                public void take(RawDTO dto) {
                    messages.add(dto);
                }
            });
            // Only the name chooses the device. The channel count checked below comes from the
            // device itself, not from the one label passed here.
            Device device = new Device(name, 1, 128, new String[]{"x"});
            send("setDeviceData", device);
            send("startCollectingRaw");
            send("startCollectingQuality");
            if (name.equals("standard19")) {
                amplifier();
            }
            // Waits until a message arrives whose first channel actually holds samples.
            assertTrue(name, Poll.until(() -> messages.stream().anyMatch(m -> !m.getSamples()[0].isEmpty()), 5000));
            assertEquals(name.equals("Emotive") ? 14 : 19, messages.get(0).getSamples().length);
            send("stopCollectingQuality");
            send("stopCollectingRaw");
        }
    }

    /**
     * Sends a CONTROL message addressed to IHub's class name, carrying the method name and its
     * arguments.
     */
    private static void send(String method, Object... args) {
        Installer.getCommunicator().send(new Message(IHub.class.getName(), MessageType.CONTROL, method, args));
    }
}
