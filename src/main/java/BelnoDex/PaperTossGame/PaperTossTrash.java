/*
 * The trash-can target: a stored position and image, whose 104x135 box from getBounds is what
 * Board tests balls against. getX and getY return the stored coordinates in place of the panel's
 * own.
 */
package BelnoDex.PaperTossGame;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class PaperTossTrash extends JPanel {

    //TODO: make image visible
    Image img;
    int x;
    int y;

    PaperTossTrash(int startX, int startY, String location) {
        this.x = startX;
        this.y = startY;

        // The argument is overwritten, so the image always comes from this path.
        location = "./images/trashcan.png";
        ImageIcon l = new ImageIcon(location);
        img = l.getImage();
    }

    public void drawTrashCan(Graphics g) {
        g.drawImage(img, x, y, null);

    }//drawTrashCan

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getY() {
        return y;
    }

    public Image getImage() {
        return img;
    }

    @Override
    public Rectangle getBounds() {
        return new Rectangle(x, y, 104, 135);
    }

}//PaperTossTrash
