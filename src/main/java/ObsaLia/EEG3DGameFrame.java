/*
 * Provides the frame that Java 3D games share: it places a Canvas3D inside a JLayeredPane so Swing
 * overlays can sit above it, and builds the view side of the universe by hand from a View,
 * ViewPlatform, PhysicalBody and PhysicalEnvironment under one Locale. The constructor only sizes
 * and shows the window; a subclass must set whatever its createSceneGraph needs and then call
 * createUniverse, which builds the view branch, asks the subclass for the scene, compiles both and
 * attaches them. If isImmediateModeSet is true at that point, the retained renderer is stopped and
 * the subclass's loop runs repeatedly on its own thread. lookAt moves the camera and records its
 * position, direction and up vector.
 */
package ObsaLia;

import com.sun.j3d.utils.universe.SimpleUniverse;

import gameData.Game;

import java.awt.BorderLayout;
import java.awt.GraphicsConfiguration;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.GraphicsContext3D;
import javax.media.j3d.Locale;
import javax.media.j3d.PhysicalBody;
import javax.media.j3d.PhysicalEnvironment;
import javax.media.j3d.Screen3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.View;
import javax.media.j3d.ViewPlatform;
import javax.media.j3d.VirtualUniverse;
import javax.swing.JLayeredPane;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * This class define commont window to all 3D shooting games
 * 
 */

public abstract class EEG3DGameFrame extends Game implements Runnable{

    /**
     * Holds the constructor's aloneWindow flag so subclasses can decide whether to start right
     * away.
     */
    protected boolean autoStart;
    protected boolean showFrequency;

    protected VirtualUniverse root;
    protected Locale locale;
    protected BranchGroup viewBranch;
    protected BranchGroup scene;

    protected TransformGroup viewTransform;
    protected ViewPlatform viewPlatform;
    protected View view;
    protected Canvas3D canvas3D;
    protected Screen3D screen3D;
    protected PhysicalBody physicalBody;
    protected PhysicalEnvironment physicalEnvironment;
    
    protected BoundingSphere sceneBoundingSphere;
    /**
     * Reused for every camera change; it holds the inverse of the lookAt matrix, the platform's
     * placement in the world.
     */
    protected Transform3D vt;
    
    protected JLayeredPane layeredPane;
    
    /**
     * The getters return these objects themselves, so a caller that changes them changes this
     * record, though not the camera until lookAt is called again.
     */
    protected Point3d eyePosition = new Point3d();
    protected Vector3d lookDirection = new Vector3d();
    protected Vector3d lookUp = new Vector3d();
    
    /**
     * Checked only inside createUniverse, so it has to be set before that call to have any effect.
     */
    protected boolean isImmediateModeSet = false;
    
    /**
     * With aloneWindow true closing the window exits the JVM; either way the frame is 800 by 600
     * and visible before any 3D content exists.
     */
    public EEG3DGameFrame(boolean aloneWindow)
    {
        autoStart = aloneWindow;
        showFrequency = false;
        
        super.setLayout(new BorderLayout());
        addWindowListener(new ClosingWindowListener(aloneWindow));
        super.setSize(800, 600);
        super.setVisible(true);
    }

    /**
     * Embedded frame: closing the window does not exit.
     */
    public EEG3DGameFrame()
    {
        this(false);
    }
    
    /**
     * Exits with status 0 on close only for a standalone window; every other event is ignored.
     */
    private class ClosingWindowListener implements WindowListener
    {
        boolean isSimpleWindow;
        
        ClosingWindowListener(boolean isSimpleWindow)
        {
            this.isSimpleWindow = isSimpleWindow;
        }
        
        @Override
        public void windowOpened(WindowEvent e) {}

        @Override
        public void windowClosing(WindowEvent e) {
            if (isSimpleWindow) System.exit(0);
        }

        @Override
        public void windowClosed(WindowEvent e) {}

        @Override
        public void windowIconified(WindowEvent e) {}

        @Override
        public void windowDeiconified(WindowEvent e) {}

        @Override
        public void windowActivated(WindowEvent e) {}

        @Override
        public void windowDeactivated(WindowEvent e) {}        
    }
    
    private class EEG3DGameFrameHierarchyBoundsListener implements HierarchyBoundsListener
    {
        EEG3DGameFrame frame;
        
        EEG3DGameFrameHierarchyBoundsListener(EEG3DGameFrame f)
        {
            frame = f;
        }
        
        @Override
        public void ancestorMoved(HierarchyEvent e) {
            //do nothing
        }

        @Override
        public void ancestorResized(HierarchyEvent e) {
            // Keeps the canvas 15 px narrower and 35 px shorter than the frame, the same margins
            // createUniverse uses; an 800 by 600 frame gives a 785 by 565 canvas.
            frame.canvas3D.setBounds(0, 0, frame.getSize().width-15, frame.getSize().height-35);
        }
        
    }    
    
    /**
     * Order matters: the view branch is completed before createSceneGraph is called, and each
     * branch is compiled before it is added to the locale, after which Java 3D no longer lets
     * capabilities be set on it.
     */
    protected void createUniverse() {
        GraphicsConfiguration config = 
		SimpleUniverse.getPreferredConfiguration();
        canvas3D = new Canvas3D(config);
        // Uses the frame size set by the constructor, 800 by 600 unless changed. Placing the
        // canvas on DEFAULT_LAYER leaves higher layers for overlays such as a HUD.
        canvas3D.setBounds(0,0, getSize().width-15, getSize().height-35);
        layeredPane = new JLayeredPane();
        layeredPane.add(canvas3D,JLayeredPane.DEFAULT_LAYER);
        layeredPane.addHierarchyBoundsListener(new EEG3DGameFrameHierarchyBoundsListener(this));
        add(layeredPane, BorderLayout.CENTER);
        
        
        // Make a view object and set field of view and clipping planes
        view = new View();
        // Geometry closer than 1 or farther than 2000 units from the eye is clipped.
        view.setProjectionPolicy(View.PERSPECTIVE_PROJECTION);
        view.setBackClipDistance(2000.0);
        view.setFrontClipDistance(1.0);
        

        // Create a viewPlatform object to connect the view with the view branch
        viewPlatform = new ViewPlatform();
    
        // Make a viewTransform object that can be used to orient the geometry
        vt = new Transform3D();
        viewTransform = new TransformGroup();
        // Needed because lookAt rewrites this transform after the branch is compiled and live.
        viewTransform.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        
        //add viewPlatform to viewTransform
        viewTransform.addChild(viewPlatform);
        // setTransform copies vt as it is now, the identity; the starting view below is set
        // again once it is computed.
        viewTransform.setTransform(vt);


        // Set the translation to the starting position of the view
        vt.lookAt(new Point3d(-50,50,50), new Point3d(0,0,0), new Vector3d(0,1,0));
        // lookAt yields the world-to-eye matrix while the ViewPlatform's TransformGroup needs the
        // eye's placement in the world, hence the inversion; here the eye starts at (-50, 50, 50)
        // looking at the origin with y up.
        vt.invert();
        viewTransform.setTransform(vt);

        //make new universe with own locale
        root = new VirtualUniverse();
        locale =new Locale(root);
        
        //make viewBranch and add the viewTransform (with children) into viewBranch
        viewBranch = new BranchGroup();
        

                
        physicalBody = new PhysicalBody();
        physicalEnvironment = new PhysicalEnvironment();
        
        view.setPhysicalEnvironment(physicalEnvironment);
        view.setPhysicalBody(physicalBody);
        
        //attach canvas to view
        view.addCanvas3D(canvas3D);
        
        //attach viewPlatform into view
        view.attachViewPlatform(viewPlatform);
        
        viewBranch.addChild(viewTransform);
        
        //compile viewBrach for optimalization (but not for future modification)
        viewBranch.compile();

        // layeredPane already exists here, so the subclass can add Swing overlays while building
        // its scene; any capability the scene needs must be set before this compile.
        scene = createSceneGraph();
        scene.compile();
               
        // insert viewBranch and all its children into the universe
        locale.addBranchGraph(viewBranch);      
        
        //insert scene into the universe
        locale.addBranchGraph(scene);
        
        view.startView(); //signal the behavior system that a view has been attached

        // Stopping the renderer hands drawing to loop, which can draw through
        // getGraphicsContext3D; the thread is started and never joined.
        if (isImmediateModeSet)
        {
            canvas3D.stopRenderer();
            Thread t = new Thread(this);
            t.start();
        }
        
        // Paints the frame's components once through its current Graphics.
        paintAll(this.getGraphics());
    }
    
    public GraphicsContext3D getGraphicsContext3D()
    {
        return canvas3D.getGraphicsContext3D();
    }
    
    @Override
    public void run() {
        // No sleep and no exit condition: the thread runs until the JVM ends, and loop alone sets
        // the pace.
        while(true)
        {
            loop();
        }
    }
    
    public abstract void loop();

    /**
     * Copies the components, so the caller's objects are not retained; lookDirection is the
     * normalized vector from eye to target, e.g. eye (0,0,10) and target at the origin give
     * (0,0,-1). An eye equal to the target gives a zero vector, whose normalization yields NaN
     * components.
     */
    public void lookAt(Point3d eyePosition, Point3d lookAt, Vector3d lookUp)
    {
        this.eyePosition.x = eyePosition.x;
        this.eyePosition.y = eyePosition.y;
        this.eyePosition.z = eyePosition.z;
        lookDirection.x = lookAt.x - eyePosition.x;
        lookDirection.y = lookAt.y - eyePosition.y;
        lookDirection.z = lookAt.z - eyePosition.z;
        lookDirection.normalize();
        this.lookUp.x = lookUp.x;
        this.lookUp.y = lookUp.y;
        this.lookUp.z = lookUp.z;

        vt.lookAt(eyePosition, lookAt, lookUp);
        vt.invert();
        viewTransform.setTransform(vt);
    }

    public Point3d getEyePosition() {
        return eyePosition;
    }

    public Vector3d getLookDirection() {
        return lookDirection;
    }

    public Vector3d getLookUp() {
        return lookUp;
    }

    
    /**
     * Called by createUniverse; the returned group is compiled and attached, so every capability
     * it needs must be set before returning.
     */
    public abstract BranchGroup createSceneGraph();
}
