package testdata;

import java.awt.Window;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

/**
 * Closes a game window as its close button does.
 */
public final class Windows {

    private Windows() {
    }

    /**
     * @return whether the window is gone afterwards
     */
    public static boolean close(Window window) throws Exception {
        SwingUtilities.invokeAndWait(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
        return !window.isDisplayable();
    }
}
