package ObsaLia.Airplane;

import ObsaLia.Airplane.AirplaneGame.GameType;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Vector3d;

import org.junit.Test;

import testdata.GameFeed;
import testdata.Poll;
import testdata.Windows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Runs AirplaneGame rounds from fixed feeds in its airplane and balloon variants. It checks the
 * player's speed, pull, bonus multiplier and height, the stars the controller places, and what
 * endRound removes. Separately it checks that PlayerAirplane turns its model to the direction of
 * flight. Each game test closes its window through Windows.close.
 */
public class AirplaneGameTest {

    @Test
    public void airplaneFollowsHighValuesAndEndRoundTakesItsStarsAway() throws Exception {
        AirplaneGame g = new AirplaneGame(GameType.AIRPLANE);
        // Feed values high enough to push every player attribute to the values asserted below.
        g.setGameInterface(GameFeed.of(500, 100, 1000, 1000));
        g.prepareGame();
        g.startRound();
        Player p = g.player;
        // Waits up to 5 s until speed and height reach 0.004 and 200 together. Then it checks pull
        // 40 and bonus multiplier 2 as well.
        assertTrue(Poll.until(() -> p.speed == 0.004f && p.height == 200.0, 5000));
        assertEquals(0.004f, p.speed, 1e-6);
        assertEquals(40f, p.atraction, 1e-6);
        assertEquals(2f, p.bonusMult, 1e-6);
        assertEquals(200.0, p.height, 1e-6);
        assertFalse(g.controler.bonuses.isEmpty());
        // Every star placed is worth 50, 100 or 200.
        for (Bonus b : g.controler.bonuses) {
            assertTrue(b.value == 50 || b.value == 100 || b.value == 200);
        }

        // The stars are copied first because endRound empties the controller's list. The copy lets
        // the test check that each removed star's scene root is no longer live.
        List<Bonus> stars = new ArrayList<>(g.controler.bonuses);
        g.endRound();
        assertTrue(g.controler.bonuses.isEmpty());
        for (Bonus b : stars) {
            assertFalse(b.getRoot().isLive());
        }
        // The particle group is emptied as well.
        assertEquals(0, g.controler.particles.getRoot().numChildren());

        // A second round must place stars again.
        g.startRound();
        assertTrue(Poll.until(() -> !g.controler.bonuses.isEmpty(), 5000));
        assertTrue(Windows.close(g));
    }

    @Test
    public void thePlaneTurnsToItsDirectionOfFlight() {
        // The same vector serves as the second and third arguments. Three directions are tried:
        // along x, diagonally in (-1, 0, 1), and along z.
        PlayerAirplane p = new PlayerAirplane();
        for (Vector3d d : new Vector3d[]{new Vector3d(1, 0, 0), new Vector3d(-1, 0, 1), new Vector3d(0, 0, 1)}) {
            p.setNewTransform(new Vector3d(), new Vector3d(d), new Vector3d(d));
            // the model's nose points along its -z
            Vector3d nose = new Vector3d(0, 0, -1);
            p.transformRot.transform(nose);
            nose.normalize();
            d.normalize();
            // The rotated nose must match the normalized direction within 1e-6. The message shows
            // both vectors when it fails.
            assertTrue(d + " " + nose, nose.epsilonEquals(d, 1e-6));
        }
    }

    @Test
    public void balloonKeepsItsValuesWithinTheLowerLimits() throws Exception {
        AirplaneGame g = new AirplaneGame(GameType.BALOON);
        // Feed values low enough to push every attribute to the lower limits asserted below.
        g.setGameInterface(GameFeed.of(-500, -100, -1000, -1000));
        g.prepareGame();
        g.startRound();
        Player p = g.player;
        // The lower limits are speed 0.001, height -50, pull 10 and bonus multiplier 0.5.
        assertTrue(Poll.until(() -> p.speed == 0.001f && p.height == -50.0, 5000));
        assertEquals(0.001f, p.speed, 1e-6);
        assertEquals(10f, p.atraction, 1e-6);
        assertEquals(0.5f, p.bonusMult, 1e-6);
        assertEquals(-50.0, p.height, 1e-6);

        // a star's worth times the multiplier, truncated
        int score = p.score;
        p.bonusMult = 1.25f;
        p.addScore(50);
        // With a multiplier of 1.25, a 50-point star gives 62.5, which adds 62.
        assertEquals(score + 62, p.score);
        g.endRound();
        assertTrue(Windows.close(g));
    }
}
