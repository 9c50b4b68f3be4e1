package BelnoDex.ShootingGame;

import gameData.Game;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.WindowConstants;

/**
 * Hosts the shooting game window. The constructor builds and sizes the canvas before creating the
 * controller, because the controller reads the canvas and the can scale that sizing sets. As a
 * standalone window it shows itself and starts the loop at once; otherwise it stays hidden until
 * prepareGame or startRound. endRound stops the loop, then clears cans, the firing state and hit
 * marks for the next round.
 */
public class ShootingGame extends Game {

    ShootingGameCanvas canvas;
    ShootingController controller;
    GameVariant gameVariant;

    @Override
    public void closeGame() {
        controller.stopRunning();
    }

    public static enum GameVariant {TARGET, CANS};
    
    public ShootingGame() {
        // Defaults to an embedded, hidden window with the target variant.
        this(false, GameVariant.TARGET);
    }
           
    public ShootingGame(boolean aloneWindow, GameVariant gameVariant) {
        this.gameVariant = gameVariant;
        setTitle("Shooting game");
        setSize(1210, 700);

        canvas = new ShootingGameCanvas(this);

        canvas.setBounds(0, 0, 1200, 665);

        // Must follow setBounds, since the scale is computed from the canvas size.
        canvas.newSizeSet();
        add(canvas);

        canvas.paint(getGraphics());

        controller = new ShootingController(this);

        if (aloneWindow) {
            setVisible(true);
            Thread t = new Thread(controller);
            t.start();
            setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        } else {
            setVisible(false);
        }

        addWindowListener(new WindowListener() {

            @Override
            public void windowOpened(WindowEvent e) {
            }

            @Override
            public void windowClosing(WindowEvent e) {
            }

            @Override
            public void windowClosed(WindowEvent e) {
            }

            @Override
            public void windowIconified(WindowEvent e) {
            }

            @Override
            public void windowDeiconified(WindowEvent e) {
            }

            @Override
            public void windowActivated(WindowEvent e) {
            }

            @Override
            public void windowDeactivated(WindowEvent e) {
            }
        }
        );
    }

    @Override
    public void prepareGame() {
        setVisible(true);
    }

    @Override
    public void startRound() {
        setVisible(true);

        // Each call starts another thread on the same controller, so endRound must come between
        // rounds.
        Thread t = new Thread(controller);
        controller.run = true;
        t.start();

    }

    @Override
    public void endRound() {
        controller.stopRunning();
        controller.restart();
        canvas.restart();
    }

    public static void main(String[] args) {
        new ShootingGame(true, ShootingGame.GameVariant.CANS);
    }

}
