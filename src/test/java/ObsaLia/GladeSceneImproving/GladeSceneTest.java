package ObsaLia.GladeSceneImproving;

import org.junit.Test;

import testdata.GameFeed;
import testdata.Poll;
import testdata.Windows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Runs a GladeScene round from a positive feed and then a negative one. It checks the controller's
 * progress, the plant colouring, the background sound clip and the butterfly count, and that
 * endRound and a further round reset and restart them.
 */
public class GladeSceneTest {

    @Test
    public void feedRunsThePhasesForwardAndBack() throws Exception {
        GladeScene g = new GladeScene(false);
        GladeSceneControler c = g.controler;
        // 0.2 progress a tick: colour, then sound, then butterflies within a second
        g.setGameInterface(GameFeed.of(40));
        g.prepareGame();
        g.startRound();
        // Waits up to 10 s for the sound phase. The failure message shows how far progress got.
        assertTrue("progress " + c.progress, Poll.until(() -> c.playinBackgroundSound, 10000));
        assertTrue(c.colorPlants);
        assertTrue(c.backgroundClip.isRunning());
        assertTrue(Poll.until(() -> g.animalManager.buterflys.size() > 1, 5000));

        // a negative value runs it back; leaving the butterflies keeps one
        g.setGameInterface(GameFeed.of(-40));
        assertTrue(Poll.until(() -> !c.colorPlants, 10000));
        assertFalse(c.playinBackgroundSound);
        assertFalse(c.colorPlants);
        // Progress must return to exactly 0.0, with the butterflies down to a single one.
        assertTrue(Poll.until(() -> c.progress == 0.0, 5000));
        assertEquals(1, g.animalManager.buterflys.size());

        // endRound removes all butterflies and stops the clip. A small feed of 4 in a new round
        // moves progress above 0 again.
        g.endRound();
        assertTrue(g.animalManager.buterflys.isEmpty());
        assertFalse(c.backgroundClip.isRunning());
        g.setGameInterface(GameFeed.of(4));
        g.startRound();
        assertTrue(Poll.until(() -> c.progress > 0, 5000));
        assertTrue(Windows.close(g));
    }
}
