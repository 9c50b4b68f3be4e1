package ObsaLia.Support;

import ObsaLia.Puzzle3D.KeyPosition;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.vecmath.Vector3d;

/**
 * Obslúha všetky Mouse- a Keyboard- povely, aby manuálne rozmiestnil
 * objekt z Animation.
 * 
 */
public class AnimSetter implements MouseListener, MouseMotionListener, MouseWheelListener, KeyListener {
    /**
     * Manager celej hry.
     */
    AnimationCreationApp game;
    
    /**
     * Práve editované Keyframe v Anim.
     */
    KeyPosition keyPosition;
    
    /**
     * Os, pozdĺž ktorej sa vykonávajú transformácie.
     */
    public enum Axis {
        X, Y, Z
    };
    /**
     * Starts as X. The 'x', 'y' and 'z' keys switch it.
     */
    public Axis axis;
    
    /**
     * Posledná X-ová pozícia myši pri ťahaní.
     */
    int mouseClickedPosX;
    
    /**
     * Bool, ktorý rozhodne, či translácia by bola vykonaná alebo rotácia.
     */
    boolean translation = true, rotation = false;
    
    /**
     * Vytvorí správcu vstupu a základný Keyframe.
     */
    public AnimSetter(AnimationCreationApp Game) {
        game = Game;
        axis = Axis.X;
        // The starting keyframe is at the origin with zero rotation and is named "state1".
        keyPosition = new KeyPosition(new Vector3d(), 0, 0, 0, "state1");

    }

    /**
     * Dostane MouseClick Events po klikne na Scene.
     */
    @Override
    public void mouseClicked(MouseEvent e) {
    }

    /**
     * Zapamätá si X-ovú pozíciu myši pri stlačení tlačidla.
     */
    @Override
    public void mousePressed(MouseEvent e) {
        // Reference point for the first drag delta.
        mouseClickedPosX = e.getX();
    }

    /**
     * Po uvoľnení stredného tlačidla upovedomí hru.
     */
    @Override
    public void mouseReleased(MouseEvent e) {
        // Only a middle-button release notifies the game.
        if (e.getButton() == MouseEvent.BUTTON2) {
            game.midleButtonPressed();
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    /**
     * Vykoná požadovaný Transformácie na aktuálny keyframe.
     * @param e MouseDragg Event
     */
    @Override
    public void mouseDragged(MouseEvent e) {
        // Positive when the mouse moves left, since it is the previous X minus the current X.
        int px = (mouseClickedPosX - e.getX());
        if (translation) {
            switch (axis) {
                case X:
                    // 100 pixels move 1 unit. A 30-pixel drag to the left adds 0.3.
                    keyPosition.addToXTrans(px / 100d);
                    break;
                case Y:
                    keyPosition.addToYTrans(px / 100d);
                    break;
                case Z:
                    keyPosition.addToZTrans(px / 100d);
                    break;
            }

        } else if (rotation) {
            switch (axis) {
                case X:
                    // 50 pixels add 1 to the angle. A 30-pixel drag to the left adds 0.6.
                    keyPosition.rotX += px / 50d;
                    break;
                case Y:
                    keyPosition.rotY += px / 50d;
                    break;
                case Z:
                    keyPosition.rotZ += px / 50d;
                    break;
            }
        }
        // The reference is reset on every drag event, so each delta covers only the movement since
        // the last event.
        mouseClickedPosX = e.getX();
        game.updateAnim();
    }

    @Override
    public void mouseMoved(MouseEvent e) {
    }

    /**
     * Dostáva MouseWheel Events po klikne na Scene.
     */
    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
    }

    /**
     * Dostane KeyTyped Events po klikne na Scene.
     */
    @Override
    public void keyTyped(KeyEvent e) {
    }

    /**
     * Nastaví meno aktuálneho keyframe.
     */
    public void setKeyFrameName(String s) {
        keyPosition.name = s;
    }

    public KeyPosition getActualKeyPosition() {
        return keyPosition;
    }

    /**
     * Mění druh transformácie podľa klávesy:
     *  x, y, z nastaví os, t transláciu, r rotáciu,
     *  n vytvorí nový keyframe, ostatné klávesy dostane hra.
     */
    @Override
    public void keyPressed(KeyEvent e) {
        // Only lowercase characters match. 'X' and other keys go to the game.
        if (e.getKeyChar() == 'x') {
            System.out.println("Axis x set");
            axis = Axis.X;
        } else if (e.getKeyChar() == 'y') {
            System.out.println("Axis y set");
            axis = Axis.Y;
        } else if (e.getKeyChar() == 'z') {
            System.out.println("Axis z set");
            axis = Axis.Z;
        } else if (e.getKeyChar() == 't') {
            System.out.println("Translate true");
            // Exactly one of translation and rotation is kept true.
            translation = true;
            rotation = false;
        } else if (e.getKeyChar() == 'r') {
            System.out.println("Rotating true");
            rotation = true;
            translation = false;
        } else if (e.getKeyChar() == 'n') {
            System.out.println("Creating new keyPosition");
            game.createNewKeyFrame();
        } else {
            // Keys not handled here are passed on to the game.
            game.keyPressed(e);
        }
    }

    /**
     * Dostane kľúčový Released Events po klikne na Scene.
     */
    @Override
    public void keyReleased(KeyEvent e) {
    }
}
