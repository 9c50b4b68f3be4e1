package ObsaLia.Puzzle3D;

import ObsaLia.Puzzle3D.Puzzle3DGame.GameVariant;

import org.junit.Test;

import testdata.GameFeed;
import testdata.Poll;
import testdata.Windows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class Puzzle3DGameTest {

    @Test
    public void feedSetsTheBuildSpeedAndANegativeValueTakesItApart() throws Exception {
        Puzzle3DGame g = new Puzzle3DGame(GameVariant.GLASS);
        g.setGameInterface(GameFeed.of(1.5));
        g.prepareGame();
        g.startRound();
        Puzzle3DControler c = (Puzzle3DControler) g.controler;
        assertTrue(Poll.until(() -> c.pos > 0.2, 5000));
        assertEquals(0.015, g.player.speed, 1e-9);

        g.setGameInterface(GameFeed.of(-5));
        assertTrue(Poll.until(() -> c.pos == 0, 10000));
        assertEquals(-0.01, g.player.speed, 1e-9);

        g.endRound();
        g.setGameInterface(GameFeed.of(2));
        g.startRound();
        Puzzle3DControler again = (Puzzle3DControler) g.controler;
        assertTrue(Poll.until(() -> again.pos > 0, 5000));
        assertEquals(0.02, g.player.speed, 1e-9);
        assertTrue(Windows.close(g));
    }

    @Test
    public void speedIsTheValueOverAHundredWithinItsLimits() throws Exception {
        Player p = new Player();
        p.updateByGameData(GameFeed.of(50));
        assertEquals(0.02, p.speed, 0);
    }
}
