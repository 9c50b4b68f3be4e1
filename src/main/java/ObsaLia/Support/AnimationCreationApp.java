/*
 * Loads an OBJ model, makes each BranchGroup child of its scene a Puzzle3DAnimation with a
 * "default" key at index 0, and lets the user pose one selected part at a time through an
 * AnimSetter attached to the canvas. The selected part (activeAnim, picked by actualPart) is
 * mirrored by an enlarged wireframe clone, and updateAnim keeps that clone on the pose being
 * edited. Key frames are shared by index: createNewKeyFrame appends one to every part, and
 * workingKeyFrame picks the one AnimSetter edits. A Behavior steps all animations every 25 ms.
 * Keys switch views, cycle key frames, build a random landing animation or save all keys to a text
 * file.
 */
package ObsaLia.Support;

import ObsaLia.EEG3DGameFrame;
import ObsaLia.Puzzle3D.KeyPosition;
import ObsaLia.Puzzle3D.Puzzle3DAnimation;
import ObsaLia.Structions.BoundingBox;
import ObsaLia.Structions.ObjScene;
import ObsaLia.Structions.ObjectLoader;
import ObsaLia.Utilities;

import com.sun.j3d.loaders.IncorrectFormatException;
import com.sun.j3d.loaders.ParsingErrorException;
import com.sun.j3d.utils.geometry.Sphere;

import java.awt.event.KeyEvent;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.media.j3d.AmbientLight;
import javax.media.j3d.Appearance;
import javax.media.j3d.Behavior;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.Material;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.WakeupOnElapsedTime;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

public class AnimationCreationApp extends EEG3DGameFrame{

    AnimationCreationAppControler controler;
    /**
     * Scene group of the loaded OBJ; createAnimTree detaches its BranchGroup children into
     * separate part animations.
     */
    BranchGroup glassBG;
    /**
     * Root returned by createSceneGraph; it holds the part animations, the highlight group, the
     * lights, the controller and the marker spheres.
     */
    BranchGroup modelRoot;
    /**
     * Holds only the current wireframe highlight, because setHighlightPartToActual empties it
     * before adding a new one.
     */
    BranchGroup highlightModelBG;
    /**
     * Wireframe look: polygons are drawn as lines with no face culling, so back edges stay
     * visible.
     */
    Appearance highlightAppearance;
    /**
     * Clone of activeAnim whose subtree is the wireframe; its key 0 carries the pose being edited.
     */
    Puzzle3DAnimation highlightAnim;

    /**
     * Java 3D Behavior that advances every animation in app.anims once per wakeup.
     */
    class AnimationCreationAppControler extends Behavior {

        /**
         * 25 ms between frames, about 40 updates per second.
         */
        protected WakeupOnElapsedTime animationFrameTime = new WakeupOnElapsedTime(25);
        AnimationCreationApp app;
        double progress = 0;

        public AnimationCreationAppControler(AnimationCreationApp animationApp) {
            app = animationApp;
        }

        @Override
        public void initialize() {
            wakeupOn(animationFrameTime);
        }

        @Override
        public void processStimulus(Enumeration enmrtn) {

            for (int i = 0; i < app.anims.size(); i++) {
                app.anims.get(i).updateAnimState();
            }
            // A Java 3D wakeup condition fires once, so it is re-armed here, or the behavior would
            // run for only one frame.
            wakeupOn(animationFrameTime);

        }
    }
    /**
     * Index into anims of the selected part; midleButtonPressed wraps it back to 0.
     */
    int actualPart = 0;
    AnimSetter animSetter;
    boolean animActive = false;
    /**
     * Set to anims.get(actualPart) by createAnimTree; stays null if the model gave no parts.
     */
    Puzzle3DAnimation activeAnim = null;
    ArrayList<Puzzle3DAnimation> anims = new ArrayList<>();
    /**
     * Index the next created key frame will get; key 0 is the default pose added in
     * createAnimTree.
     */
    int keyFrame = 1;
    /**
     * Key index currently being edited, kept in the range 0 to keyFrame - 1.
     */
    int workingKeyFrame = 0;

    /**
     * *************************************************************************
     * constructors
     * ************************************************************************
     */
    public AnimationCreationApp() {
        this(false);
    }

    public AnimationCreationApp(boolean aloneWindow) {
        super(aloneWindow);
        super.createUniverse();
    }

    /**
     * *************************************************************************
     * override
     * ************************************************************************
     */
    ObjScene s;
    /**
     * Model that is loaded and split into parts; saveModelPath is where saveAnims writes the keys.
     */
    String loadModelPath = "./models/pyramidBricks.obj";
    String saveModelPath = "./models/pyramidBricks.anim";

    @Override
    public BranchGroup createSceneGraph() {
        modelRoot = new BranchGroup();

        sceneBoundingSphere = new BoundingSphere(new Point3d(0, 0, 0), 1000);

        ObjectLoader objLoader = new ObjectLoader(ObjectLoader.RESIZE | ObjectLoader.GENERATE_NORMALS);
        s = null;
        try {
            s = (ObjScene) objLoader.load(loadModelPath);
        } catch (FileNotFoundException | IncorrectFormatException | ParsingErrorException ex) {
            ex.printStackTrace();
        }
        glassBG = s.getSceneGroup();
        // Must run here, before anims.get(actualPart) below and before setHighlightPartToActual,
        // because both read the parts it creates and the active part it selects.
        createAnimTree();
        animSetter = new AnimSetter(this);
        canvas3D.addMouseListener(animSetter);
        canvas3D.addMouseMotionListener(animSetter);
        canvas3D.addMouseWheelListener(animSetter);
        canvas3D.addKeyListener(animSetter);

        // AnimSetter starts on key 0 of the first part.
        animSetter.keyPosition = anims.get(actualPart).getKeyPosition(workingKeyFrame);

        // Capabilities can only be set before the graph is live. The highlight group must allow
        // child writes because setHighlightPartToActual swaps its children later.
        glassBG.setCapability(BranchGroup.ALLOW_DETACH);
        modelRoot.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        modelRoot.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);

        highlightModelBG = new BranchGroup();
        highlightModelBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        highlightModelBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);

        highlightAppearance = new Appearance();
        PolygonAttributes polyAtr = new PolygonAttributes();
        polyAtr.setPolygonMode(PolygonAttributes.POLYGON_LINE);
        polyAtr.setCullFace(PolygonAttributes.CULL_NONE);
        highlightAppearance.setPolygonAttributes(polyAtr);
        // Builds the first highlight now, before highlightModelBG is attached, from the part
        // chosen in createAnimTree.
        setHighlightPartToActual();

        modelRoot.addChild(highlightModelBG);

        // One ambient and two directional lights, all bounded by the radius-1000 sphere so they
        // reach the whole scene.
        AmbientLight lightA = new AmbientLight();
        lightA.setInfluencingBounds(sceneBoundingSphere);
        DirectionalLight lightD = new DirectionalLight();
        lightD.setDirection(1, -0.2f, 1);
        lightD.setInfluencingBounds(sceneBoundingSphere);
        DirectionalLight lightD2 = new DirectionalLight();
        lightD2.setDirection(-1, -0.8f, 0);
        lightD2.setInfluencingBounds(sceneBoundingSphere);
        modelRoot.addChild(lightA);
        modelRoot.addChild(lightD);
        modelRoot.addChild(lightD2);

        // Starting camera at (10, 10, 0), looking at the origin; key '5' returns to this view.
        lookAt(new Point3d(10, 10, 0),
                new Point3d(0, 0, 0),
                new Vector3d(0, 1, 0));
        // Geometry closer than 0.1 or farther than 50 units from the eye is not drawn.
        view.setFrontClipDistance(0.1);
        view.setBackClipDistance(50);
        // Added without scheduling bounds, which are set in createAutomaticAnimation; Java 3D does
        // not run a behavior that has none, so the controller starts stepping animations only
        // after 'a'.
        controler = new AnimationCreationAppControler(this);
        sceneBoundingSphere = new BoundingSphere(new Point3d(0, 0, 0), 1000);
        modelRoot.addChild(controler);

        Appearance a = new Appearance();
        Material m = new Material();
        m.setDiffuseColor(0.0f, 0.0f, 0.75f);
        m.setAmbientColor(0.0f, 0.0f, 0.1f);
        a.setMaterial(m);
        // Reference grid of 7 by 7 = 49 small blue spheres at integer x and z from -3 to 3 on the
        // y = 0 plane.
        for (int i = -3; i < 4; i++) {
            for (int j = -3; j < 4; j++) {
                TransformGroup tg = new TransformGroup();
                Transform3D tr = new Transform3D();
                tr.setTranslation(new Vector3d(i, 0, j));
                tg.setTransform(tr);
                tg.addChild(new Sphere(0.1f, a));
                modelRoot.addChild(tg);
            }
        }

        return modelRoot;
    }

    /**
     * *************************************************************************
     * Own methods
     * ************************************************************************
     */
    /**
     * highlight model shown in wire frame, pos rot and scale can
     * be different
     */
    protected void setHighlightPartToActual() {
        // Removes the previous highlight so only the current part is outlined.
        highlightModelBG.removeAllChildren();
        BranchGroup bg = new BranchGroup();
        TransformGroup scale = new TransformGroup();
        Transform3D scaleTransform = new Transform3D();
        // Enlarged by 1.025 about the local origin; a point at x = 2 moves to x = 2.05.
        scaleTransform.setScale(1.025f);
        scale.setTransform(scaleTransform);
        Shape3D shape = new Shape3D();
        shape.setAppearance(highlightAppearance);
        // Shares activeAnim's geometry but draws it with highlightAppearance.
        shape.setGeometry(activeAnim.getGeometry());
        scale.addChild(shape);
        bg.addChild(scale);
        // The clone starts from the same animation state as the selected part; setSubTree then
        // puts the wireframe in place of the part's own shape.
        highlightAnim = (Puzzle3DAnimation) activeAnim.clone();
        highlightAnim.setSubTree(bg);
        highlightModelBG.addChild(highlightAnim.getAnimRoot());
    }

    /**
     * create part branch groups animations, and modifers
     */
    protected void createAnimTree() {
        // Each BranchGroup child of the loaded scene becomes one part; children of other node
        // types are ignored.
        Enumeration childs = glassBG.getAllChildren();
        while (childs.hasMoreElements()) {
            Object o = childs.nextElement();
            if (o instanceof BranchGroup) {
                ((BranchGroup) o).detach();
                ((BranchGroup) o).setCapability(BranchGroup.ALLOW_DETACH);
                // The group's name is the key for looking up the part's bounding box in the loaded
                // scene; a part without a box only gets an error printed.
                String partName = ((BranchGroup) o).getName();
                BoundingBox bb = s.getBoundingBoxForPart(partName);
                Puzzle3DAnimation anim = new Puzzle3DAnimation((BranchGroup) o);
                if (bb != null) {
                    anim.setBoundingBox(bb);
                } else {
                    System.out.println("Err: Some part hasnt find bounding box - for part " + partName);
                }
                // Key 0 is the rest pose, with zero translation and zero rotation.
                KeyPosition kp = new KeyPosition(new Vector3d(), 0, 0, 0, "default");
                anim.addKeyPosition(kp);
                anims.add(anim);
                // The part is re-parented under its animation root; the detach above is needed
                // because a Java 3D node can have only one parent.
                modelRoot.addChild(anim.getAnimRoot());
            }
        }
        // With no parts, activeAnim stays null.
        if (anims.size() > 0) {
            activeAnim = anims.get(actualPart);
        } else {
            System.out.println("Err, there are no models to create some animations");
        }
    }

    protected void createNewKeyFrame() {
        for (int i = 0; i < anims.size(); i++) {
            Puzzle3DAnimation animation = anims.get(i);
            // Adds key index keyFrame to every part so key indices line up across parts; names are
            // the part name plus "_key_frame_" plus the number.
            animation.addKeyPosition(new KeyPosition(animation.getAnimName() + "_key_frame_" + keyFrame));
        }
        // Example: starting from keyFrame 1, the first call adds key 1 to each part, makes it the
        // working key and leaves keyFrame at 2.
        workingKeyFrame = keyFrame;
        animSetter.keyPosition = activeAnim.getKeyPosition(workingKeyFrame);
        keyFrame++;
    }

    @Override
    public void loop() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void prepareGame() {
    }

    @Override
    public void startRound() {
    }

    @Override
    public void endRound() {
    }

    @Override
    public void closeGame() {
    }

    /**
     * Moves to the next part with wrap-around, so with 3 parts index 2 becomes 0. workingKeyFrame
     * is kept, so the same key index is edited on the new part, and the highlight is rebuilt for
     * that part.
     */
    public void midleButtonPressed() {
        actualPart++;
        if (actualPart >= anims.size()) {
            actualPart = 0;
        }
        System.out.println("Actual part: " + actualPart);
        activeAnim = anims.get(actualPart);
        animSetter.keyPosition = activeAnim.getKeyPosition(workingKeyFrame);
        setHighlightPartToActual();
    }

    /**
     * Gives every part a key "toLand" with random rotations and a target pushed out from the
     * origin in x and z and lowered by the part's center height. It then sets each part to run
     * once, with loop length 500, from key 1 to key 0.
     */
    private void createAutomaticAnimation() {
        /**
         * create rotation and simple move animation to land
         */
        Vector3d center = new Vector3d();
        Vector3d translation = new Vector3d();
        Vector3d origin = new Vector3d();
        for (int i = 0; i < anims.size(); i++) {
            Puzzle3DAnimation a = anims.get(i);
            a.setAnimationRun(true);
            a.setLoop(false);
            a.setLoopLength(500);

            /**
             * rotation
             */
            KeyPosition kp = new KeyPosition("toLand");
            // Each angle is uniform in [0, π).
            kp.rotX = (Math.random() * Math.PI);
            kp.rotY = (Math.random() * Math.PI);
            kp.rotZ = (Math.random() * Math.PI);
            BoundingBox bb = a.getBoundingBox();

            /**
             * try to get center of the bounding box
             */
            center.x = (bb.getLower().x + bb.getUpper().x) / 2;
            // Midpoint of the box on each axis; for example, lower y 0 and upper y 2 give 1.
            center.y = (bb.getLower().y + bb.getUpper().y) / 2;
            center.z = (bb.getLower().z + bb.getUpper().z) / 2;

            /**
             * generate final position
             */
            translation.y = 0;
            // The horizontal direction is the part's x/z center shifted by up to ±0.5 on each
            // axis.
            translation.x = center.x + (0.5 - Math.random());
            translation.z = center.z + (0.5 - Math.random());
            translation.normalize();
            translation.scale(Math.random() * 4.0);
            double k = Utilities.getDistance(origin, translation);
            // After normalizing, the length is 1, and scaling by random*4 keeps it below 4. The
            // second scale therefore sets the length to 2 times a factor from 1 to 1.25: k = 1
            // with a random 0.2 gives length 2.1.
            if (k < 4) {
                translation.scale((2.0 / k) * (1.0 + Math.random() * 0.25));
            }
            // y is set after the distance check, so only the x/z distance is adjusted. With center
            // y 1, the target y falls between -1.05 and -0.95.
            translation.y = -(center.y + (0.05 - Math.random() * 0.1));
            kp.setTranslation(translation);
            a.addKeyPosition(kp);

            a.update();
            // Runs from key index 1 to key 0, the default pose.
            a.setFromKeyPosition(1);
            a.setToKeyPosition(0);
        }
        // Gives the controller scheduling bounds, which lets Java 3D start calling its
        // processStimulus.
        controler.setSchedulingBounds(sceneBoundingSphere);
    }

    /**
     * 's' saves and 'a' builds the landing animation; digit keys put the camera 10 units out on an
     * axis looking at the origin; 'k' steps to the next key frame.
     */
    public void keyPressed(KeyEvent e) {
        if (e.getKeyChar() == 's') {
            saveAnims();
        } else if (e.getKeyChar() == 'a') {
            createAutomaticAnimation();
        } else {
            switch (e.getKeyChar()) {
                // '1'/'7' view from +X/−X, '2'/'8' from +Z/−Z and '3'/'9' from +Y/−Y. Views along
                // Y use X as the up vector because up cannot be parallel to the viewing direction.
                case '1':

                    lookAt(new Point3d(10, 0, 0),
                            new Point3d(0, 0, 0),
                            new Vector3d(0, 1, 0));
                    break;
                case '2':
                    lookAt(new Point3d(0, 0, 10),
                            new Point3d(0, 0, 0),
                            new Vector3d(0, 1, 0));
                    break;
                case '3':
                    lookAt(new Point3d(0, 10, 0),
                            new Point3d(0, 0, 0),
                            new Vector3d(1, 0, 0));
                    break;
                case '5':
                    lookAt(new Point3d(10, 10, 0),
                            new Point3d(0, 0, 0),
                            new Vector3d(0, 1, 0));
                    break;
                case '7':
                    lookAt(new Point3d(-10, 0, 0),
                            new Point3d(0, 0, 0),
                            new Vector3d(0, 1, 0));
                    break;
                case '8':
                    lookAt(new Point3d(0, 0, -10),
                            new Point3d(0, 0, 0),
                            new Vector3d(0, 1, 0));
                    break;
                case '9':
                    lookAt(new Point3d(0, -10, 0),
                            new Point3d(0, 0, 0),
                            new Vector3d(1, 0, 0));
                    break;
                case 'k':
                    // Cycles through the existing key indices: with keyFrame 3 it goes 0, 1, 2, 0.
                    workingKeyFrame++;
                    if (workingKeyFrame >= keyFrame) {
                        workingKeyFrame = 0;
                    }
                    animSetter.keyPosition = activeAnim.getKeyPosition(workingKeyFrame);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Writes a plain text file with one block per part; write errors are printed, not rethrown.
     */
    protected void saveAnims() {
        try {
            FileWriter writer = new FileWriter(saveModelPath);
            Vector3d pos = new Vector3d();
            Vector3d animAdd = new Vector3d();
            for (int i = 0; i < anims.size(); i++) {
                Puzzle3DAnimation a = anims.get(i);
                // Block format: "newanim <name>", then for each key "kf <name>", "t x y z", and
                // "rx", "ry" and "rz" lines holding the stored angles.
                writer.write("newanim " + a.getAnimName() + "\n");
                for (int j = 0; j < a.countOfKeyPositions(); j++) {
                    KeyPosition p = a.getKeyPosition(j);
                    // Only key 0 writes the "ta" line with its additive translation, once per
                    // part.
                    if (j == 0) {
                        if (p.getAddToTranslation(animAdd)) {
                            writer.write("ta " + animAdd.x + " " + animAdd.y + " " + animAdd.z + "\n");
                        }
                    }
                    writer.write("kf " + p.name + "\n");
                    p.getTranslation(pos);
                    // The translation is saved minus the additive offset: position (3, 1, 0) with
                    // offset (1, 0, 0) writes "t 2.0 1.0 0.0".
                    if (p.getAddToTranslation(animAdd)) {
                        pos.x -= animAdd.x;
                        pos.y -= animAdd.y;
                        pos.z -= animAdd.z;
                    }
                    writer.write("t " + pos.x + " " + pos.y + " " + pos.z + "\n");
                    writer.write("rx " + p.rotX + "\n");
                    writer.write("ry " + p.rotY + "\n");
                    writer.write("rz " + p.rotZ + "\n");
                }
            }
            writer.flush();
            writer.close();
            System.out.println("Anims saved in " + saveModelPath);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Copies the edited pose into key 0 of the highlight clone so the wireframe follows the pose
     * being edited. highlightAnim exists whenever activeAnim does.
     */
    public void updateAnim() {
        if (activeAnim != null) {

            highlightAnim.getKeyPosition(0).rotX = animSetter.keyPosition.rotX;
            highlightAnim.getKeyPosition(0).rotY = animSetter.keyPosition.rotY;
            highlightAnim.getKeyPosition(0).rotZ = animSetter.keyPosition.rotZ;
            Vector3d pos = new Vector3d();
            animSetter.keyPosition.getTranslation(pos);
            highlightAnim.getKeyPosition(0).setTranslation(pos);
            // Both animations are refreshed after the copy, so the solid part and its outline show
            // the new pose.
            activeAnim.update();
            highlightAnim.update();
        }
    }

    /**
     * Builds a part animation with the same "default" key 0 that createAnimTree adds.
     */
    protected Puzzle3DAnimation createNewPuzzle3DAnimation(BranchGroup bg) {
        Puzzle3DAnimation anim = new Puzzle3DAnimation(bg);
        KeyPosition defaultState = new KeyPosition(new Vector3d(), 0, 0, 0, "default");
        anim.addKeyPosition(defaultState);
        return anim;
    }

    public static void main(String[] args) {
        // Passes true for aloneWindow.
        new AnimationCreationApp(true);
    }

}
