package ObsaLia.Puzzle3D;

import ObsaLia.Puzzle3D.Puzzle3DGame.GameVariant;
import ObsaLia.Structions.BoundingBox;

import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Vector3d;

import org.junit.Test;

import testdata.GameFeed;
import testdata.Poll;
import testdata.Windows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Checks Puzzle3DGame in its glass and pyramids variants. The feed value sets the player's build
 * speed, and a negative value runs the build back to 0. A reset reloads transparent glass, and
 * each pyramid starts from 0. Unit checks cover how an animation clone places its pivot and how
 * Player maps a value to speed.
 */
public class Puzzle3DGameTest {

    @Test
    public void feedSetsTheBuildSpeedAndANegativeValueTakesItApart() throws Exception {
        // The glass model starts with NICEST transparency.
        Puzzle3DGame g = new Puzzle3DGame(GameVariant.GLASS);
        assertEquals(TransparencyAttributes.NICEST, glass(g).getTransparencyMode());
        g.setGameInterface(GameFeed.of(1.5));
        g.prepareGame();
        g.startRound();
        Puzzle3DControler c = (Puzzle3DControler) g.controler;
        assertTrue(Poll.until(() -> c.pos > 0.2, 5000));
        // A feed of 1.5 gives speed 0.015, which is the value divided by 100.
        assertEquals(0.015, g.player.speed, 1e-9);

        g.setGameInterface(GameFeed.of(-5));
        assertTrue(Poll.until(() -> c.pos == 0, 10000));
        // A feed of -5 would give -0.05, but the speed is held at -0.01, and pos falls to exactly
        // 0.
        assertEquals(-0.01, g.player.speed, 1e-9);

        g.endRound();
        // the glass reloaded by the reset is transparent again
        assertEquals(TransparencyAttributes.NICEST, glass(g).getTransparencyMode());
        g.setGameInterface(GameFeed.of(2));
        g.startRound();
        // The controller is read again from the game after the new round before polling its pos. A
        // feed of 2 gives 0.02.
        Puzzle3DControler again = (Puzzle3DControler) g.controler;
        assertTrue(Poll.until(() -> again.pos > 0, 5000));
        assertEquals(0.02, g.player.speed, 1e-9);
        assertTrue(Windows.close(g));
    }

    @Test
    public void eachPyramidBuildsFromItsStart() throws Exception {
        Puzzle3DGame g = new Puzzle3DGame(GameVariant.PYRAMIDS);
        g.setGameInterface(GameFeed.of(2));
        g.prepareGame();
        g.startRound();
        Puzzle3DPyramidsControler c = (Puzzle3DPyramidsControler) g.controler;
        // The camera move must start within 15 s and finish within 10 s after that.
        assertTrue(Poll.until(() -> c.camMoving, 15000));
        assertTrue(Poll.until(() -> !c.camMoving, 10000));
        // the next pyramid starts at 0, not where the camera move ended
        assertTrue("pos " + c.pos, c.pos < 0.5);
        assertTrue(Windows.close(g));
    }

    private static TransparencyAttributes glass(Puzzle3DGame g) {
        // Reads the transparency of the first appearance in the model the game copies.
        return g.modelToCopy.getAppearances().elements().nextElement().getTransparencyAttributes();
    }

    @Test
    public void aCloneWithAPivotStartsAtItsFirstKeyPose() {
        Puzzle3DAnimation a = new Puzzle3DAnimation("part");
        // A box from (0, 0, 0) grown to (2, 4, 6) has its centre at (1, 2, 3). The key translation
        // (5, 0, 0) plus that centre gives (6, 2, 3).
        BoundingBox bb = new BoundingBox(0, 0, 0);
        bb.enlargeBox(2, 4, 6);
        a.setBoundingBox(bb);
        a.addKeyPosition(new KeyPosition(new Vector3d(5, 0, 0), 0, 0, 0, "start"));
        Puzzle3DAnimation copy = (Puzzle3DAnimation) a.clone();
        Vector3d t = new Vector3d();
        copy.trans.get(t);
        // the key translation with the pivot's centre added
        assertEquals(new Vector3d(6, 2, 3), t);
    }

    @Test
    public void speedIsTheValueOverAHundredWithinItsLimits() throws Exception {
        Player p = new Player();
        // 50 / 100 = 0.5 is above the limit, so the speed is held at 0.02.
        p.updateByGameData(GameFeed.of(50));
        assertEquals(0.02, p.speed, 0);
    }
}
