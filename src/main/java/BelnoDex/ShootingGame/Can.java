/*
 * A can: its top-left position and an isHit test on an unscaled 55x100 box that excludes the
 * edges. Every can shares the single RATIO.
 */
package BelnoDex.ShootingGame;

public class Can {

    int x;
    int y;

    static final int WIDTH = 55;
    static final int HEIGHT = 100;
    static float RATIO;

    Can(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static void setRatio(float r) {
        RATIO = r;
    }

    public boolean isHit(int shotX, int shotY) {
        if ((shotX > x) && (shotX < x + WIDTH) && (shotY > y) && (shotY < y + HEIGHT)) {
            return true;
        }
        return false;

    }
}
