/*
 * Builds and runs a Java 3D scene in one of two variants: a half-transparent shattered-glass
 * model, or a brick pyramid on a desert terrain under a sky box. The fields hold the state the
 * controller behavior reads and changes each frame: modelRoot, the template modelToCopy, the list
 * of placed models, the animations of the newest model, and the player. prepareGame shows the
 * window with the controller off, and startRound enables and schedules it. endRound rebuilds the
 * scene through reset and leaves the new controller disabled until startRound runs again.
 */
package ObsaLia.Puzzle3D;

import ObsaLia.EEG3DGameFrame;
import ObsaLia.Structions.ObjScene;
import ObsaLia.Structions.ObjectLoader;

import com.sun.j3d.loaders.IncorrectFormatException;
import com.sun.j3d.loaders.ParsingErrorException;
import com.sun.j3d.loaders.Scene;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.media.j3d.AmbientLight;
import javax.media.j3d.Background;
import javax.media.j3d.Behavior;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Simple model moving program.
 */
public class Puzzle3DGame extends EEG3DGameFrame {

    /**
     * Root of everything placed in the scene; the controllers and reset add and detach its
     * children while it is live.
     */
    BranchGroup modelRoot;

    /**
     * Animations of the newest model; controllers update them each frame and replace the list
     * whenever they add a model.
     */
    ArrayList<Puzzle3DAnimation> anims;
    
    /**
     * Source of the speed the controllers add to their progress.
     */
    Player player;//first person


    /**
     * Either a Puzzle3DControler or a Puzzle3DPyramidsControler, chosen by gameVariant; reset
     * replaces it with a fresh one.
     */
    Behavior controler;
    
    /**
     * Transform groups of the placed models in the order they were added, so the last one is the
     * newest.
     */
    ArrayList<TransformGroup> models; //list of models

    /**
     * Template every placed model is cloned from; it is never itself attached to the scene.
     */
    ObjScene modelToCopy;
    
    public enum GameVariant {
        GLASS,
        PYRAMIDS
    };

    GameVariant gameVariant;

    /**
     * @param gv variant of the game
     */
    public Puzzle3DGame(GameVariant gv) {
        // Embedded mode, with aloneWindow false.
        this(false,gv);
    }

        /**
     *
     * @param aloneWindow whether the game runs in its own window
     * @param gv variant of the game
     */
    public Puzzle3DGame(boolean aloneWindow, GameVariant gv) {
        super(aloneWindow);
        gameVariant=gv;
        super.createUniverse();
        this.setTitle("Puzzle 3D game");
    }

    /**
     * Builds the scene: the puzzle model, the pyramids terrain and sky box,
     * the lights and the controller behavior.
     */
    @Override
    public BranchGroup createSceneGraph() {

        modelRoot = new BranchGroup();

        // Bounds of radius 1000 around the origin, used for the lights and the controller's
        // scheduling.
        sceneBoundingSphere = new BoundingSphere(new Point3d(0, 0.0, 0.0), 1000.0);

        ObjectLoader objLoader = new ObjectLoader(ObjectLoader.RESIZE | ObjectLoader.GENERATE_NORMALS | ObjectLoader.LOAD_ANIMATIONS);

        // Load errors are printed and not rethrown.
        try {
            
            if(gameVariant==GameVariant.GLASS){
                modelToCopy = (ObjScene) objLoader.load("./models/shaterdGlass2.obj");
                PolygonAttributes pa = new PolygonAttributes();
                // Back faces are drawn too, with flipped normals, so they are lit like front
                // faces.
                pa.setBackFaceNormalFlip(true);
                pa.setPolygonMode(PolygonAttributes.POLYGON_FILL);
                pa.setCullFace(PolygonAttributes.CULL_NONE);
                modelToCopy.setToAllAppearancePolygonAttributes(pa);
            
                TransparencyAttributes ta=new TransparencyAttributes();
                // Every appearance of the glass becomes 50% transparent with the NICEST mode.
                ta.setTransparency(0.5f);
                
                ta.setTransparencyMode(TransparencyAttributes.NICEST);
                modelToCopy.setToAllAppearanceTransparencyAttributes(ta);
            }else{
               modelToCopy = (ObjScene) objLoader.load("./models/Puzzle3DPyramids/pyramidBricks.obj");
               
            }
        
        } catch (FileNotFoundException | IncorrectFormatException | ParsingErrorException ex) {
            ex.printStackTrace();
        }

                    // The first placed model is a clone, which keeps modelToCopy available as a
                    // template for later clones.
                    BranchGroup model=modelToCopy.cloneScene(ObjectLoader.RESIZE | ObjectLoader.GENERATE_NORMALS | ObjectLoader.LOAD_ANIMATIONS);
                    
                
                    anims = modelToCopy.getAnimations();
            
            
            model.setCapability(BranchGroup.ALLOW_DETACH);

            
            // Without these rights, adding or detaching children after the scene is live would
            // fail.
            modelRoot.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
            modelRoot.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
            
            
                    // A writable TransformGroup lets the controllers move the model after it is
                    // live.
                    TransformGroup tg=new TransformGroup();
                    tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
                    tg.addChild(model);

                    models=new ArrayList<TransformGroup>();
                    models.add(tg);
            
                    BranchGroup bg=new BranchGroup();
                    // Detachable so reset can remove it.
                    bg.setCapability(BranchGroup.ALLOW_DETACH);
                    bg.addChild(tg);
                    modelRoot.addChild(bg);

                    
            
            
        // Default camera for the glass variant; the pyramids branch replaces it.
        lookAt(new Point3d(6.5, 4, -10), new Point3d(0, 1, 0), new Vector3d(0, 1, 0));

        if(gameVariant==GameVariant.PYRAMIDS){
        
            // The eye stands (5, 0.95, 4.22) from the pyramid at (23.3,-1.95,18.66) and looks at a
            // point 0.25 above it.
            lookAt(new Point3d(28.3, -1, 22.88), new Point3d(23.3, -1.7, 18.66), new Vector3d(0, 1, 0));

            Vector3d pyramidPos=new Vector3d(23.3,-1.95,18.66);
            Transform3D pyramidTrans=new Transform3D();
            pyramidTrans.setTranslation(pyramidPos);

                            tg.setTransform(pyramidTrans);
            DirectionalLight lightD1 = new DirectionalLight();
            // Extra grey directional light, only for the pyramids variant.
            lightD1.setDirection(-1, -0.8f, 0.75f);
            lightD1.setInfluencingBounds(sceneBoundingSphere);
            lightD1.setColor(new Color3f(0.7f, 0.7f, 0.7f));
            modelRoot.addChild(lightD1);

            try {
                ObjectLoader objLoader2= new ObjectLoader();
                Scene terrainScene=objLoader2.load("./models/Puzzle3DPyramids/desert.obj");
                BranchGroup terrain=terrainScene.getSceneGroup();
                // The name "terrain" keeps this group from being detached by reset.
                terrain.setName("terrain");
                modelRoot.addChild(terrain);
            } catch (FileNotFoundException | IncorrectFormatException | ParsingErrorException ex) {
                ex.printStackTrace();
            }

            modelRoot.addChild(createBackground());
        }

        // Set up the ambient light
        AmbientLight lightA = new AmbientLight();
        // Ambient and directional light keep their default color.
        lightA.setInfluencingBounds(sceneBoundingSphere);

        // Set up the directional lights
        DirectionalLight lightD = new DirectionalLight();
        lightD.setDirection(1.2f, -1.0f, 1.0f);
        lightD.setInfluencingBounds(sceneBoundingSphere);

        modelRoot.addChild(lightA);
        
        modelRoot.addChild(lightD);
        

        // Built after anims is set, because the pyramids controller sorts game.anims in its
        // constructor.
        if(gameVariant==GameVariant.PYRAMIDS)
            controler = new Puzzle3DPyramidsControler(this);
        else
            controler = new Puzzle3DControler(this);
        BranchGroup controlerBg=new BranchGroup();
        controlerBg.addChild(controler);
        controlerBg.setCapability(BranchGroup.ALLOW_DETACH);
        modelRoot.addChild(controlerBg);
        // Without scheduling bounds the behavior is never woken, so with autoStart off it stays
        // idle until startRound sets them.
        if (autoStart) {
            controler.setSchedulingBounds(sceneBoundingSphere);
        } else {
            this.setVisible(false);
        }



        // Created after the controller; both controllers read the player only in processStimulus.
        player = new Player();
        
        // Puts every animation of the first model at state 0, running from key position 1 to 0,
        // the same setup the controllers give each new model.
        for(int i=0;i<anims.size();i++){
                anims.get(i).setFromKeyPosition(1);
                anims.get(i).setToKeyPosition(0);
                anims.get(i).updateAnimState(0);
            }
        
        // Geometry nearer than 0.05 or farther than 50 from the eye is clipped.
        this.view.setFrontClipDistance(0.05);
        this.view.setBackClipDistance(50);

        return modelRoot;
    }

    /**
     * prepare game
     */
    @Override
    public void prepareGame() {


        // Shows the window with the controller disabled.
        this.setVisible(true);
        controler.setEnable(false);
    }

    /**
     * start game
     */
    @Override
    public void startRound() {
        
        controler.setEnable(true);
        // Also sets the scheduling bounds, which covers controllers built by reset and the case
        // where autoStart is off.
        controler.setSchedulingBounds(this.sceneBoundingSphere);
    }

    /**
     * end game
     */
    @Override
    public void endRound() {
        // reset builds a new controller first, so the disable below applies to that new one.
        reset();
        controler.setEnable(false);
    }

    /**
     * close game
     */
    @Override
    public void closeGame() {
        // Game.t is null unless a host has set it
        if (t != null) t.stop();
    }

    /**
     * Not supported by this game; calling it throws.
     */
    @Override
    public void loop() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * reset game
     */
    protected void reset() {

            // Every BranchGroup child of modelRoot is detached except the one named "terrain".
            // Placed models and the controller group go; the lights and background stay, since
            // they are not BranchGroups.
            Enumeration childs=modelRoot.getAllChildren();
            while(childs.hasMoreElements()){
                Object o=childs.nextElement();
                if(o instanceof BranchGroup){
                    BranchGroup b=(BranchGroup)o;
                    // getName returns null for groups never named, so that case is tested before
                    // calling equals.
                    if(b.getName()==null){
                        b.detach();
                    }else{
                        if(!b.getName().equals("terrain"))
                            b.detach();
                    }
                }
            }
            anims.clear();
            models.clear();
            
            
            
            // Clears the player's state for the new round.
            player.reset();
            
            ObjectLoader objLoader = new ObjectLoader(ObjectLoader.RESIZE | ObjectLoader.GENERATE_NORMALS | ObjectLoader.LOAD_ANIMATIONS);
            
            try {
            
                // Only the glass template is reloaded; the pyramids variant keeps its current
                // modelToCopy.
                if(gameVariant==GameVariant.GLASS){
                modelToCopy = (ObjScene)objLoader.load("./models/shaterdGlass2.obj");
                 PolygonAttributes pa = new PolygonAttributes();
                 pa.setBackFaceNormalFlip(true);
                 pa.setPolygonMode(PolygonAttributes.POLYGON_FILL);
                 pa.setCullFace(PolygonAttributes.CULL_NONE);
                 modelToCopy.setToAllAppearancePolygonAttributes(pa);
            
                 TransparencyAttributes ta=new TransparencyAttributes();
                 ta.setTransparency(0.5f);
                 ta.setTransparencyMode(TransparencyAttributes.NICEST);
                 modelToCopy.setToAllAppearanceTransparencyAttributes(ta);
            }
        
        } catch (FileNotFoundException | IncorrectFormatException | ParsingErrorException ex) {
            ex.printStackTrace();
        }
          // Same first-model setup as createSceneGraph.
          BranchGroup model=modelToCopy.cloneScene(ObjectLoader.RESIZE | ObjectLoader.GENERATE_NORMALS | ObjectLoader.LOAD_ANIMATIONS);
                    
                
                    anims = modelToCopy.getAnimations();
                    for(int i=0;i<anims.size();i++){
                    anims.get(i).setFromKeyPosition(1);
                    anims.get(i).setToKeyPosition(0);
                    anims.get(i).updateAnimState(0);
                }
            TransformGroup tg=new TransformGroup();
                        tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
                        model.setCapability(BranchGroup.ALLOW_DETACH);
                        tg.addChild(model);

                        models = new ArrayList<TransformGroup>();
                        models.add(tg);
                        
                        // The camera and the first pyramid go back to their start positions.
                        if(this.gameVariant==GameVariant.PYRAMIDS){
                            lookAt(new Point3d(28.3, -1, 22.88), new Point3d(23.3, -1.7, 18.66), new Vector3d(0, 1, 0));

                            Vector3d pyramidPos=new Vector3d(23.3,-1.95,18.66);
                            Transform3D pyramidTrans=new Transform3D();
                            pyramidTrans.setTranslation(pyramidPos);
                            
                            tg.setTransform(pyramidTrans);
                        }

                        BranchGroup bg=new BranchGroup();
                        bg.setCapability(BranchGroup.ALLOW_DETACH);
                        bg.addChild(tg);
                        modelRoot.addChild(bg);
                        
                    
                    // The old controller was already detached with its group; it is also disabled
                    // before being replaced.
                    controler.setEnable(false);
                    
                    // A new controller starts from its constructor state, and the pyramids one
                    // starts a background clone here. It gets no scheduling bounds until
                    // startRound.
                    if(gameVariant==GameVariant.PYRAMIDS)
                        controler = new Puzzle3DPyramidsControler(this);
                    else
                        controler = new Puzzle3DControler(this);

                    BranchGroup controlerBg=new BranchGroup();
                    controlerBg.addChild(controler);
                    controlerBg.setCapability(BranchGroup.ALLOW_DETACH);
                    modelRoot.addChild(controlerBg);

                        

    }
    /**
     * Loads the sky box with best texture filtering as background geometry, applied while the view
     * is within 10000 of the origin.
     */
    private Background createBackground() {
        Background background = new Background();

        ObjectLoader objLoader = new ObjectLoader(ObjectLoader.BEST_TEXTURE_FILTERING);

        Scene s = null;
        try {
            s = objLoader.load("./models/SkyBox/skyBox.obj");
        } catch (FileNotFoundException | IncorrectFormatException | ParsingErrorException ex) {
            ex.printStackTrace();
        }

        background.setGeometry(s.getSceneGroup());

        background.setApplicationBounds(new BoundingSphere(new Point3d(), 10000));
        return background;
    }

    public static void main(String[] args) {
        // Starts the pyramids variant in its own window.
        new Puzzle3DGame(true,GameVariant.PYRAMIDS);
    }



}
