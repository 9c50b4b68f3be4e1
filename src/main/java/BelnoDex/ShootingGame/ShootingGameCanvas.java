/*
 * Draws the shooting game. The constructor loads the images for the chosen variant, and newSizeSet
 * scales them all by one factor. paint draws the background, then hit marks (TARGET) or the
 * controller's cans (CANS), then the current gun frame and the gunsight. Positions are kept in
 * unscaled background units and multiplied by ratio when drawn. The controller thread writes the
 * position fields and drawedGun while paint reads them.
 */
package BelnoDex.ShootingGame;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

public class ShootingGameCanvas extends JComponent {

    BufferedImage background;
    BufferedImage gun;
    BufferedImage gunFire1;
    BufferedImage gunFire2;
    BufferedImage hit;
    BufferedImage gunsight;
    BufferedImage can;

    Image scaledCan;
    Image scaledBackground;
    Image scaledGun;
    Image scaledGunFire1;
    Image scaledGunFire2;
    Image scaledHit;
    Image scaledGunsight;

    /**
     * The gun frame currently shown; the controller switches it between the plain and the two
     * firing frames.
     */
    Image drawedGun;

    /**
     * Top-left corners in unscaled units, moved each step by the controller.
     */
    float gunPosX = 1000;
    float gunPosY = 650;

    float gunSightPosX = 700;
    float gunSightPosY = 440;

    /**
     * Scale from background pixels to canvas pixels, set by newSizeSet.
     */
    float ratio;

    ArrayList<Point> hitsPos = new ArrayList<>();

    ShootingGame game;

    public ShootingGameCanvas(ShootingGame game) {
        this.game = game;
        try {
            if (game.gameVariant ==  ShootingGame.GameVariant.CANS){
                background = ImageIO.read(new File("./images/scena_bez_terce.png"));
                can = ImageIO.read(new File("./images/plechovka.png"));
            } else {
                background = ImageIO.read(new File("./images/scena.png"));
            }
            
            gun = ImageIO.read(new File("./images/zbran.png"));
            gunFire1 = ImageIO.read(new File("./images/zbran_vystrel.png"));
            gunFire2 = ImageIO.read(new File("./images/zbran_vystrel2.png"));
            hit = ImageIO.read(new File("./images/zasah.png"));
            gunsight = ImageIO.read(new File("./images/zamerovac.png"));
            
        } catch (IOException ex) {
            // On a failed read the trace is printed and that image field stays null.
            ex.printStackTrace();
        }
    }

    @Override
    public void paint(Graphics g) {
        g.drawImage(scaledBackground, 0, 0, this);

        if (game.gameVariant ==  ShootingGame.GameVariant.TARGET){
            for (int i = 0; i < hitsPos.size(); i++) {
                g.drawImage(scaledHit, (int) (hitsPos.get(i).x * ratio), (int) (hitsPos.get(i).y * ratio), this);
            }
        } else {
            // controller is null while the game constructor is still painting; its lock keeps
            // the game loop from changing the cans while they are drawn.
            if (game.controller != null){
                synchronized (game.controller) {
                    for (int i = 0; i < game.controller.cans.size(); i++) {
                        g.drawImage(scaledCan, (int) (game.controller.cans.get(i).x * ratio),
                                 (int) (game.controller.cans.get(i).y * ratio), this);
                    }
                }
            }
        }
        
        g.drawImage(drawedGun, Math.round(gunPosX * ratio), Math.round(gunPosY * ratio), this);
        g.drawImage(scaledGunsight, Math.round(gunSightPosX*ratio), Math.round(gunSightPosY* ratio), this);
    }

    public void newSizeSet() {

        // Example: a 1200x665 canvas with a 1600x900 background gives 0.75 by width and about
        // 0.739 by height; 0.75 is kept, so the background becomes 1200x675 and 10 px of height
        // fall outside.
        Dimension s = getSize();
        float ratioWidth = (float) s.width / background.getWidth();
        ratio = (float) s.height / background.getHeight();

        if (ratioWidth > ratio) {// take the larger ratio so the whole area is filled, overflow is cropped
            ratio = ratioWidth;
        }
        
        if (game.gameVariant ==  ShootingGame.GameVariant.CANS){
            // Cans get the same factor, which the controller uses to space them.
            Can.setRatio(ratio);
            scaledCan = can.getScaledInstance((int) (can.getWidth() * ratio), (int) (can.getHeight() * ratio), Image.SCALE_SMOOTH);
        }
        scaledBackground = background.getScaledInstance((int) (background.getWidth() * ratio), (int) (background.getHeight() * ratio), Image.SCALE_SMOOTH);

        scaledGun = gun.getScaledInstance((int) (gun.getWidth() * ratio), (int) (gun.getHeight() * ratio), Image.SCALE_SMOOTH);
        scaledGunFire1 = gunFire1.getScaledInstance((int) (gunFire1.getWidth() * ratio), (int) (gunFire1.getHeight() * ratio), Image.SCALE_SMOOTH);
        scaledGunFire2 = gunFire2.getScaledInstance((int) (gunFire2.getWidth() * ratio), (int) (gunFire2.getHeight() * ratio), Image.SCALE_SMOOTH);

        scaledHit = hit.getScaledInstance((int) (hit.getWidth() * ratio), (int) (hit.getHeight() * ratio), Image.SCALE_SMOOTH);

        scaledGunsight = gunsight.getScaledInstance((int) (gunsight.getWidth() * ratio), (int) (gunsight.getHeight() * ratio), Image.SCALE_SMOOTH);

        // Shows the plain gun frame again.
        drawedGun = scaledGun;
    }

    public void addHitOnPos(int x, int y) {
        // Stored unscaled; paint multiplies by ratio.
        hitsPos.add(new Point(x, y));
    }

    public void restart() {
        if (hitsPos != null) {
            // Clears the hit marks between rounds.
            hitsPos.clear();
        }
    }

}
