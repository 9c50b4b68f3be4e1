/*
 * Interactive tool that loads one OBJ model, draws it half transparent under four lights, and lets
 * the user cut its mesh into parts and browse them. createSceneGraph builds the graph once and
 * sets up the shared state: testMesh, the appearance taken from the loaded shape, and glassBG, the
 * group currently shown under modelRoot. Mouse presses reach rayShoot and middleButtonPressed
 * through MouseSceneManipulator, and keyPressed runs single-key commands. Each redraw detaches
 * glassBG and attaches a fresh group holding converted geometry, and cuts and redraws act on the
 * part selected by actualPart.
 */
package ObsaLia.Support;

import ObsaLia.EEG3DGameFrame;
import ObsaLia.Structions.Mesh;
import ObsaLia.Structions.ObjScene;
import ObsaLia.Structions.ObjectLoader;
import ObsaLia.Structions.Ray;

import com.sun.j3d.loaders.IncorrectFormatException;
import com.sun.j3d.loaders.ParsingErrorException;
import com.sun.j3d.loaders.Scene;

import java.awt.event.KeyEvent;
import java.io.FileNotFoundException;
import java.util.Hashtable;

import javax.media.j3d.AmbientLight;
import javax.media.j3d.Appearance;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.Geometry;
import javax.media.j3d.Material;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

public class MeshCutterApp extends EEG3DGameFrame
{
    protected Mesh testMesh;

    /**
     * First ray of a two-click cut; null means the next right click starts a new pair.
     */
    protected Ray testRay = null;
    /**
     * Group holding the displayed geometry; each replacement sets ALLOW_DETACH so the next one can
     * detach it from the live modelRoot.
     */
    BranchGroup glassBG;
    /**
     * Taken from the loaded model's first shape and reused for every redrawn part, so material
     * changes on it affect all of them.
     */
    Appearance appearance;
    BranchGroup modelRoot;
    /**
     * Part index being shown and cut; starts at 0 and wraps to 0 once it reaches testMesh.parts().
     */
    int actualPart;
    MouseSceneManipulator sceneManipulator;

    SceneKeyListner keyScene;





    Scene scene;

    public MeshCutterApp()
    {
        this(false);
    }

    public MeshCutterApp(boolean aloneWindow)
    {
        super(aloneWindow);
        super.createUniverse();
    }

    @Override
    public BranchGroup createSceneGraph()
    {
         modelRoot = new BranchGroup();
        sceneBoundingSphere = new BoundingSphere(new Point3d(0.0, 0.0,0.0), 1000.0);

        // The result is later cast to ObjScene to get the mesh and its appearances, so the loader
        // must return that type.
        ObjectLoader objLoader = new ObjectLoader(ObjectLoader.RESIZE);
        scene = null;
        try
        {
            scene = objLoader.load("./models/pyramid.obj");



        } catch (FileNotFoundException | IncorrectFormatException | ParsingErrorException ex)
        {
            ex.printStackTrace();
        }

        glassBG = scene.getSceneGroup();

        // Styling happens only when the group's first child is a BranchGroup whose first child is
        // a Shape3D; otherwise the appearance field is left unset.
        if (glassBG.getChild(0) instanceof BranchGroup)
        {
            BranchGroup bgChild = (BranchGroup)glassBG.getChild(0);
            if (bgChild.getChild(0) instanceof Shape3D)
            {
                Shape3D glassShape = (Shape3D) bgChild.getChild(0);
                this.appearance = glassShape.getAppearance();
                // Material write is needed because rayShoot replaces the material after the graph
                // is live.
                appearance.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
                TransparencyAttributes ta = new TransparencyAttributes();
                ta.setTransparency(0.5f);
                appearance.setTransparencyAttributes(ta);
                PolygonAttributes pa = new PolygonAttributes();
                // With culling off, back faces remain visible through the 0.5 transparency.
                pa.setCullFace(PolygonAttributes.CULL_NONE);
                appearance.setPolygonAttributes(pa);
                Material m = appearance.getMaterial();
                Color3f c = new Color3f();
                m.getDiffuseColor(c);
                m.setAmbientColor(0,0,0.1f);
                System.out.println(c.x+" " + c.y + " " +c.z);

            }
        }

        testMesh =  ((ObjScene)scene).getMesh();

        // These capabilities must be set before the graph goes live; redraws later detach glassBG
        // and add new children to modelRoot.
        glassBG.setCapability(BranchGroup.ALLOW_DETACH);

        modelRoot.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        modelRoot.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        modelRoot.addChild(glassBG);


        // A grey ambient light and three directional lights, all bounded by the 1000-unit sphere
        // around the origin.
        AmbientLight lightA = new AmbientLight();
        lightA.setColor(new Color3f(0.5f, 0.5f, 0.5f));
        lightA.setEnable(true);
        lightA.setInfluencingBounds(this.sceneBoundingSphere);

        DirectionalLight lightD = new DirectionalLight();
        lightD.setDirection(1.0f,-0.2f,1.0f);
        lightD.setInfluencingBounds(this.sceneBoundingSphere);

        DirectionalLight lightD2 = new DirectionalLight();
        lightD2.setDirection(-1.0f,-0.8f,1.0f);
        lightD2.setInfluencingBounds(this.sceneBoundingSphere);

        DirectionalLight lightD3 = new DirectionalLight();
        lightD3.setDirection(1.0f,-2.8f,-1.0f);
        lightD3.setInfluencingBounds(this.sceneBoundingSphere);

        modelRoot.addChild(lightA);
        modelRoot.addChild(lightD);
        modelRoot.addChild(lightD2);
        modelRoot.addChild(lightD3);

        // Eye at x = -5 facing the origin; the manipulator built with distance -5 and angle 0
        // yields cos(0)·(-5) = -5, the same point, so its own lookAt call leaves the view
        // unchanged.
        this.lookAt(new Point3d(-5.0, 0.0, 0.0), new Point3d(0.0, 0.0, 0.0), new Vector3d(0.0, 1.0, 0.0));

        sceneManipulator = new MouseSceneManipulator(-5.0, 0, 0, this);
        this.canvas3D.addMouseListener(sceneManipulator);
        this.canvas3D.addMouseMotionListener(sceneManipulator);

        view.setFrontClipDistance(0.1);
        view.setBackClipDistance(50.0);

        this.canvas3D.addMouseWheelListener(sceneManipulator);

        this.keyScene = new SceneKeyListner(this);
        this.canvas3D.addKeyListener(keyScene);


        return modelRoot;
    }

    @Override
    public void prepareGame()
    {

    }

    @Override
    public void startRound()
    {

    }

    @Override
    public void endRound()
    {

    }

    @Override
    public void closeGame()
    {

    }

    @Override
    public void loop() {
        throw new UnsupportedOperationException("Not supported yet.");
    }



    /**
     * Works in pairs of clicks. The first click only stores a ray. The second click splits the
     * current part by both rays, redraws it, and clears testRay so the next click starts a new
     * pair. Each ray goes through the clicked pixel of the canvas, with the view's field of view.
     */
    public void rayShoot(int x, int y)
    {
        if (testRay == null)
        {
            this.testRay = RayCounter.countRay(eyePosition, lookDirection, lookUp, canvas3D.getWidth(), canvas3D.getHeight(), (float) Math.toDegrees(view.getFieldOfView()), x, y);
        } else {
            Ray r = RayCounter.countRay(eyePosition, lookDirection, lookUp, canvas3D.getWidth(), canvas3D.getHeight(), (float) Math.toDegrees(view.getFieldOfView()), x, y);
            this.testMesh.splitMeshPartByRays(r, this.testRay, actualPart);
            Geometry g = this.testMesh.convertToGeometry(this.actualPart);
            Shape3D newShape = new Shape3D();
            newShape.setGeometry(g);
            // A red material replaces the one on the shared appearance, so the model stays red
            // after the first cut; the print reads it back.
            Material m = new Material();
            m.setDiffuseColor(0.8f, 0.0f, 0.0f);
            this.appearance.setMaterial(m);
            newShape.setAppearance(this.appearance);
            m = appearance.getMaterial();
            Color3f c = new Color3f();
            m.getDiffuseColor(c);
            System.out.println(c.x+" " + c.y + " " +c.z);


            // Only the current part is drawn after the swap; other parts reappear when selected.
            glassBG.detach();
            glassBG = new BranchGroup();

            glassBG.addChild(newShape);
            glassBG.setCapability(BranchGroup.ALLOW_DETACH);
            modelRoot.addChild(glassBG);

            testRay = null;
        }
    }

    public void middleButtonPressed()
    {
        // With 3 parts the index runs 0, 1, 2, 0.
        this.actualPart++;
        if (this.actualPart>=testMesh.parts())
            this.actualPart = 0;
        System.out.println("Actual part: "+this.actualPart);

        Geometry g = this.testMesh.convertToGeometry(this.actualPart);
        Shape3D newShape = new Shape3D();
        newShape.setGeometry(g);
        newShape.setAppearance(appearance);
        glassBG.detach();
        glassBG = new BranchGroup();

        glassBG.addChild(newShape);
        glassBG.setCapability(BranchGroup.ALLOW_DETACH);
        modelRoot.addChild(glassBG);


    }

    public void keyPressed(KeyEvent e)
    {
        if (e.getKeyChar() == 's')
        {
            // Hashtable enumeration order is not defined, so with several appearances the one
            // saved with the mesh is not fixed.
            Hashtable<String, Appearance> appearances = ((ObjScene) scene).getAppearances();
            if (appearances.elements().hasMoreElements())
            {
                testMesh.saveToFile("./models/pyramidBricks.obj", "pyramid.jpg", appearances.elements().nextElement(), false);

            } else
                System.out.println("MeshCutterApp: - Cant save - dont fina any appearance - for saving withou appearance, do some changes");
        } else if (e.getKeyChar() == 't')
        {

            // Wireframe view of the no-argument conversion with both faces drawn; the local
            // appearance hides the field, so the shared one is untouched.
            Geometry g = this.testMesh.convertToGeometry();
            Appearance appearance = new Appearance();
            PolygonAttributes polygonAtr = new PolygonAttributes();
            polygonAtr.setPolygonMode(PolygonAttributes.POLYGON_LINE);
            polygonAtr.setCullFace(PolygonAttributes.CULL_NONE);
            appearance.setPolygonAttributes(polygonAtr);
            Shape3D newShape = new Shape3D();
            newShape.setGeometry(g);
            newShape.setAppearance(appearance);
            glassBG.detach();
            glassBG = new BranchGroup();
            glassBG.addChild(newShape);
            glassBG.setCapability(BranchGroup.ALLOW_DETACH);
            modelRoot.addChild(glassBG);

        } else if (e.getKeyChar() == 'x')
        {
            // Grid cuts change testMesh in place without redrawing; new parts show once 'n' or the
            // middle button selects them.
            AutomaticMeshCutter amc = new AutomaticMeshCutter(this.testMesh);
            amc.gridMeshCutX(0.2500001f, 0.166667f, 0.2500001f);

        } else if (e.getKeyChar() == 'y')
        {
            AutomaticMeshCutter amc = new AutomaticMeshCutter(this.testMesh);
            amc.gridMeshCutY(0.501f, 0.34f, 0.501f);
        } else if (e.getKeyChar() == 'z')
        {
            AutomaticMeshCutter amc = new AutomaticMeshCutter(this.testMesh);
            amc.gridMeshCutZ(0.501f, 0.34f, 0.501f);
        } else if (e.getKeyChar() == 'n')
        {
            // Same cycling as middleButtonPressed, but the new group is added beside glassBG
            // rather than replacing it, so each press leaves one more part on screen.
            actualPart++;
            if (actualPart >= testMesh.parts())
            {
                actualPart = 0;
            }
            System.out.println("Actual part: "+actualPart);

            Geometry g = this.testMesh.convertToGeometry(this.actualPart);
            Shape3D newShape = new Shape3D();
            newShape.setGeometry(g);
            newShape.setAppearance(this.appearance);

            BranchGroup bg = new BranchGroup();

            bg.addChild(newShape);
            bg.setCapability(BranchGroup.ALLOW_DETACH);
            modelRoot.addChild(bg);


        }
    }

    public static void main(String[] args)
    {
        // true opens a standalone window; the default constructor passes false.
        new MeshCutterApp(true);

    }
}
