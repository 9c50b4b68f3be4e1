/*
 * Builds and runs a Java 3D flying game in which the player is an airplane or a balloon, chosen by
 * gameType, and star objects share one loaded geometry drawn in silver, bronze or gold.
 * createUniverse in the base frame calls createSceneGraph, which assembles the player, the
 * AirplaneGameControler behavior and its particle root, three lights and a skybox, and lays a
 * Swing score panel over the 3D canvas. A round runs prepareGame, startRound, endRound: the
 * controller is disabled, then enabled with scheduling bounds, then disabled again before
 * controller and player are reset. updateHUD copies the player's score, speed, attraction and
 * bonus multiplier into the panel.
 */
package ObsaLia.Airplane;

import ObsaLia.EEG3DGameFrame;
import ObsaLia.Structions.ObjectLoader;

import com.sun.j3d.loaders.IncorrectFormatException;
import com.sun.j3d.loaders.ParsingErrorException;
import com.sun.j3d.loaders.Scene;

import java.awt.GridLayout;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.FileNotFoundException;

import javax.media.j3d.AmbientLight;
import javax.media.j3d.Appearance;
import javax.media.j3d.Background;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.Geometry;
import javax.media.j3d.Material;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3f;

public class AirplaneGame extends EEG3DGameFrame{
    
    /**
     * Read in createSceneGraph to pick PlayerAirplane or PlayerBaloon.
     */
    public static enum GameType{AIRPLANE, BALOON};
    
    protected Player player;
    protected Terrain terrain;
    protected AirplaneGameControler controler;
    
    protected TransformGroup tgTrans;
    protected Transform3D transformTrans;
    
    protected Geometry starGeometry;
    protected Appearance silverAppearance;
    protected Appearance bronzeAppearance;
    protected Appearance goldAppearance;
    
    protected JPanel HUDPanel;
    protected JLabel score;
    protected JLabel scoreValue;
    protected JLabel speed;
    protected JLabel speedValue;
    protected JLabel atraction;
    protected JLabel atractionValue;
    protected JLabel bonusMult;
    protected JLabel bonusMultValue;
    
    /**
     * Must be assigned before createUniverse runs, since createSceneGraph reads it; both
     * constructors do so.
     */
    public GameType gameType;
    
    boolean setX = true;
      
    /**
     * Embedded variant: super(false) leaves autoStart false, so createSceneGraph hides the frame
     * and leaves the controller unscheduled until prepareGame and startRound. The bounding sphere
     * is set before createUniverse because createSceneGraph uses it for lights and scheduling; its
     * radius of 100000 reaches far past the view's back clip distance of 2000.
     */
    public AirplaneGame(GameType gameType){
        super(false);
        this.gameType = gameType;
        sceneBoundingSphere = new BoundingSphere(new Point3d(0.0,0.0,0.0),100000.0);
        super.createUniverse();
        setTitle("Airplane game");
    }

    
    /**
     * With aloneWindow true the controller is scheduled as soon as the scene is built, and closing
     * the window exits through the base frame's listener; the listener added here also disables
     * the controller and stops its background object when the window closes.
     */
    public AirplaneGame(boolean aloneWindow, GameType gameType){
        super(aloneWindow);
        this.gameType = gameType;
        sceneBoundingSphere = new BoundingSphere(new Point3d(0.0,0.0,0.0),100000.0);
        super.createUniverse();
        setTitle("Airplane game");
        
        this.addWindowListener(new WindowListener() {

            @Override
            public void windowOpened(WindowEvent e) {
            }

            @Override
            public void windowClosing(WindowEvent e) {
                controler.setEnable(false);
                controler.background.stop();
            }

            @Override
            public void windowClosed(WindowEvent e) {
                // The isRunning check keeps a second stop from running when windowClosing has
                // already stopped it.
                if(controler.background.isRunning()) controler.background.stop();
            }

            @Override
            public void windowIconified(WindowEvent e) {
            }

            @Override
            public void windowDeiconified(WindowEvent e) {
            }

            @Override
            public void windowActivated(WindowEvent e) {
            }

            @Override
            public void windowDeactivated(WindowEvent e) {
            }
        });
        
    }
    
     
    /**
     * Called from createUniverse before the scene is compiled and made live, so capabilities on
     * the returned group are set here. The star model must hold a BranchGroup at child 0 whose own
     * child 0 is a Shape3D; only then are starGeometry and the three appearances created,
     * otherwise an error is printed and those fields stay null.
     */
    @Override
    public BranchGroup createSceneGraph() {     
        BranchGroup branchGroup = new BranchGroup();
         
        ObjectLoader objLoader = new ObjectLoader(ObjectLoader.RESIZE | ObjectLoader.GENERATE_NORMALS);
        Scene s = null;
 
        try
        {                        
             s = objLoader.load("./models/star/star.obj");
        } catch(FileNotFoundException | IncorrectFormatException | ParsingErrorException ex)
        {
            ex.printStackTrace();
        }
        
        BranchGroup starBg = s.getSceneGroup();
        if(starBg.getChild(0) instanceof BranchGroup) {
            BranchGroup childBg = (BranchGroup)starBg.getChild(0);
            if(childBg.getChild(0) instanceof Shape3D)
            {
                Shape3D shape = (Shape3D) childBg.getChild(0);
                starGeometry = shape.getGeometry();
                
                silverAppearance = new Appearance();
                bronzeAppearance = new Appearance();
                goldAppearance = new Appearance();
                
                Material matSilver = new Material();
                Material matBronze = new Material();
                Material matGold = new Material();
                
                // Silver: grey diffuse with white specular; the emissive term keeps stars faintly
                // visible even away from the lights. Shininess 1.0 is the lowest Java 3D allows,
                // giving wide, soft highlights.
                matSilver.setDiffuseColor(0.75f, 0.75f, 0.75f);
                matSilver.setAmbientColor(0.2f, 0.2f, 0.2f);
                matSilver.setSpecularColor(1f, 1f, 1f);
                matSilver.setShininess(1.0f);
                matSilver.setEmissiveColor(0.15f, 0.15f, 0.15f);
                silverAppearance.setMaterial(matSilver);
          
                // Bronze: red at twice the green and no blue, with specular equal to diffuse so
                // highlights keep the same tint.
                matBronze.setDiffuseColor(0.58f, 0.29f, 0f);
                matBronze.setAmbientColor(0.12f, 0.06f, 0f);
                matBronze.setSpecularColor(0.58f, 0.29f, 0f);
                matBronze.setShininess(1.0f);
                matBronze.setEmissiveColor(0.12f, 0.06f, 0f);
                bronzeAppearance.setMaterial(matBronze);
                
                // Gold: equal red and green with no blue, giving yellow; the specular is full
                // yellow.
                matGold.setDiffuseColor(0.75f, 0.75f, 0f);
                matGold.setAmbientColor(0.15f, 0.15f, 0f);
                matGold.setSpecularColor(1f, 1f, 0f);
                matGold.setShininess(1.0f);
                matGold.setEmissiveColor(0.15f, 0.15f, 0f);
                goldAppearance.setMaterial(matGold);                
            }else
            {
                System.out.println("Err: model star child is not has Shape3D child on 0 position");
            }
        }else
        {
            System.out.println("Err: model star is not has branchGroup child on 0 position");
        }
        
    
        // A light affects only objects inside its influencing bounds, so all three lights use the
        // scene sphere; this one is added to the group further down.
        AmbientLight lightA = new AmbientLight();
        lightA.setInfluencingBounds(sceneBoundingSphere);   
        
        if (gameType == GameType.AIRPLANE)
            player = new PlayerAirplane();
        else player = new PlayerBaloon();
                  
        branchGroup.addChild(player.getRoot());
     
        // tgTrans is the group that changeDirectionSpherePos moves.
        branchGroup.addChild(tgTrans);
        
        // The controller is itself a scene node added to this group, and its particle root is
        // added below, so it has to exist before those calls.
        controler = new AirplaneGameControler(this);

        branchGroup.addChild(controler);
        
        // A Java 3D behavior is never scheduled without scheduling bounds, so only a standalone
        // game starts at once; otherwise the frame is hidden and startRound supplies the bounds
        // later.
        if(autoStart) controler.setSchedulingBounds(sceneBoundingSphere);
        else setVisible(false);
        
        // The two directional lights point along (1, 1.2, 1) and (-1, -1.2, 1), mirrored in x and
        // y, so surfaces facing away from one are still lit by the other.
        DirectionalLight lightD = new DirectionalLight();
        lightD.setDirection(1.0f, 1.2f, 1.0f);
        lightD.setInfluencingBounds(sceneBoundingSphere);
        
        branchGroup.addChild(lightA);
        branchGroup.addChild(lightD);
        
        DirectionalLight lightD2 = new DirectionalLight();
        lightD2.setDirection(-1.0f, -1.2f, 1.0f);
        lightD2.setInfluencingBounds(sceneBoundingSphere);
        branchGroup.addChild(lightD2);
        
        branchGroup.addChild(createBackground());
        
        // Capabilities must be set before compile and before the group goes live; these let
        // addBranchGroup and removeBranchGroup change the scene's children while it is displayed.
        branchGroup.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        branchGroup.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        
        branchGroup.addChild(controler.particles.getRoot());
        
        // layeredPane already exists here because createUniverse creates it before calling
        // createSceneGraph.
        setHUD();
        
        return branchGroup;
    }
    
    /**
     * Loads the skybox model with the default loader options and uses its scene group as
     * background geometry, which Java 3D draws as if at infinite distance behind everything. The
     * background applies only while the view lies within the 10000-radius application bounds
     * around the origin.
     */
    private Background createBackground()
    {
        Background background = new Background();
        ObjectLoader objLoader = new ObjectLoader();
        Scene s = null;

        try{           
             s = objLoader.load("./models/SkyBox/skyBox.obj");
        }catch ( FileNotFoundException | IncorrectFormatException | ParsingErrorException ex)
        {
            ex.printStackTrace();
        }        

        background.setGeometry(s.getSceneGroup());
        
        background.setApplicationBounds(new BoundingSphere(new Point3d(),
                                                           10000.0));
        return background;    
    }

    @Override
    public void prepareGame() {
        // Shows the frame that createSceneGraph hid in embedded mode, keeping the controller idle
        // until startRound.
        this.setVisible(true);
        controler.setEnable(false);
    }

    @Override
    public void startRound() {
        // In embedded mode this is where the controller first gets scheduling bounds; in
        // standalone mode it sets them again to the same sphere.
        controler.setEnable(true);
        controler.setSchedulingBounds(sceneBoundingSphere);
    }

    @Override
    public void endRound() {
        // The controller is disabled before the reset, so it does not lay new stars meanwhile;
        // the next round starts from the initial values.
        controler.setEnable(false);
        reset();
    }

    @Override
    public void closeGame() {
        //does nothing in simple game
    }
    
    /**
     * Resets controller state before player state; endRound calls this right after disabling the
     * controller.
     */
    protected void reset()
    {
        controler.reset();
        player.reset();
    }
    
    protected void addBranchGroup(BranchGroup bg)
    {
        // Works on the live scene only because createSceneGraph set ALLOW_CHILDREN_EXTEND on it.
        scene.addChild(bg);
    }
    
    protected void removeBranchGroup(BranchGroup bg)
    {
        // Needs ALLOW_CHILDREN_WRITE on the scene, and bg must have ALLOW_DETACH set, as Java 3D
        // requires to detach a BranchGroup from a live graph.
        scene.removeChild(bg);
    }
    
    
    protected void changeDirectionSpherePos(Vector3f pos)
    {
        // The translation goes into the reused transformTrans and is then copied into tgTrans,
        // which needs ALLOW_TRANSFORM_WRITE while live.
        transformTrans.setTranslation(pos);
        tgTrans.setTransform(transformTrans);
    }
    
    /**
     * Lays out four label and value pairs in a 4-by-2 grid with 3-pixel gaps, inside a 250-by-75
     * box whose left edge is 255 px from the frame's right edge, leaving a 5 px margin; at the
     * starting width of 800 it sits at x = 545. Layer 1 is above the canvas, which sits in
     * JLayeredPane.DEFAULT_LAYER (0).
     */
    private void setHUD()
    {
        HUDPanel = new JPanel(new GridLayout(4, 2, 3, 3));
        
        score = new JLabel("Score:");
        scoreValue = new JLabel("0");
        speed = new JLabel("Speed:");
        speedValue = new JLabel("100%");
        atraction = new JLabel("Atraction:");
        atractionValue = new JLabel("100%");
        bonusMult = new JLabel("Bonus multiplaction:");
        bonusMultValue = new JLabel("1x");
        
        HUDPanel.add(score);
        HUDPanel.add(scoreValue);
        HUDPanel.add(speed);
        HUDPanel.add(speedValue);
        HUDPanel.add(atraction);
        HUDPanel.add(atractionValue);
        HUDPanel.add(bonusMult);
        HUDPanel.add(bonusMultValue);
        
        HUDPanel.setBounds(getWidth()-255, 0, 250, 75);
        HUDPanel.addHierarchyBoundsListener(new HUDHierarchyBoundsListener(this));
                
        layeredPane.add(HUDPanel, new Integer(1));
    }


    @Override
    public void loop() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    /**
     * Repeats the placement from setHUD whenever an ancestor is resized, so the panel stays at the
     * top-right corner.
     */
    private class HUDHierarchyBoundsListener implements HierarchyBoundsListener {
        AirplaneGame frame;
        
        HUDHierarchyBoundsListener(AirplaneGame f)
        {
            frame = f;
        }
        
        @Override
        public void ancestorMoved(HierarchyEvent e) {
            //do nothing
        }

        @Override
        public void ancestorResized(HierarchyEvent e) {
            frame.HUDPanel.setBounds(frame.getWidth()-255, 0, 250, 75);
        }
        
    }      
    
    /**
     * Score is shown as an integer, speed and attraction get a percent sign and the multiplier
     * gets an "x"; the panel is repainted once after all four texts are set.
     */
    public void updateHUD()
    {
        scoreValue.setText(Integer.toString(player.score));
        speedValue.setText(player.getPrecentageSpeed() + "%");
        atractionValue.setText(player.getPrecentageAtraction() + "%");
        bonusMultValue.setText(player.bonusMult + "x");
        HUDPanel.repaint();
    }
    
    /**
     * Launches a standalone balloon game; closing its window ends the JVM through the base frame's
     * listener.
     */
    public static void main(String[] args)
    {
        new AirplaneGame(true, GameType.BALOON);
    }
}
