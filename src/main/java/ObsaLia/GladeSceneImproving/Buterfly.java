/*
 * Animates one butterfly: a clone of a shared model sits under a translation group and a yaw group
 * and flaps between two key positions while following a Path through the flight box. The manager's
 * owner calls update once per controller tick. Each call samples the path at the current time for
 * the position, advances time and turns the model toward the next sample. Gliding is chosen when
 * consecutive samples lie close together: the wings are held and looping stops for 15 to 30 ticks,
 * after which a counter forces a stretch of flapping before the next glide.
 */
package ObsaLia.GladeSceneImproving;

import ObsaLia.Airplane.Path;
import ObsaLia.Puzzle3D.Puzzle3DAnimation;
import ObsaLia.Structions.BoundingBox;
import ObsaLia.Structions.ObjScene;
import ObsaLia.Structions.ObjectLoader;
import ObsaLia.Utilities;

import java.util.ArrayList;
import java.util.Random;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

public class Buterfly {

    Vector3d position;

    Vector3d flyDirection;

    BranchGroup root;

    TransformGroup tgTrans;

    /**
     * Reused on every update; it keeps the scale set in the constructor, so only its translation
     * is rewritten.
     */
    Transform3D trans;
    TransformGroup tgRot;

    Transform3D rot;


    ArrayList<Puzzle3DAnimation> anims;

    private BranchGroup modelRoot;

    float scale;

    Path path;
    double time;

    public static final double TIME_STEP = 0.0035;
    public static final double GLIDE_SPEED = 0.080;

    /**
     * glide_time counts ticks of the current glide; atLeastFlyTime counts ticks that must pass
     * before another glide may begin.
     */
    int glide_time = 0;
    int atLeastFlyTime = 0;

    Random r;

    public Buterfly(ObjScene copyModel, Vector3f position, Vector3f direction, float scale, BoundingBox flyBB, Random r) {

        root = new BranchGroup();
        root.setCapability(BranchGroup.ALLOW_DETACH);
        this.position = new Vector3d(position);
        this.flyDirection = new Vector3d(direction);
        tgTrans = new TransformGroup();
        tgTrans.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        tgRot = new TransformGroup();
        tgRot.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);

        this.scale = scale;
        trans = new Transform3D();
        trans.setTranslation(this.position);
        trans.setScale(scale);


        tgTrans.setTransform(trans);

        rot = new Transform3D();
        tgRot.setTransform(rot);

        modelRoot = copyModel.cloneScene(ObjectLoader.RESIZE | ObjectLoader.GENERATE_NORMALS | ObjectLoader.LOAD_ANIMATIONS);
        anims = new ArrayList<>();
        for (int i = 0; i < copyModel.getAnimations().size(); i++) {
            anims.add(copyModel.getAnimations().get(i));
        }

        this.r = r;

        int from = 0;
        int to = 1;
        // Half of the butterflies play the flap from key 1 to key 0, and startFrame (0 to 2)
        // staggers the phase within the 3-frame loop so the wings don't beat together.
        if (this.r.nextInt() % 2 == 0) {
            from = 1;
            to = 0;
        }
        int startFrame = Math.abs(r.nextInt() % 3);
        for (int i = 0; i < anims.size(); i++) {
            anims.get(i).setFromKeyPosition(from);
            anims.get(i).setToKeyPosition(to);
            anims.get(i).setAnimationRun(true);
            anims.get(i).setLoop(true);
            anims.get(i).setLoopLength(3);
            anims.get(i).setFrame(startFrame);
        }


        tgTrans.addChild(tgRot);
        tgRot.addChild(modelRoot);
        root.addChild(tgTrans);

        path = new Path(this.position, flyBB);
        // A random start in [0,1) spreads the butterflies along their paths.
        time = r.nextDouble();


    }

    public void update() {

        Vector3d newPos = path.getCurrPosition(time);

        trans.setTranslation(newPos);

        tgTrans.setTransform(trans);

        // Keeps time near [0,1]: for example, 1.0021 becomes 0.0021 before the step is added.
        if (time > 1.0) {
            time -= 1.0;
        }
        time += TIME_STEP;
        Vector3d nextPos = path.getNextPosition(time);
        Vector3d direction = new Vector3d();

        // gliding
        double dist = Utilities.getDistance(newPos, nextPos);
        // A glide starts when the next sample is under GLIDE_SPEED away. Once started, it
        // continues whatever the distance until it reaches 15 ticks, and it may go on up to 30
        // while the samples stay close. No glide starts or continues while atLeastFlyTime is above
        // zero.
        if (((dist < GLIDE_SPEED && glide_time < 30) || (glide_time > 0 && glide_time < 15)) && atLeastFlyTime == 0) {
            glide_time++;
            if (glide_time == 30) {
                // nextInt() may be negative, so the forced flight lasts 11 to 19 ticks.
                atLeastFlyTime = r.nextInt() % 5 + 15;
            }

            for (int i = 0; i < anims.size(); i++) {
                anims.get(i).setLoop(false);
                anims.get(i).updateAnimState(0.5);
            }

            //small speed on glide
            if (dist < GLIDE_SPEED / 2) {
                // The translation is already set, so here newPos only affects the heading below;
                // the extra TIME_STEP moves the next call further along the path.
                newPos = nextPos;
                time += TIME_STEP;
                nextPos = path.getNextPosition(time);
            }
        } else {
            // Ending a glide that lasted at least 15 ticks turns looping back on so the wings flap
            // again.
            if (glide_time >= 15) {
                glide_time = 0;
                if (atLeastFlyTime > 0) {
                    atLeastFlyTime--;
                }

                for (int i = 0; i < anims.size(); i++) {
                    anims.get(i).setLoop(true);
                    anims.get(i).updateAnimState();

                }
            } else {
                if (atLeastFlyTime > 0) {
                    atLeastFlyTime--;
                }
                glide_time = 0;
                for (int i = 0; i < anims.size(); i++) {
                    anims.get(i).updateAnimState();

                }
            }
        }
        direction.x = (nextPos.x - newPos.x);
        direction.y = (nextPos.y - newPos.y);
        direction.z = (nextPos.z - newPos.z);
        double angle = 0;
        // Computes the heading angle in the x-z plane like atan2(z, x); the tolerance avoids
        // dividing by a near-zero x. Example: direction (1,0,0) gives angle 0 and rotY(-π/2), and
        // (0,0,1) gives π/2 and rotY(-π).
        if (direction.x > 0.000001 || direction.x < -0.000001) {
            double value = direction.z / direction.x;

            if (direction.x > 0) {
                angle = Math.atan(value);
            } else {
                angle = Math.PI + Math.atan(value);
            }
        } else {
            if (direction.z > 0) {
                angle = Math.PI / 2;
            } else {
                angle = -Math.PI / 2;
            }
        }
        rot.rotY(-Math.PI / 2 - angle);

        tgRot.setTransform(rot);


    }
}
