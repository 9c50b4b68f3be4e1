/*
 * Drives the shooting game on its own thread, stepping about every 20 ms. Every 25 steps it picks
 * a new step vector for the gunsight, pointing toward the target, or away from it when the first
 * getGameData value is negative, with random shake added. It applies that vector each step, and
 * moves the gun a third as far. It fires at random, scoring on the target or removing hit cans and
 * adding new rows. It writes the canvas's position and gun-frame fields directly, and its
 * synchronized methods share this object's lock with the canvas's can drawing.
 */
package BelnoDex.ShootingGame;

import java.util.ArrayList;
import java.util.Random;

public class ShootingController implements Runnable {

    float targetCenterX = 792;
    float targetCenterY = 450;

    int radius = 20;
    /**
     * 220 px: shots at or beyond this distance from the target center score nothing.
     */
    int maxRadius = 11 * radius;
    Random r;
    /**
     * Steps left before run picks a new direction.
     */
    int holdDir = 0;
    
    ShootingGameCanvas canvas;

    /**
     * Mutable float vector; the four-argument forms store the first point minus the second, i.e.
     * the vector from the second point to the first.
     */
    private class Vector2D {

        float x;
        float y;

        Vector2D(float vectorX, float vectorY) {
            x = vectorX;
            y = vectorY;
        }

        Vector2D(float x1, float y1, float x2, float y2) {
            x = x1 - x2;
            y = y1 - y2;
        }

        void setVectFromTo(float x1, float y1, float x2, float y2) {
            x = x1 - x2;
            y = y1 - y2;
        }

        /**
         * A zero vector would give NaN, so run calls this only when a component is nonzero.
         */
        void normalize() {
            float len = (float) Math.sqrt(x * x + y * y);
            x = x / len;
            y = y / len;
        }

    }

    Vector2D helpingVector;

    /**
     * Countdown of the firing animation; 0 means ready to fire.
     */
    int firePos = 0;

    boolean run;

    ShootingGame game;

    static final int canYPos = 480;
    static final int canXStartPos = 140;

    ArrayList<Can> cans;
    /**
     * Rows added since the last restart; its parity picks the next row's layout and which can is
     * aimed at.
     */
    int cansAdd = 0;
    
    public ShootingController(ShootingGame game) {
        run = true;
        // Reads the canvas and, for cans, Can.RATIO, so the canvas must be built and sized first.
        canvas = game.canvas;
        this.game = game;
        if (game.gameVariant ==  ShootingGame.GameVariant.CANS){
            cans = new ArrayList<>();
            addNewCans();
        }
        r = new Random();
        r.setSeed(System.currentTimeMillis());
        helpingVector = new Vector2D(0, 0);
    }
    
    public void stopRunning(){
        run = false;
    }
    
    /**
     * Resetting cansAdd makes the refilled row the full first layout.
     */
    public synchronized void restart(){
        cansAdd = 0;
        if (game.gameVariant ==  ShootingGame.GameVariant.CANS){
            cans.clear();
            addNewCans();
        }
        firePos = 0;
    }
     
    /**
     * The first row fills slots 0 to 16 without 9, giving 16 cans. Later rows use slots 1 to 16
     * when the count is even and 0 to 15 when it is odd, both skipping 9, giving 15 cans each.
     * Example: with RATIO 1, slot 3 sits at x = 140 + 3*55*2 = 470.
     */
    private void addNewCans(){
        int startCan = 0;
        int endCan = 17;
        if (cansAdd != 0){
            if (cansAdd%2==0){
                startCan = 1;
            } else {
                endCan = 16;
            }
        }
        for (int i=startCan; i<endCan; i++){
            if (i!=9){
                cans.add(new Can((int)(canXStartPos+i*Can.WIDTH*2*Can.RATIO), 380 ));
            }
        }
        cansAdd++;
    }
    
    /**
     * One point per full 20 px inside the radius. Example: a shot 60 px from the center gives
     * (220-60)/20 = 8, and the center itself gives 11.
     */
    public int pointForShotOnTarget(int x, int y){
        x = (int) (x - targetCenterX);
        y = (int) (y - targetCenterY);
        float dist = (float) Math.sqrt(x*x + y*y);
        if (dist >= maxRadius){
            return 0;
        }
        return (int)((maxRadius - dist)/radius);
    }
    
    /**
     * Aims at the first can while cansAdd is odd and at the last can while it is even. It
     * subtracts half the gunsight size because the sight is placed by its top-left corner.
     */
    public synchronized void updateTargetCenter(){
        if (cans.size() >0 ){
            Can c = cans.get(0);
            if (cansAdd%2 == 0){
                c = cans.get(cans.size()-1);
            }
            targetCenterX = c.x + Can.WIDTH/2 - canvas.gunsight.getWidth()/2;
            targetCenterY = c.y + Can.HEIGHT/2 - canvas.gunsight.getHeight()/2;
        } else {
            addNewCans();
        }
    }
    
    /**
     * Removes only the first can that contains the point, and adds a new row once the list is
     * empty.
     */
    public synchronized boolean isHitCan(int x, int y){
        for (int i=0; i<cans.size(); i++){
            if (cans.get(i).isHit(x, y)){
                cans.remove(i);
                if (cans.isEmpty()){
                    addNewCans();
                }
                return true;
            }
        }
        return false;
        
    }

    @Override
    public void run() {
        while (run) {
            holdDir--;
            if (game.gameVariant == ShootingGame.GameVariant.CANS){
                updateTargetCenter();
            }
            if (holdDir<=0) {
                
                boolean succes = true;
                float shakeSize = 2;
                if (game.gd!=null){
                    double res = game.gd.getGameData()[0];
                    if (res < 0){
                        succes = false;
                    }
                    // shakeSize = -3*(res-1): 1 gives no shake, 0 gives 3 and 3 gives -6, whose
                    // sign is irrelevant because it scales a value centered on zero.
                    res = res -1;
                    shakeSize = (float) (-3*res);
                }
                holdDir = 25;
                if (succes){
                    // On success the vector runs from the sight toward the target; otherwise it is
                    // reversed and pushes the sight away.
                    helpingVector.setVectFromTo(targetCenterX, targetCenterY, canvas.gunSightPosX, canvas.gunSightPosY);
                } else {
                    helpingVector.setVectFromTo( canvas.gunSightPosX,canvas.gunSightPosY, targetCenterX, targetCenterY);
                }
                float size = (float) Math.sqrt(helpingVector.x * helpingVector.x + helpingVector.y * helpingVector.y);
                if ((helpingVector.x !=0) || (helpingVector.y != 0)){
                    helpingVector.normalize();
                }
                // Far off, the step grows with distance: 300 px away gives a 3 px step and triple
                // shake, while within 100 px the step is 1 px.
                if (size > 100){
                    helpingVector.x *= (size * 0.01F);
                    helpingVector.y *= (size * 0.01F);
                    shakeSize *= (size * 0.01F);
                }
                float px = (float)(r.nextFloat()-0.5)*shakeSize;
                float py = (float)(r.nextFloat()-0.5)*shakeSize;
                helpingVector.x += px;
                helpingVector.y += py;
                
            }
            
            // After a shot, firePos counts down from 10; the second flash frame appears at 7.
            if (firePos > 0) {
                firePos--;
                if (firePos == 7) {
                    canvas.drawedGun = canvas.scaledGunFire2;
                }
            } else {
                canvas.drawedGun = canvas.scaledGun;
            }
            if (firePos == 0) {
                // About a 2% chance per ready step, so roughly one shot per 50 steps.
                if (r.nextFloat() > 0.98F) {
                    firePos = 10;
                    if (game.gameVariant == ShootingGame.GameVariant.TARGET){
                        if (pointForShotOnTarget((int)canvas.gunSightPosX, (int)canvas.gunSightPosY) > 0){
                            canvas.addHitOnPos((int)canvas.gunSightPosX, (int)canvas.gunSightPosY);
                        }
                    }
                    if (game.gameVariant == ShootingGame.GameVariant.CANS){
                        // Cans are tested at the sight's center, so half its size is added to its
                        // top-left corner.
                        isHitCan((int)canvas.gunSightPosX + canvas.gunsight.getWidth()/2,
                                (int)canvas.gunSightPosY + canvas.gunsight.getHeight()/2 );
                    }
                    // Recoil moves the sight 30 units and the gun 10 units up.
                    canvas.gunSightPosY -= 30;
                    canvas.gunPosY -= 10;
                    canvas.drawedGun = canvas.scaledGunFire1;
                }
            }
            canvas.gunSightPosX += helpingVector.x;
            canvas.gunSightPosY += helpingVector.y;

            canvas.gunPosX += helpingVector.x / 3;
            canvas.gunPosY += helpingVector.y / 3;

            canvas.repaint();

            try {
                Thread.sleep(20);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }

    }

}
