package ObsaLia.Puzzle3D;

import ObsaLia.Structions.BoundingBox;

import java.util.ArrayList;
import java.util.Comparator;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Geometry;
import javax.media.j3d.Node;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * An animated part of a scene. It consists of a translation and three rotation
 * transforms in form of {@link TransformGroup} objects, which interpolate
 * between stored key positions. A pivot point for rotation in the middle of
 * the part can be set by {@link #setCenterOfObject(Vector3d)} or
 * {@link #setBoundingBox(BoundingBox)}.
 *
 * The interpolated key positions are chosen by
 * {@link #setFromKeyPosition(int)} and {@link #setToKeyPosition(int)}.
 */
public class Puzzle3DAnimation {

    /**
     * Scene graph order: animRoot, tTrans, tRotX, tRotY, tRotZ, then the optional tTransToAxis and
     * the subtree. A vertex is shifted to the pivot, rotated about Z, then Y, then X, and finally
     * translated.
     */
    TransformGroup tRotX;
    TransformGroup tRotY;
    TransformGroup tRotZ;
    TransformGroup tTrans;
    TransformGroup tTransToAxis;

    Transform3D rotX;
    Transform3D rotY;
    Transform3D rotZ;
    Transform3D trans;
    Transform3D transToAxis;

    BranchGroup animRoot;

    ArrayList<KeyPosition> keyPositions;

    /**
     * Stays -1 until the first key position is added; update() before that throws.
     */
    int actualKeyPos;
    String animName;

    BranchGroup subRoot;

    int fromAnim = 0;
    int toAnim = 0;

    boolean loop = false;

    boolean animRun = false;
    int frame = 0;
    int loopLength = 5;

    BoundingBox bb = null;
    Vector3d centerOfObject = null;
    boolean isSetTrueRotAroundAxis = false;

    /**
     * Scratch vectors reused by every update, so no objects are created per frame.
     */
    Vector3d helpPos1 = new Vector3d();
    Vector3d helpPos2 = new Vector3d();
    Vector3d pos = new Vector3d();

    public Puzzle3DAnimation(String animName) {
        actualKeyPos = -1;

        keyPositions = new ArrayList<KeyPosition>();

        animRoot = new BranchGroup();
        animRoot.setCapability(BranchGroup.ALLOW_DETACH);

        tRotX = new TransformGroup();
        tRotY = new TransformGroup();
        tRotZ = new TransformGroup();
        tTrans = new TransformGroup();

        rotX = new Transform3D();
        rotY = new Transform3D();
        rotZ = new Transform3D();
        trans = new Transform3D();

        tRotX.setTransform(rotX);
        tRotY.setTransform(rotY);
        tRotZ.setTransform(rotZ);
        tTrans.setTransform(trans);

        animRoot.addChild(tTrans);
        tTrans.addChild(tRotX);
        tRotX.addChild(tRotY);
        tRotY.addChild(tRotZ);


        // Transforms must be writable so they can be animated once the graph is live.
        tRotX.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        tRotY.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        tRotZ.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        tTrans.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);

        subRoot = null;

        this.animName = animName;
    }

    public Puzzle3DAnimation(BranchGroup subTree) {
        actualKeyPos = -1;

        keyPositions = new ArrayList<KeyPosition>();

        animRoot = new BranchGroup();
        animRoot.setCapability(BranchGroup.ALLOW_DETACH);
        
        tRotX = new TransformGroup();
        tRotY = new TransformGroup();
        tRotZ = new TransformGroup();
        tTrans = new TransformGroup();

        rotX = new Transform3D();
        rotY = new Transform3D();
        rotZ = new Transform3D();
        trans = new Transform3D();

        tRotX.setTransform(rotX);
        tRotY.setTransform(rotY);
        tRotZ.setTransform(rotZ);
        tTrans.setTransform(trans);

        animRoot.addChild(tTrans);
        tTrans.addChild(tRotX);
        tRotX.addChild(tRotY);
        tRotY.addChild(tRotZ);
        subRoot = subTree;
        tRotZ.addChild(subTree);

        tRotX.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        tRotY.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        tRotZ.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        tTrans.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);

        tTrans.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
        tTrans.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

        animName = subTree.getName();
    }

    /**
     * Copies key positions by value and keeps the source's from and to indices and pivot. The
     * subtree, frame counter, loop settings and run state are not taken, so the copy shows no
     * geometry until setSubTree is called.
     */
    private Puzzle3DAnimation(Puzzle3DAnimation anim)
    {
        actualKeyPos = -1;
        this.fromAnim = anim.fromAnim;
        this.toAnim = anim.toAnim;

        keyPositions = new ArrayList<KeyPosition>();

        animRoot = new BranchGroup();
        animRoot.setCapability(BranchGroup.ALLOW_DETACH);
        
        tRotX = new TransformGroup();
        tRotY = new TransformGroup();
        tRotZ = new TransformGroup();
        tTrans = new TransformGroup();

        rotX = new Transform3D();
        rotY = new Transform3D();
        rotZ = new Transform3D();
        trans = new Transform3D();

        tRotX.setTransform(rotX);
        tRotY.setTransform(rotY);
        tRotZ.setTransform(rotZ);
        tTrans.setTransform(trans);

        animRoot.addChild(tTrans);
        tTrans.addChild(tRotX);
        tRotX.addChild(tRotY);
        tRotY.addChild(tRotZ);

        tRotX.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        tRotY.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        tRotZ.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        tTrans.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);


        for (int i = 0; i < anim.keyPositions.size(); i++) {
            anim.keyPositions.get(i).getTranslation(helpPos1);
            // Added directly instead of through addKeyPosition: the copied translations already
            // hold the pivot offset and must not get it twice.
            KeyPosition kp = new KeyPosition(helpPos1, anim.keyPositions.get(i).rotX
                    , anim.keyPositions.get(i).rotY, anim.keyPositions.get(i).rotZ
                    , anim.keyPositions.get(i).name);

            keyPositions.add(kp);
        }

        animName = anim.animName;
        actualKeyPos = anim.fromAnim;

        // The box is checked first because setBoundingBox also fills centerOfObject.
        if(anim.isSetTrueRotAroundAxis && anim.bb != null)
        {
            // A new box built from the source's corners, so the copy shares no box with it.
            BoundingBox helpBB = new BoundingBox((float)anim.bb.getLower().x, (float)anim.bb.getLower().y, (float)anim.bb.getLower().z);
            helpBB.enlargeBox((float)anim.bb.getUpper().x, (float)anim.bb.getUpper().y, (float)anim.bb.getUpper().z);
            setBoundingBox(helpBB);
        }
        else
        {
            if(anim.isSetTrueRotAroundAxis && anim.centerOfObject != null)
            {
                Vector3d helpCenter = new Vector3d(anim.centerOfObject);
                setCenterOfObject(helpCenter);
            }
        }
        // Shows the starting pose only when that index exists; otherwise the transforms stay
        // identity. It comes after the pivot, which sets the translation to its center.
        if(keyPositions.size() > actualKeyPos) update();
    }

    /**
     * The part will rotate around the center of this bounding box.
     * @param bb is BoundingBox (getLower and getUpper must not be null)
     */
    public void setBoundingBox(BoundingBox bb) {
        // Call before adding key positions: addKeyPosition adds the center only to positions added
        // after this.
        this.bb = bb;

        isSetTrueRotAroundAxis = true;

        transToAxis = new Transform3D();
        tTransToAxis = new TransformGroup();

        Point3d lower = bb.getLower();
        Point3d upper = bb.getUpper();

        // Example: lower (0, 0, 0) and upper (2, 4, 6) give center (1, 2, 3). The subtree is moved
        // by (-1, -2, -3), rotated about the origin and moved back, so it rotates about the box
        // center with no net shift.
        transToAxis.setTranslation(new Vector3d(-(lower.x + upper.x) / 2, -(lower.y + upper.y) / 2, -(lower.z + upper.z) / 2));
        trans.setTranslation(new Vector3d((lower.x + upper.x) / 2, (lower.y + upper.y) / 2, (lower.z + upper.z) / 2));
        centerOfObject = new Vector3d((lower.x + upper.x) / 2, (lower.y + upper.y) / 2, (lower.z + upper.z) / 2);

        tTransToAxis.setTransform(transToAxis);
        tTrans.setTransform(trans);

        tRotZ.addChild(tTransToAxis);

        // The subtree moves under the pivot group, so it is offset by transToAxis before the
        // rotations.
        if (subRoot != null) {
            subRoot.detach();
            tTransToAxis.addChild(subRoot);
        }
    }

    /**
     * The part will rotate around the given center, the same way as with
     * setBoundingBox() but without the need of a bounding box.
     * @param center is exact center of object
     */
    public void setCenterOfObject(Vector3d center)
    {
        isSetTrueRotAroundAxis = true;

        transToAxis = new Transform3D();
        tTransToAxis = new TransformGroup();

        transToAxis.setTranslation(new Vector3d(-center.x, -center.y, -center.z));
        trans.setTranslation(new Vector3d(center.x, center.y, center.z));

        tTransToAxis.setTransform(transToAxis);
        // Stores the given vector itself, not a copy. Later changes to it alter the offset given
        // to new key positions and the comparator's ordering.
        centerOfObject = center;
        tTrans.setTransform(trans);

        tRotZ.addChild(tTransToAxis);
        if (subRoot != null) {
            subRoot.detach();
            tTransToAxis.addChild(subRoot);
        }

    }

    /**
     * Returns bounding box of the part.
     * @return BoundingBox or null
     */
    public BoundingBox getBoundingBox() {
        return bb;
    }

    /**
     * Has it this animation to be a playing cyclic?
     * @return true or false
     */
    public boolean isLoop() {
        return loop;
    }

    /**
     * Before run the animation we can decide its cycling.
     * @param loop if true then cyclic
     */
    public void setLoop(boolean loop)
    {
        this.loop = loop;
    }

    /**
     * Tells if the animation is running.
     * @return true is running
     */
    public boolean isAnimationRun()
    {    
        return animRun;
    }

    /**
     * Animation starting.
     * @param run is true animation will start
     */
    public void setAnimationRun(boolean run)
    {
        animRun = run;
    }

    /**
     * Number of animation frames.
     * @return a length of animation
     */
    public int getLoopLength()
    {
        return loopLength;
    }

    /**
     * Sets in a number of frames of animation.
     * @param length a number of displaying frames in animation
     */
    public void setLoopLength(int length)
    {
        loopLength = length;
    }

    /**
     * Subtree is a part of 3D geometry. Can have or not have bounding box.
     * @param bg is BranchGroup
     */
    public void setSubTree(BranchGroup bg)
    {
        // Only the first subtree is taken; later calls are ignored while one is set. It goes under
        // the pivot group if one exists.
        if (subRoot == null) {
            subRoot = bg;
            if (isSetTrueRotAroundAxis) {
                tTransToAxis.addChild(bg);
            } else {
                tRotZ.addChild(bg);
            }
        }
    }

    /**
     * Returns a group node responsible for animation {@link BranchGroup}
     * @return root of animation
     */
    public BranchGroup getAnimRoot()
    {
        return animRoot;
    }

    /**
     * Depth-first search that descends only BranchGroup and TransformGroup children and returns
     * the first Shape3D's geometry. Other node types and null give null.
     */
    private Geometry lookForGeometry(Node n)
    {
        if (n instanceof BranchGroup) {
            BranchGroup bg = (BranchGroup) n;
            for (int i = 0; i < bg.numChildren(); i++) {
                Geometry g = lookForGeometry(bg.getChild(i));
                if (g != null) {
                    return g;
                }
            }
        } else {

            if (n instanceof Shape3D) {
                return ((Shape3D) n).getGeometry();
            } else {

                if (n instanceof TransformGroup) {
                    TransformGroup tr = (TransformGroup) n;
                    for (int i = 0; i < tr.numChildren(); i++) {
                        Geometry g = lookForGeometry(tr.getChild(i));
                        if (g != null) {
                            return g;
                        }
                    }
                }

            }

        }

        return null;
    }

    /**
     * Returns the geometry of the first Shape3D found in the subtree or null
     * if there isn't any.
     *
     * @return Geometry object or null
     */
    public Geometry getGeometry()
    {
        return lookForGeometry(subRoot);
    }

    /**
     * Add a new key position of animation into list of key positions of this animation.
     * @param keyPosition
     */
    public void addKeyPosition(KeyPosition keyPosition) {
        // Changes the given KeyPosition itself: its translation is shifted by the pivot, so
        // passing the same object twice, or to two animations, shifts it twice.
        if (isSetTrueRotAroundAxis && bb != null) {
            Vector3d add = new Vector3d((bb.getLower().x + bb.getUpper().x) / 2, (bb.getLower().y + bb.getUpper().y) / 2, (bb.getLower().z + bb.getUpper().z) / 2);

            keyPosition.setAddToTrans(add);
        } else {
            if (isSetTrueRotAroundAxis && centerOfObject != null) {
                Vector3d add = new Vector3d(centerOfObject);
                keyPosition.setAddToTrans(add);
            }
        }

        keyPositions.add(keyPosition);
        // The newest key position becomes the one update() applies.
        actualKeyPos = keyPositions.size() - 1;
    }

    /**
     * Applies the current key position to the transforms.
     */
    public void update()
    {   
        rotX.rotX(keyPositions.get(actualKeyPos).rotX);
        rotY.rotY(keyPositions.get(actualKeyPos).rotY);
        rotZ.rotZ(keyPositions.get(actualKeyPos).rotZ);
        keyPositions.get(actualKeyPos).getTranslation(helpPos1);
        trans.setTranslation(helpPos1);

        tRotX.setTransform(rotX);
        tRotY.setTransform(rotY);
        tRotZ.setTransform(rotZ);
        tTrans.setTransform(trans);
        
    }

    /**
     * How many key positions are in the list?
     * @return count
     */
    public int countOfKeyPositions() {
        return keyPositions.size();
    }

    /**
     * Returns the selected key position object
     * @param i index of KeyPosition
     * @return  KeyPosition
     */
    public KeyPosition getKeyPosition(int i) {
        return keyPositions.get(i);
    }

    /**
     * Returns animation name
     * @return String
     */
    public String getAnimName() {
        return animName;
    }

    /**
     * Method is important for looping.
     * @param frame number of frames
     */
    public void setFrame(int frame) {
        this.frame = frame;
    }

    /**
     * Sets the starting KeyPosition number of animation from which will
     * the animation start.
     * @param i is the index in list of keyPositions.
     */
    public void setFromKeyPosition(int i) {
        // Indices refer to key positions already added; an out-of-range index keeps the previous
        // value.
        if (i > -1 && i < keyPositions.size()) {
            fromAnim = i;
        } else {
            System.out.println("Err: wrong setting from key position index");
        }
    }

    /**
     * It is necessary set the ending animation part.
     * @param i sets the final animation state
     */
    public void setToKeyPosition(int i) {
        if (i > -1 && i < keyPositions.size()) {
            toAnim = i;
        } else {
            System.out.println("Err: wrong setting to key position index");
        }
    }


    /**
     * The updating method updates the current part state of part by parameter
     * <code>animStatePosition</code>. The parameter is double between 0 and 1.
     * @param animStatePosition
     */
    public void updateAnimState(double animStatePosition)
    {
        // Each angle and the translation are blended linearly and independently. Example: rotY
        // going from 0 to π/2 at 0.25 gives π/8.
        if (animStatePosition > 1.0) {
            animStatePosition = 1.0;
        } else if (animStatePosition < 0.0) {
            animStatePosition = 0.0;
        }
        double from = (1 - animStatePosition);

        rotX.rotX((keyPositions.get(fromAnim).rotX * from) +
                keyPositions.get(toAnim).rotX * animStatePosition);

        rotY.rotY((keyPositions.get(fromAnim).rotY * from) +
                keyPositions.get(toAnim).rotY * animStatePosition);

        rotZ.rotZ((keyPositions.get(fromAnim).rotZ * from) +
                keyPositions.get(toAnim).rotZ * animStatePosition);

        keyPositions.get(fromAnim).getTranslation(helpPos1);
        keyPositions.get(toAnim).getTranslation(helpPos2);

        pos.x = helpPos1.x * from + helpPos2.x * animStatePosition;
        pos.y = helpPos1.y * from + helpPos2.y * animStatePosition;
        pos.z = helpPos1.z * from + helpPos2.z * animStatePosition;

        trans.setTranslation(pos);
        
        tRotX.setTransform(rotX);
        tRotY.setTransform(rotY);
        tRotZ.setTransform(rotZ);
        tTrans.setTransform(trans);

    }

    /**
     * The updateAnimState() uses the internal frame counter for setting up of
     * part state. The state goes from the starting key position to the ending
     * one within loopLength frames; when looping, the two key positions swap
     * after the last frame.
     */
    public void updateAnimState() {

        if (animRun) {
            // With loopLength 5, frames 0 to 5 give 0, 0.2 through 1.0. When looping, frame 6
            // swaps the key positions and restarts at frame 1, which is 0.2 along the way back, so
            // the end pose is not shown twice. Without looping, any frame past loopLength gives 0,
            // the starting pose.
            if (loop && frame > loopLength) {
                int help = fromAnim;
                fromAnim = toAnim;
                toAnim = help;
                frame = 1;
            }
  
            // loopLength must be above zero; 0 gives Infinity or NaN here.
            double animStatePosition = (double)frame / loopLength;

            if (animStatePosition > 1.0) {
                animStatePosition = 0.0;
            }

            double from = (1 - animStatePosition);

            rotX.rotX((keyPositions.get(fromAnim).rotX * from) +
                    keyPositions.get(toAnim).rotX * animStatePosition);

            rotY.rotY((keyPositions.get(fromAnim).rotY * from) +
                    keyPositions.get(toAnim).rotY * animStatePosition);

            rotZ.rotZ((keyPositions.get(fromAnim).rotZ * from) +
                    keyPositions.get(toAnim).rotZ * animStatePosition);

  
            keyPositions.get(fromAnim).getTranslation(helpPos1);
            keyPositions.get(toAnim).getTranslation(helpPos2);

            pos.x = helpPos1.x * from + helpPos2.x * animStatePosition;
            pos.y = helpPos1.y * from + helpPos2.y * animStatePosition;
            pos.z = helpPos1.z * from + helpPos2.z * animStatePosition;

            trans.setTranslation(pos);

            tRotX.setTransform(rotX);
            tRotY.setTransform(rotY);
            tRotZ.setTransform(rotZ);
            tTrans.setTransform(trans);

            // The counter keeps growing while animRun is true; setFrame restarts it.
            frame++;
        }
    }

    /**
     * The method creates a clone of this animation.
     * @return the new animation
     */
    @Override
    public Object clone() {
        // Built by the copy constructor rather than super.clone, so it has its own transform
        // groups and key positions.
        Puzzle3DAnimation newObj = new Puzzle3DAnimation(this);
        return newObj;
    }

    AnimationComparable getComparator()
    {
        return new AnimationComparable();
    }

    /**
     * Orders animations by the center of object: y first, then z, then x.
     */
    class AnimationComparable implements Comparator<Puzzle3DAnimation> {

        @Override
        public int compare(Puzzle3DAnimation o1, Puzzle3DAnimation o2) {
            // Returns 0 when either center is unset; centers are set only by setBoundingBox or
            // setCenterOfObject.
            if (o1.centerOfObject != null && o2.centerOfObject != null) {
                if (o1.centerOfObject.y > o2.centerOfObject.y) {
                    return 1;
                } else {
                    if (o1.centerOfObject.y < o2.centerOfObject.y) {
                        return -1;
                    } else {
                        if (o1.centerOfObject.z > o2.centerOfObject.z) {
                            return 1;
                        } else {
                            if (o1.centerOfObject.z < o2.centerOfObject.z) {
                                return -1;
                            } else {
                                if (o1.centerOfObject.x > o2.centerOfObject.x) {
                                    return 1;
                                } else if (o1.centerOfObject.x < o2.centerOfObject.x) {
                                    return -1;
                                }
                            }
                        }
                    }
                }
            }
            return 0;
        }
    }
}
