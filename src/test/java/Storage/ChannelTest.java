/*
 * Checks the order in which Channel keeps its samples, what getLastNNumber returns when the
 * channel has fewer samples than requested, and the text form produced by toString.
 */
package Storage;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class ChannelTest {

    @Test
    public void keepsSamplesInOrderAndGivesTheNewestN() {
        Channel ch = new Channel(2);
        // An empty channel asked for three values gives back a single zero.
        assertArrayEquals(new double[]{0}, ch.getLastNNumber(3), 0);
        ch.addData(1);
        ch.addData(2);
        // With fewer samples than requested, the stored ones come first and zeros fill the rest.
        assertArrayEquals(new double[]{1, 2, 0}, ch.getLastNNumber(3), 0);
        ch.addData(3);
        ch.addData(4);
        // Four samples added to a channel built with 2 are all kept, and the newest three come
        // back oldest first.
        assertArrayEquals(new double[]{2, 3, 4}, ch.getLastNNumber(3), 0);
        assertEquals("1.0;2.0;3.0;4.0;", ch.toString());
        ch.clear();
        assertEquals(0, ch.getSize());
    }
}
