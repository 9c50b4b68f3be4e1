/*
 * Drives the pyramids variant in two alternating phases. In the build phase, the player's speed
 * advances pos, and the animations of the newest pyramid are played one after another in their
 * sorted order, each starting 0.1 after the one before it. When the last one is fully done, a new
 * pyramid is placed ahead. The camera phase then moves the eye forward over 40 wake-ups and keeps
 * its view direction. The clone for each next pyramid is made on a background thread started in
 * advance and joined when the pyramid is needed.
 */
package ObsaLia.Puzzle3D;

import ObsaLia.Structions.ObjectLoader;

import java.util.Collections;
import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.WakeupOnElapsedTime;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Behavior of the pyramids variant: builds the pyramid brick by brick by the
 * player's speed, then moves the camera on and places the next pyramid, which
 * is cloned in a background thread.
 */
public class Puzzle3DPyramidsControler extends Behavior implements Runnable {

    /**
     * Re-armed at the end of each processStimulus call.
     */
    protected WakeupOnElapsedTime animationFrameTime = new WakeupOnElapsedTime(25);

    Puzzle3DGame game;

    /**
     * Build progress during the build phase; camera progress from 0 to 1 during the camera phase.
     */
    double pos;

    /**
     * Camera step per wake-up; over 40 steps the eye moves (2.4, 0, 3.6).
     */
    Vector3d moveCamDir = new Vector3d(.06, 0, .09);
    boolean camMoving = false;

    /**
     * Reused look-at point, so no point is allocated per frame.
     */
    Point3d camLookAt = new Point3d();

    /**
     * Clone made by run(); it is read only after join, which makes the thread's write visible to
     * this thread.
     */
    BranchGroup nextBranchGroup = null;

    Thread t;

    public Puzzle3DPyramidsControler(Puzzle3DGame scene) {
        this.game = scene;
        pos = 0;

        // Sorting fixes the build order: the animation at index i starts 0.1·i after the one at
        // index 0.
        if (game.anims.size() > 0) {
            Collections.sort(game.anims, game.anims.get(0).getComparator());
        }

        // Cloning of the next pyramid starts at once, so it runs while the first pyramid is built.
        t = new Thread(this);
        t.start();

    }

    /**
     * Restarts the build of the current pyramid and restores the sorted order.
     */
    public void reset() {
        pos = 0;
        if (game.anims.size() > 0) {
            Collections.sort(game.anims, game.anims.get(0).getComparator());
        }
    }

    public void initialize() {
        wakeupOn(animationFrameTime);
    }

    @Override
    public void processStimulus(Enumeration enmrtn) {

        if (game.gd != null) {
            game.player.updateByGameData(game.gd);
        }

        if (!camMoving) {
            pos += game.player.speed;

            if (pos < 0) {
                pos = 0;
            }

            // each following brick starts its animation 0.1 later than the previous one
            int i = 0;
            // Brick i gets min(pos − 0.1·i, 1) as long as that stays above 0. With 10 bricks and
            // pos 2.05, bricks 0 and 9 (2.05 − 0.9 = 1.15) both get 1, and p ends at 1.05.
            double p = pos;

            boolean wholePyramidDone = false;

            while (p > 0) {
                double res = p;

                if (res > 1.0) {
                    res = 1.0;
                }

                if (i < game.anims.size()) {
                    game.anims.get(i).updateAnimState(res);
                    i++;
                    p -= 0.1;
                } else {
                    // The pyramid counts as done only if the leftover after the last brick is at
                    // least 1: 1.05 clamps to 1 and ends the build, while pos 1.5 leaves 0.5 and
                    // building goes on.
                    if (res == 1.0) {
                        wholePyramidDone = true;
                    }
                    break;
                }

            }

            if (wholePyramidDone) {
                pos = 0.0;
                // pos restarts at 0 and from now on counts camera progress.
                camMoving = true;
                this.addNewShateredModel();

            }

        } else {
            Point3d eyePos = game.getEyePosition();
            Vector3d lookDirection = game.getLookDirection();
            Vector3d lookUp = game.getLookUp();

            eyePos.x += moveCamDir.x;
            eyePos.y += moveCamDir.y;
            eyePos.z += moveCamDir.z;

            // The look-at point is the moved eye plus the old look direction, so the camera slides
            // without turning.
            camLookAt.x = eyePos.x + lookDirection.x;
            camLookAt.y = eyePos.y + lookDirection.y;
            camLookAt.z = eyePos.z + lookDirection.z;

            game.lookAt(eyePos, camLookAt, lookUp);

            // At 0.025 per wake-up, the camera phase lasts 40 wake-ups.
            pos += 0.025;

            if (pos >= 1.0) {
                camMoving = false;
                // the next pyramid builds from its start
                pos = 0.0;
            }

        }

        wakeupOn(animationFrameTime);
    }

    /**
     * Takes the pre-made clone, or makes one, and places it ahead of the camera. It then starts
     * the next background clone and resets the new animations to their start.
     */
    private void addNewShateredModel() {
        //add shetered model

        TransformGroup tg = new TransformGroup();
        tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);

        try {
            // Waits for the background clone, so no other thread clones modelToCopy while its
            // animations are taken below.
            t.join(); // just in case model is not loaded yet
        } catch (InterruptedException ex) {
            ex.printStackTrace();
            // If the wait is interrupted, the clone is made on this thread instead.
            t.interrupt();
            nextBranchGroup = game.modelToCopy.cloneScene(ObjectLoader.RESIZE | ObjectLoader.GENERATE_NORMALS | ObjectLoader.LOAD_ANIMATIONS);
        }

        // Fallback for when no clone has been stored.
        if (nextBranchGroup == null) {
            nextBranchGroup = game.modelToCopy.cloneScene(ObjectLoader.RESIZE | ObjectLoader.GENERATE_NORMALS | ObjectLoader.LOAD_ANIMATIONS);
        }

        BranchGroup model = nextBranchGroup;
        tg.addChild(model);

        game.anims = game.modelToCopy.getAnimations();

        nextBranchGroup = null;
        // The next background clone starts only after nextBranchGroup is cleared and the
        // animations have been read.
        t = new Thread(this);
        t.start();

        Collections.sort(game.anims, game.anims.get(0).getComparator());

        Vector3d pyramidPos = new Vector3d();
        Point3d camEye = game.getEyePosition();
        Vector3d lookDir = game.getLookDirection();

        // 40·moveCamDir equals the camera's whole move in the coming phase, so the pyramid ends 7
        // look-direction lengths ahead of where the camera stops.
        pyramidPos.x = camEye.x + lookDir.x * 7d + moveCamDir.x * 40d;
        pyramidPos.z = camEye.z + lookDir.z * 7d + moveCamDir.z * 40d;
        // Same height as the first pyramid placed by Puzzle3DGame.
        pyramidPos.y = -1.95;

        Transform3D pyramidTransform = new Transform3D();
        pyramidTransform.setTranslation(pyramidPos);

        tg.setTransform(pyramidTransform);

        game.models.add(tg);

        BranchGroup bg2 = new BranchGroup();
        bg2.addChild(tg);
        bg2.setCapability(BranchGroup.ALLOW_DETACH);
        game.modelRoot.addChild(bg2);

        // Each new pyramid starts unbuilt: every animation runs from key position 1 to 0 at state
        // 0.
        for (int i = 0; i < game.anims.size(); i++) {
            game.anims.get(i).setFromKeyPosition(1);
            game.anims.get(i).setToKeyPosition(0);
            game.anims.get(i).updateAnimState(0);
        }

    }

    @Override
    public void run() {

        // Runs on the background thread; each started thread makes exactly one clone.
        BranchGroup bg = game.modelToCopy.cloneScene(ObjectLoader.RESIZE | ObjectLoader.GENERATE_NORMALS | ObjectLoader.LOAD_ANIMATIONS);
        nextBranchGroup = bg;
    }

}
