/*
 * Checks the spectrum path at three levels. First, the hub computes spectra while playing a 10 Hz
 * sine recording. Second, FourierTransform.powerSpectrumReal runs on generated sines. Third,
 * SpectrumData.calculateBands runs on a hand-made spectrum.
 */
package signalProcess;

import data.SpectrumData;
import data.SpectrumSetting;

import hub.Hub;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testdata.TestFiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SpectrumCaltulationTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The hub's spectrum with its default setting, as HubController starts it.
     */
    @Test
    public void tenHertzSinePutsMostPowerIntoAlfa() throws Exception {
        // 300 samples of a 10 Hz sine at 250 Hz, on one channel.
        TestFiles.txt(tmp.getRoot(), "sine_O1.txt", "O1", 250, TestFiles.sine(10, 250, 300, 50));
        Hub hub = new Hub();
        hub.lanleZo.connect(tmp.getRoot().toPath().resolve("sine_O1.txt").toFile());
        List<SpectrumData> spectra = new CopyOnWriteArrayList<>();
        // The listeners are installed before raw playback and spectrum collection start.
        hub.setRawListener();
        hub.setSpectrumListener();
        hub.addSpectrumListener((time, spectrum, channel) -> spectra.add(spectrum));
        hub.lanleZo.comunication.startRaw();
        hub.specCal.startCollectRaw();
        // Waits at most 200 × 20 ms = 4 s, stopping at the first spectrum.
        for (int i = 0; i < 200 && spectra.isEmpty(); i++) {
            Thread.sleep(20);
        }
        // Playback is stopped before asserting, so its thread does not outlive the test.
        hub.lanleZo.comunication.die();

        assertFalse(spectra.isEmpty());
        SpectrumData s = spectra.get(0);
        double total = s.getDelta() + s.getTheta() + s.getAlfa() + s.getBeta() + s.getGama();
        assertTrue(s.getAlfa() > 0.9 * total);
    }

    @Test
    public void powerSpectrumHasItsPeakAtTheSineFrequency() {
        FourierTransform fft = new FourierTransform();
        fft.setWindowType(new SpectrumSetting().windowType, new SpectrumSetting().windowParameter);
        // 200 samples at 200 Hz give 101 bins (N/2 + 1) spaced 1 Hz apart, ending at 100 Hz, so 25
        // Hz lies exactly on bin 25.
        double[][] even = fft.powerSpectrumReal(TestFiles.sine(25, 200, 200, 1), 200);
        assertEquals(101, even[0].length);
        assertEquals(100.0, even[0][100], 1e-9);
        assertEquals(25, even[0][peak(even[1])], 1e-9);

        // 99 samples at 99 Hz give 50 bins (99/2 + 1 in integer division) spaced 1 Hz apart, so 30
        // Hz lies on a bin.
        double[][] odd = fft.powerSpectrumReal(TestFiles.sine(30, 99, 99, 1), 99);
        assertEquals(50, odd[0].length);
        assertEquals(30, odd[0][peak(odd[1])], 1e-9);
    }

    @Test
    public void bandsSumPowerFromTheirLowerEdgeUpToTheNextEdge() {
        // Row 0 holds frequencies and row 1 powers. Expected: 0 Hz (100) and 35 Hz (64) fall in no
        // band. 4 Hz and 7.9 Hz sum to theta = 6, while 8 Hz alone starts alfa = 8.
        double[][] spectrum = {{0, 1, 4, 7.9, 8, 12, 30, 35}, {100, 1, 2, 4, 8, 16, 32, 64}};
        SpectrumData s = new SpectrumData(spectrum, new SpectrumSetting());
        s.calculateBands();
        assertEquals(1, s.getDelta(), 0);
        assertEquals(6, s.getTheta(), 0);
        assertEquals(8, s.getAlfa(), 0);
        assertEquals(16, s.getBeta(), 0);
        assertEquals(32, s.getGama(), 0);
    }

    /**
     * Returns the first index of the largest power. Unlike the hub test's peak, bin 0 is included.
     */
    private static int peak(double[] power) {
        int best = 0;
        for (int i = 1; i < power.length; i++) {
            if (power[i] > power[best]) {
                best = i;
            }
        }
        return best;
    }
}
