/*
 * Exercises the communication watchdog hub.dda on a hub connected to the shipped recording.
 * Instead of letting playback drive it, the test feeds chosen samples straight into every
 * RawListener the hub registers, capturing them by overriding addRawListener. Each test registers
 * detection, optionally starts a DetectionComunicationDelay thread, feeds timestamps and values,
 * and then reads the hub's state. Where the delay thread decides, the state is read only after a
 * sleep.
 */
package detectionError;

import hub.Hub;
import hub.State;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lanleZo.RawListener;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The watchdog of TestHubFile on the shipped recording's device (4 channels,
 * 250 Hz, one sample every 4 ms), fed with chosen timestamps.
 */
public class DetectionLanleZoTest {

    /**
     * A copy-on-write list lets feed iterate over the listeners even if another registration
     * arrives at the same moment.
     */
    private final List<RawListener> listeners = new CopyOnWriteArrayList<>();
    private Hub hub;

    @Before
    public void connect() throws Exception {
        // The anonymous subclass records each listener and still passes it on to Hub, so the hub
        // keeps its normal wiring.
        hub = new Hub() {
            @Override
            public void addRawListener(RawListener rawListener) {
                listeners.add(rawListener);
                super.addRawListener(rawListener);
            }
        };
        hub.lanleZo.connect(new File("test files/edffile.rec"));
    }

    /**
     * Sends count samples spaced interval ms apart from start, each on channels 0 to 3, to every
     * listener. For example, feed(now, 4, 10, 0) produces timestamps now, now+4, …, now+36.
     */
    private void feed(long start, long interval, int count, double value) {
        for (int k = 0; k < count; k++) {
            for (int channel = 0; channel < 4; channel++) {
                for (RawListener l : listeners) {
                    l.rawUpdate(start + k * interval, value, channel);
                }
            }
        }
    }

    /**
     * The sleep gives the watchdog thread time to act before the state is sampled.
     */
    private State stateAfter(long millis) throws InterruptedException {
        Thread.sleep(millis);
        return hub.getState();
    }

    @Test
    public void samplesOneChannelPeriodApartKeepTheConnection() throws Exception {
        // registered twice, as TestHubFile does
        hub.dda.detectComunicationDelay();
        hub.dda.detectComunicationDelay();
        hub.dda.new DetectionComunicationDelay(60000L, 1000L).start();
        // Ten samples 4 ms apart match the device's one-sample-per-4-ms rate, so the state is
        // expected to stay CONNECT.
        feed(System.currentTimeMillis(), 4, 10, 0);
        assertEquals(State.CONNECT, stateAfter(700));
    }

    @Test
    public void samplesAtAnotherRateAreReported() throws Exception {
        hub.dda.detectComunicationDelay();
        hub.dda.new DetectionComunicationDelay(60000L, 1000L).start();
        // A 10 ms spacing does not match the 4 ms period, so a sampling warning is expected.
        feed(System.currentTimeMillis(), 10, 10, 0);
        assertEquals(State.WARNINGCOMSAMPLING, stateAfter(1000));
    }

    @Test
    public void silenceLongerThanTheLimitIsAnError() throws Exception {
        hub.dda.detectComunicationDelay();
        // Here the default-constructed delay thread is stored in dda.dcd before it starts, unlike
        // the other tests.
        hub.dda.dcd = hub.dda.new DetectionComunicationDelay();
        hub.dda.dcd.start();
        // Both timestamps lie 10 s in the past, so the gap to the current time is expected to
        // count as an error.
        feed(System.currentTimeMillis() - 10000, 4, 2, 0);
        assertEquals(State.ERRORCOMTIME, stateAfter(1000));
    }

    @Test
    public void valueOutsideTheRangeIsReported() throws Exception {
        hub.dda.detectComunicationDelay();
        hub.dda.setOutOfRangeRule(-100, 100);
        // A value of exactly 100 is expected to stay within the range -100..100. The state is read
        // with no sleep, so the range check must happen inside rawUpdate itself.
        feed(System.currentTimeMillis(), 4, 1, 100);
        assertEquals(State.CONNECT, hub.getState());
        feed(System.currentTimeMillis(), 4, 1, 100.5);
        assertEquals(State.WARNINGOMOUTOFRANGE, hub.getState());
    }
}
