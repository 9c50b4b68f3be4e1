package ObsaLia.BakteriumWar;

import org.junit.Test;

import testdata.GameFeed;
import testdata.Poll;
import testdata.Windows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Checks that a BakteriumWar feed scales only the first player's stats, and that endRound returns
 * them to base and the next round scales them again. A unit check of Bakterie covers hit points,
 * death and capped healing.
 */
public class BakteriumWarTest {

    @Test
    public void feedRaisesPlayerZeroOnlyAndEndRoundResetsIt() throws Exception {
        BakteriumWar g = new BakteriumWar(false);
        g.setGameInterface(GameFeed.of(1000, 1000, 1000, 1000));
        g.prepareGame();
        g.startRound();
        Player p0 = g.players.get(0);
        // The full feed scales player 0 by 1.75. Attack goes 35 to 61.25, defence 10 to 17.5, max
        // HP 150 to 262.5, and heal power 0.35 to 0.6125.
        assertTrue(Poll.until(() -> p0.attack == 35 * 1.75f && p0.maxHP == 150 * 1.75f, 5000));
        assertEquals(35 * 1.75f, p0.attack, 1e-3);
        assertEquals(10 * 1.75f, p0.defence, 1e-3);
        assertEquals(150 * 1.75f, p0.maxHP, 1e-3);
        assertEquals(0.35f * 1.75f, p0.getHealPower(), 1e-4);
        Player p1 = g.players.get(1);
        // Player 1 keeps its base attack of 35.
        assertEquals(35, p1.attack, 0);
        assertFalse(p0.bakterie.isEmpty());

        // endRound puts the attack back to 35, and the next round scales it to 61.25 again.
        g.endRound();
        assertEquals(35, p0.attack, 0);
        g.startRound();
        assertTrue(Poll.until(() -> p0.attack == 35 * 1.75f, 5000));
        assertTrue(Windows.close(g));
    }

    @Test
    public void hurtKillsAtZeroAndHealStopsAtMaxHp() {
        Player player = new Player("p");
        Bakterie b = new Bakterie(player);
        // A new Bakterie starts at 75 HP, and healing 100 stops at 150 rather than 175.
        assertEquals(75, b.getHp(), 0);
        b.heal(100);
        assertEquals(150, b.getHp(), 0);
        // 149 damage leaves 1 HP and it is still alive. The last point kills it, and healing
        // afterwards keeps it at 0.
        b.hurt(149);
        assertTrue(b.isAlive());
        b.hurt(1);
        assertFalse(b.isAlive());
        b.heal(100);
        assertEquals(0, b.getHp(), 0);
    }
}
