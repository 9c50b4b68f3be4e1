/*
 * Runs Graf against a hub that replays the shipped recording, then checks that the four drawn band
 * values lie strictly between 0 and 1 and that the trace has moved along. A second test checks
 * that closeGame works with or without a round and that it stops the drawing thread.
 */
package VelraRia;

import gameData.GameInterface;

import hub.Hub;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import setting.ChannelSettings;

import testdata.GameFeed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * TestHubGame's chain: the shipped recording, the hub's spectrum, a
 * GameInterface with the four band settings, and Graf drawing its values.
 */
public class GrafTest {

    @Test
    public void tracesFollowTheBandSharesOfTheRecording() throws Exception {
        Hub hub = GameFeed.replay();
        GameInterface gi = new GameInterface(hub);
        List<ChannelSettings> settings = new ArrayList<>();
        for (int band = 1; band <= 4; band++) {
            // One setting for each of bands 1 to 4, all with the same values.
            settings.add(new ChannelSettings(band, 1, 1, 1, 1));
        }
        gi.setSetting(settings);

        Graf g = new Graf();
        g.setGameInterface(gi);
        g.prepareGame();
        g.startRound();
        // Lets the drawing loop run over part of the replay before the round ends.
        Thread.sleep(2500);
        g.endRound();
        // Stops the hub's communication so that the replay does not keep running after the test.
        hub.lanleZo.comunication.die();

        double[] drawn = {g.canvas.actualD1, g.canvas.actualD2, g.canvas.actualD3, g.canvas.actualD4};
        // each value is 1 - the share of delta, theta, alfa or beta
        for (double d : drawn) {
            assertTrue(d > 0 && d < 1);
        }
        // An x position past 20 shows that the trace moved forward while the round ran.
        assertTrue(g.canvas.xPos > 20);
        g.dispose();
    }

    @Test
    public void closingEndsTheDrawingLoopAndNeedsNoRound() throws Exception {
        Graf neverPlayed = new Graf();
        // Closing a Graf that was never prepared must complete without error.
        neverPlayed.closeGame();
        neverPlayed.dispose();

        Graf g = new Graf();
        g.setGameInterface(new GameInterface(new Hub()));
        g.prepareGame();
        g.startRound();
        g.closeGame();
        // Waits up to two seconds for the drawing thread t to end.
        g.t.join(2000);
        assertFalse(g.t.isAlive());
        g.dispose();
    }
}
