/*
 * The player: holds the ammo, which starts at toss (20), and the shared list of thrown balls. fire
 * spends one ammo to add a Bullet at a fixed start point. keyPressed throws once per Space press,
 * using a flag that keyReleased clears. Control only prints a message.
 */
package BelnoDex.PaperTossGame;

import java.awt.Image;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;

/**
 * Main character for paper tossing game
 *
 */
public class Dude {

    int x;
    int y;
    Image still;
    Image teacherBack;
    int ammo;
    int toss = 20;
    /**
     * Static, so every Dude shares one list, and each constructor replaces it with an empty one;
     * Board reads it through getBullets.
     */
    static ArrayList bullets;
    ImageIcon s = new ImageIcon("./images/paperball.png");
    PaperTossTeacher t;
    boolean state;
    boolean fire;

    public Dude(int x, int y, String location) {//constructor

        this.ammo = toss;
        this.x = x;
        this.y = y;

        // The argument is overwritten, so the image always comes from this path.
        location = "./images/paperball.png";

        ImageIcon l = new ImageIcon(location);
        still = l.getImage();

        t = new PaperTossTeacher(300, 100, "./images/teacher_front.png");
        ImageIcon tb = new ImageIcon("./images/teacher_front.png");

        teacherBack = tb.getImage();

        bullets = new ArrayList();
        state = false;
        fire = false;

    }//Dude instance

    public static ArrayList getBullets() {
        return bullets;
    }

    public int getToss() {
        return toss;
    }

    public int getAmmo() {
        return ammo;
    }

    public void fire() {

        System.out.println(bullets.size() + " " + ammo);
        // At zero ammo nothing is added, so ammo never drops below zero here.
        if (ammo > 0) {
            ammo--;
            Bullet z = new Bullet(635, 512);
            bullets.add(z);
        }

    }

    public void teacherTurns() {

        t.getImage();
        System.out.println("teacher is front of you!");
    }

    public Image teacherReleased() {

        System.out.println("teacher is back");
        return teacherBack;
    }

    public int getX() {
        return x;
    }

    public Image getImage() {
        return still;
    }

    public void keyPressed(KeyEvent e) {

        int key = e.getKeyCode();

        // fire stays true until Space is released, so holding Space throws only one ball even when
        // the key repeats.
        if (key == KeyEvent.VK_SPACE && !fire) {
            fire();
            fire = true;

        }

        if (key == KeyEvent.VK_CONTROL) {

            state = true;
            teacherTurns();
        }

    }//keyPressed

    public void keyReleased(KeyEvent e) {

        int key = e.getKeyCode();

        if (key == KeyEvent.VK_SPACE) {
            fire = false;
        }

        if (key == KeyEvent.VK_CONTROL) {
            teacherReleased();
        }

    }//keyReleased

}//Dude
