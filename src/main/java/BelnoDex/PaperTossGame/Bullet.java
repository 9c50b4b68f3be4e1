/*
 * A thrown paper ball with a position, an image, a 37x35 hit box and a visible flag that Board
 * clears on a hit.
 */
package BelnoDex.PaperTossGame;

import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

public class Bullet {

    double x;
    double y;
    Image img;
    Image pb;
    boolean visible;

    public Bullet(int startX, int startY) {

        String location = "./images/paperball.png";

        ImageIcon i = new ImageIcon(location);
        pb = i.getImage();

        ImageIcon newBullet = new ImageIcon("./images/paperball.png");
        img = newBullet.getImage();
        x = startX;
        y = startY;

        visible = true;
    }//Bullet

    /**
     * Each call moves 2 px right and 2 px up. From the start (635,512), the box first overlaps the
     * can's 104x135 box at (810,380) on the 70th call, at (775,372).
     */
    void move() {
        x += 2;

        y -= 2;
    }

    public Rectangle getBounds() {
        return new Rectangle((int) x, (int) y, 37, 35);
    }

    public double getX() {
        return x;
    }

    public boolean getVisible() {
        return visible;
    }

    public double getY() {
        return y;
    }

    public Image getImage() {
        return img;
    }

    public void setVisible(boolean isVisible) {
        visible = isVisible;
    }

}//Bullet
