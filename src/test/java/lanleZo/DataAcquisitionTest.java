/*
 * Plays recording files through hub.lanleZo.connect and the hub's raw and quality listeners, for
 * the .d, .txt and .edf formats. For each format it checks the device details parsed from the file
 * and the values, timing and quality delivered per channel. play connects, installs listeners that
 * collect values and timestamps per channel into concurrent maps, and only then starts raw and
 * quality delivery. waitFor polls until enough values have arrived, and the communication thread
 * is stopped after each test.
 */
package lanleZo;

import hub.Hub;
import hub.State;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testdata.TestFiles;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A recording read through DataAcquisition.connect(File) and the hub, as the
 * test mains join them.
 */
public class DataAcquisitionTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Hub hub = new Hub();
    /**
     * Keyed by channel index. The lists are copy-on-write because the delivering thread appends
     * while the test reads.
     */
    private final Map<Integer, List<Double>> values = new ConcurrentHashMap<>();
    private final Map<Integer, List<Long>> times = new ConcurrentHashMap<>();
    /**
     * Only the latest quality per channel is kept.
     */
    private final Map<Integer, Float> quality = new ConcurrentHashMap<>();

    @After
    public void stop() {
        // comunication stays null when no recording connected, as in the failing-connect test.
        if (hub.lanleZo.comunication != null) {
            hub.lanleZo.comunication.die();
        }
    }

    private void play(File file) throws IOException {
        assertTrue(hub.lanleZo.connect(file));
        assertEquals(State.CONNECT, hub.getState());
        // Both listeners are in place before startRaw and startQuality, so the assertions can
        // start from the very first sample.
        hub.setRawListener();
        hub.addRawListener((time, value, channel) -> {
            values.computeIfAbsent(channel, c -> new CopyOnWriteArrayList<>()).add(value);
            times.computeIfAbsent(channel, c -> new CopyOnWriteArrayList<>()).add(time);
        });
        hub.setQualityListener();
        hub.addQualityListener((time, value, channel) -> quality.put(channel, value));
        hub.lanleZo.comunication.startRaw();
        hub.lanleZo.comunication.startQuality();
    }

    private void waitFor(int channel, int count) throws InterruptedException {
        // Gives up after 300 × 20 ms = 6 s without failing; the assertions that follow report any
        // shortfall. getOrDefault covers a channel that has not delivered yet.
        for (int i = 0; i < 300 && values.getOrDefault(channel, new ArrayList<>()).size() < count; i++) {
            Thread.sleep(20);
        }
    }

    private static List<Double> list(double... v) {
        List<Double> l = new ArrayList<>();
        for (double d : v) {
            l.add(d);
        }
        return l;
    }

    @Test
    public void dFileDeliversEachFrameOnceAtItsRateAndEnds() throws Exception {
        short[][] frames = new short[50][];
        double[] first = new double[50];
        double[] second = new double[50];
        for (int i = 0; i < 50; i++) {
            // Expected values are the stored numbers divided by ten: frame 3 holds 30 and -15,
            // expected as 3.0 and -1.5.
            frames[i] = new short[]{(short) (i * 10), (short) (-i * 5)};
            first[i] = i;
            second[i] = -i / 2.0;
        }
        play(TestFiles.d(tmp.getRoot(), "rec.d", new String[]{"Fp1", "Fp2"}, 250, 10, frames));

        assertEquals(2, hub.lanleZo.device.getCountChannel());
        assertArrayEquals(new int[]{250, 250}, hub.lanleZo.device.getSamplingFrequency());
        waitFor(1, 50);
        // The extra 200 ms catches any frame delivered twice or past the end; the full-list
        // equality below then fails.
        Thread.sleep(200);
        assertEquals(list(first), values.get(0));
        assertEquals(list(second), values.get(1));
        List<Long> t = times.get(0);
        // 49 intervals of 4 ms are 196 ms; 150 ms leaves room for timer slack.
        assertTrue("50 frames at 4 ms take about 200 ms", t.get(49) - t.get(0) >= 150);
        assertEquals(5.0f, quality.get(1), 0);
    }

    @Test
    public void aCutDFileEndsWithItsLastFrame() throws Exception {
        short[][] frames = new short[40][];
        for (int i = 0; i < 40; i++) {
            frames[i] = new short[]{(short) (i + 1)};
        }
        File file = TestFiles.d(tmp.getRoot(), "cut.d", new String[]{"Cz"}, 250, 1, frames);
        // the header still counts 40 frames, the file holds 30
        try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
            // One channel of shorts takes 2 bytes per frame, so cutting 20 bytes drops ten frames.
            f.setLength(f.length() - 20);
        }
        play(file);
        waitFor(0, 30);
        Thread.sleep(200);
        assertEquals(30, values.get(0).size());
        // Delivery ends on frame 30, whose value is 30.
        assertEquals(30.0, values.get(0).get(29), 0);
    }

    @Test
    public void anUnknownDeviceOrFileTypeFailsToConnect() throws Exception {
        // Connecting to an unknown device name fails and sets ERRORCONNECT. A .csv path, which
        // does not even exist here, is refused too.
        assertFalse(hub.lanleZo.connect("nothing"));
        assertEquals(State.ERRORCONNECT, hub.getState());
        assertFalse(hub.lanleZo.connect(new File(tmp.getRoot(), "rec.csv")));
    }

    @Test
    public void txtRecordingFindsAllChannelFilesOfItsPrefix() throws Exception {
        // Only files sharing the Rec_ prefix belong to the recording; other_O1.txt must not be
        // picked up. At 125 Hz the period is 8 ms.
        TestFiles.txt(tmp.getRoot(), "Rec_Fp1.txt", "Fp1", 125, new double[]{1.5, 2.5, 3.5});
        TestFiles.txt(tmp.getRoot(), "Rec_Cz.txt", "Cz", 125, new double[]{-1, -2, -3});
        TestFiles.txt(tmp.getRoot(), "other_O1.txt", "O1", 125, new double[]{9});
        play(new File(tmp.getRoot(), "Rec_Fp1.txt"));

        assertEquals(2, hub.lanleZo.device.getCountChannel());
        assertArrayEquals(new long[]{8, 8}, hub.lanleZo.device.getPeriod());
        waitFor(0, 3);
        waitFor(1, 3);
        // the order of the channels is the order of the folder listing
        int fp1 = values.get(0).get(0) > 0 ? 0 : 1;
        assertEquals(list(1.5, 2.5, 3.5), values.get(fp1));
        assertEquals(list(-1, -2, -3), values.get(1 - fp1));
        assertEquals(5.0f, quality.get(1), 0);
    }

    @Test
    public void edfRecordingDeliversPhysicalValuesPerChannelRate() throws Exception {
        short[][] digital = new short[2][];
        digital[0] = new short[200];
        digital[1] = new short[100];
        double[] first = new double[200];
        double[] second = new double[100];
        for (int i = 0; i < 200; i++) {
            // Digital -1000..1000 maps onto physical -100..100, so physical = digital / 10. For
            // example, -500 becomes -50 on C3, and 1000 becomes 100 on C4. At 200 and 100 Hz the
            // periods are 5 and 10 ms.
            digital[0][i] = (short) (i * 5 - 500);
            first[i] = i * 0.5 - 50;
        }
        for (int i = 0; i < 100; i++) {
            digital[1][i] = (short) (1000 - i * 20);
            second[i] = 100 - i * 2;
        }
        play(TestFiles.edf(tmp.getRoot(), "rec.edf", new String[]{"C3", "C4"}, new int[]{200, 100},
                -100, 100, -1000, 1000, digital));

        assertArrayEquals(new int[]{200, 100}, hub.lanleZo.device.getSamplingFrequency());
        assertArrayEquals(new long[]{5, 10}, hub.lanleZo.device.getPeriod());
        waitFor(0, 200);
        waitFor(1, 100);
        List<Double> expected = list(first);
        for (int i = 0; i < 200; i++) {
            assertEquals(expected.get(i), values.get(0).get(i), 1e-9);
        }
        expected = list(second);
        for (int i = 0; i < 100; i++) {
            assertEquals(expected.get(i), values.get(1).get(i), 1e-9);
        }
        assertEquals(5.0f, quality.get(0), 0);
    }
}
