package BelnoDex.ShootingGame;

import BelnoDex.ShootingGame.ShootingGame.GameVariant;

import java.util.Random;

import org.junit.Test;

import testdata.GameFeed;
import testdata.Poll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Exercises ShootingGame and its ShootingController. One test moves the sight on its own, one
 * moves it from a feed, and one records target hits. A final round of plain checks covers ring
 * scoring, can hits and can refills. The random draws are pinned by replacing the controller's
 * Random with one whose nextFloat is constant, so each run behaves the same.
 */
public class ShootingGameTest {

    /**
     * Always the same draw: 0.5 neither fires nor shakes, 0.99 fires whenever
     * the gun is ready.
     */
    private static Random steady(float value) {
        // Only nextFloat is overridden; every other Random method still draws real random values.
        return new Random() {
            @Override
            public float nextFloat() {
                return value;
            }
        };
    }

    /**
     * Straight-line pixel distance from the gun sight to the target centre.
     */
    private static double distanceToTarget(ShootingGame g) {
        return Math.hypot(g.canvas.gunSightPosX - g.controller.targetCenterX,
                g.canvas.gunSightPosY - g.controller.targetCenterY);
    }

    @Test
    public void standAloneGameMovesTheSightByItself() throws Exception {
        // With no feed set, the sight must move within half a second on its own. Either coordinate
        // changing is enough.
        ShootingGame g = new ShootingGame(true, GameVariant.CANS);
        float x = g.canvas.gunSightPosX;
        float y = g.canvas.gunSightPosY;
        Thread.sleep(500);
        assertTrue(g.isVisible());
        assertTrue(x != g.canvas.gunSightPosX || y != g.canvas.gunSightPosY);
        g.closeGame();
        g.dispose();
    }

    @Test
    public void negativeFeedValueDrivesTheSightAwayFromTheTarget() throws Exception {
        ShootingGame g = new ShootingGame(false, GameVariant.TARGET);
        g.setGameInterface(GameFeed.of(-1));
        g.controller.r = steady(0.5f);
        double start = distanceToTarget(g);
        g.prepareGame();
        g.startRound();
        // Waits up to 5 s for the sight to end up more than 30 px farther from the target than
        // where it started.
        assertTrue(Poll.until(() -> distanceToTarget(g) > start + 30, 5000));
        g.endRound();
        g.closeGame();
        g.dispose();
    }

    @Test
    public void targetVariantMarksItsHits() throws Exception {
        ShootingGame g = new ShootingGame(false, GameVariant.TARGET);
        g.setGameInterface(GameFeed.of(1));
        g.controller.r = steady(0.99f);
        g.prepareGame();
        g.startRound();
        // At least two hits must be recorded. Running is then stopped before endRound, so endRound
        // finds an empty hitsPos list.
        assertTrue(Poll.until(() -> g.canvas.hitsPos.size() >= 2, 5000));
        g.controller.stopRunning();
        g.endRound();
        assertTrue(g.canvas.hitsPos.isEmpty());
        g.closeGame();
        g.dispose();
    }

    @Test
    public void ringsScoreAndHitCansFallUntilTheRowIsRefilled() {
        ShootingGame g = new ShootingGame(false, GameVariant.CANS);
        ShootingController c = g.controller;
        // Worked ring scores: the point (792, 450) scores 11, 50 px to its right scores 8, and 220
        // px below it scores 0.
        assertEquals(11, c.pointForShotOnTarget(792, 450));
        assertEquals(8, c.pointForShotOnTarget(842, 450));
        assertEquals(0, c.pointForShotOnTarget(792, 670));

        // The row starts with 16 cans. A shot exactly at a can's x, y corner misses, while one
        // pixel inside hits and removes that can, leaving 15.
        assertEquals(16, c.cans.size());
        Can first = c.cans.get(0);
        assertFalse(c.isHitCan(first.x, first.y));
        assertTrue(c.isHitCan(first.x + 1, first.y + 1));
        assertEquals(15, c.cans.size());
        // The row is trimmed to one can. Hitting that last can (27, 50 px into it) leaves 15 cans
        // rather than an empty row.
        while (c.cans.size() > 1) {
            c.cans.remove(0);
        }
        Can last = c.cans.get(0);
        assertTrue(c.isHitCan(last.x + 27, last.y + 50));
        assertEquals(15, c.cans.size());

        // endRound restores the full row of 16.
        g.endRound();
        assertEquals(16, c.cans.size());
        g.dispose();
    }
}
