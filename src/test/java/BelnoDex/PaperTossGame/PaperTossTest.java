/*
 * Drives the paper-toss Board through synthetic Swing key and window events. The first test starts
 * the stand-alone Frame and finds its Board window; the second runs rounds from a GameFeed. Both
 * check ammo, the hit counter and the teacher state. Each ends by closing the board and stopping
 * its timer.
 */
package BelnoDex.PaperTossGame;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

import org.junit.Test;

import testdata.GameFeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PaperTossTest {

    /**
     * Runs dispatchEvent on the event thread and blocks until it returns. Anything the key
     * listener does synchronously is therefore visible to the next assertion.
     */
    private static void key(Board board, int id, int code) throws Exception {
        SwingUtilities.invokeAndWait(() -> board.dispatchEvent(
                new KeyEvent(board, id, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED)));
    }

    /**
     * Closing through a WINDOW_CLOSING event goes through the board's own close handling. The
     * assertion then checks that this handling disposed the window.
     */
    private static void close(Board board) throws Exception {
        SwingUtilities.invokeAndWait(() -> board.dispatchEvent(new WindowEvent(board, WindowEvent.WINDOW_CLOSING)));
        assertFalse(board.isDisplayable());
        // the timer outlives the window, and all boards share one list of balls
        board.time.stop();
    }

    @Test
    public void standAloneBoardThrowsOnSpaceAndTurnsTheTeacherOnCtrl() throws Exception {
        // The Frame is built on the event thread. The loop keeps the last showing Board it finds;
        // if none is showing, board stays null and the first key call fails.
        SwingUtilities.invokeAndWait(Frame::new);
        Board board = null;
        for (Window w : Window.getWindows()) {
            if (w instanceof Board && w.isShowing()) {
                board = (Board) w;
            }
        }

        key(board, KeyEvent.KEY_PRESSED, KeyEvent.VK_SPACE);
        key(board, KeyEvent.KEY_RELEASED, KeyEvent.VK_SPACE);
        // One press and release of space takes the ammo from 20 to 19.
        assertEquals(19, board.p.getAmmo());
        // Polls every 20 ms for up to 150 rounds, about 3 s, until the counter leaves 0.
        for (int i = 0; i < 150 && board.counter == 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(1, board.counter);
        assertTrue(board.win);

        key(board, KeyEvent.KEY_PRESSED, KeyEvent.VK_SPACE);
        // With control held, teacherState is on, the space press leaves no balls in flight after
        // 100 ms, and the counter stays at 1.
        key(board, KeyEvent.KEY_PRESSED, KeyEvent.VK_CONTROL);
        assertTrue(board.teacherState);
        Thread.sleep(100);
        assertTrue(Dude.getBullets().isEmpty());
        assertEquals(1, board.counter);
        key(board, KeyEvent.KEY_RELEASED, KeyEvent.VK_CONTROL);
        assertFalse(board.teacherState);
        close(board);
    }

    @Test
    public void feedThrowsAndTurnsTheTeacherAndEndRoundRefillsSpentAmmoForTheNextRound() throws Exception {
        Board board = new Board();
        board.setGameInterface(GameFeed.of(20, 20));
        board.prepareGame();
        board.startRound();
        board.animator.join(2000);
        assertEquals(19, board.p.getAmmo());
        assertTrue(board.teacherState);
        assertTrue(board.ptt.state);

        // With ammo forced to 0, firing leaves it at 0 rather than going negative.
        board.p.ammo = 0;
        board.p.fire();
        assertEquals(0, board.p.getAmmo());
        // Ending the round refills the spent ammo back to 20.
        board.endRound();
        assertEquals(20, board.p.getAmmo());

        // the next round acts on the feed again, once the teacher has turned back
        key(board, KeyEvent.KEY_RELEASED, KeyEvent.VK_CONTROL);
        // The new round must spend one ball again from the refilled 20, leaving 19 once the
        // animator thread finishes or 2 s pass.
        board.startRound();
        board.animator.join(2000);
        assertEquals(19, board.p.getAmmo());
        close(board);
    }
}
