/*
 * Builds and runs a bacteria battle in Java 3D for a list of players. The constructor creates the
 * players and the universe. createSceneGraph loads one shared bacterium model, gives each player
 * its own colour and material set, spawns the starting bacteria, and adds lights, the controller
 * behaviour, a textured floor and the HUD. prepareGame, startRound and endRound switch the
 * controller off and on across a round, and endRound rebuilds every player through reset. The HUD
 * reads player 0 and player 1 directly, so the game needs at least two players.
 */
package ObsaLia.BakteriumWar;

import ObsaLia.EEG3DGameFrame;
import ObsaLia.Structions.ObjScene;
import ObsaLia.Structions.ObjectLoader;

import com.sun.j3d.loaders.IncorrectFormatException;
import com.sun.j3d.loaders.ParsingErrorException;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.imageio.ImageIO;
import javax.media.j3d.AmbientLight;
import javax.media.j3d.Appearance;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.Geometry;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.Material;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.RenderingAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Texture2D;
import javax.media.j3d.TransparencyAttributes;
import javax.media.j3d.TriangleArray;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.TexCoord2f;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

/**
 *
 * BakteriumWar - Multiplayer 3D Real time Strategy game
 */
public class BakteriumWar extends EEG3DGameFrame implements HierarchyBoundsListener{

    //game players
    protected ArrayList<Player> players;
    //bakteries etc. displays controler
    protected BakteriumControler controler;

    //HUD
    //panels
    protected JPanel p1Panel, p2Panel;

    protected JLabel p1Bakteries, p2Bakteries;
    /**
     * The count labels here and on the kill-count line are the only HUD labels that updateHUD
     * rewrites; the caption labels keep the text given in setHUD.
     */
    protected JLabel p1BakteriesCount, p2BakteriesCount;

    protected JLabel p1EnemiesKilled, p2EnemiesKilled;
    protected JLabel p1EnemiesKilledCount, p2EnemiesKilledCount;

    /**
     * Used by the shorter constructors, and placed for each player both in createSceneGraph and
     * again in reset.
     */
    protected static final int defaultStartingBakterieCount = 4;

    private int startingNumOfBakteries;

    public BakteriumWar(){
        this(false,2,defaultStartingBakterieCount);
    }

    public BakteriumWar(boolean aloneWindow){
        this(aloneWindow,2,defaultStartingBakterieCount);
    }

    public BakteriumWar(boolean aloneWindow,int countOfPlayer){
        this(aloneWindow,countOfPlayer,defaultStartingBakterieCount);
    }

    /**
     * countOfPlayer must be at least 2: setHUD and updateHUD index players 0 and 1, and the colour
     * maths divides by players.size() - 1.
     */
    public BakteriumWar(boolean aloneWindow,int countOfPlayer,int countOfStartingBakterie){
        super(aloneWindow);

        // 3D scene boundings
        sceneBoundingSphere = new BoundingSphere(new Point3d(0.0, 0.0, 0.0), 1000.0); //scena muze byt hodne velka - kamera je hodne daleko od pocatku

        //vytvoreni hracu
        players = new ArrayList<Player>(countOfPlayer);
        // The players list and this count are filled before super.createUniverse(), because
        // createSceneGraph reads both.
        startingNumOfBakteries = countOfStartingBakterie;
        for( int i = 0 ; i < countOfPlayer ; ++i )
            players.add(new Player("Player "+(i+1)));

        super.createUniverse();

        setTitle("Bakterium war game");

        addWindowListener(new WindowListener() {

            @Override
            public void windowOpened(WindowEvent e) {
            }

            @Override
            public void windowClosing(WindowEvent e) {
                // Turns off the controller and then stops every bacterium's movement, so neither
                // keeps driving the scene once the window starts closing.
                controler.setEnable(false);

                for( int i = 0 ; i < players.size() ; ++i )
                    for( int j = 0 ; j < players.get(i).bakterie.size() ; ++j )
                        players.get(i).bakterie.get(j).movement.stop();
            }

            @Override
            public void windowClosed(WindowEvent e) {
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
     * Creating Java3D scene
     *
     * @return BranchGroup
     */
    @Override
    public BranchGroup createSceneGraph(){

        BranchGroup branchGroup = new BranchGroup();

        // Loading obj
        ObjectLoader objLoader = new ObjectLoader(ObjectLoader.RESIZE | ObjectLoader.GENERATE_NORMALS);
        ObjScene s = null;
        try {
            // If loading fails, the stack trace is printed and s stays null, so the getGeometries
            // call below then throws a NullPointerException.
            s = (ObjScene) objLoader.load("./models/bakterie/bakterie.obj");
        }
        catch (FileNotFoundException | IncorrectFormatException | ParsingErrorException e) {
            e.printStackTrace();
        }

        //create shapes
        Hashtable<String, Geometry> geometries = s.getGeometries();

        //host bakteries 
        for( int i = 0 ; i < players.size() ; ++i ){ //FIXME - namisto Player vytvorit GameData class
            players.get(i).getBakterie();//get host bakterie
            
            //shared 
            players.get(i).geometry = geometries.get("povrch");
            // All players share these two Geometry objects from the one model; Hashtable.get gives
            // null if a group name is missing from the file.
            players.get(i).nucleusGeometry = geometries.get("jadro");

            //player
            
            //create material
            Appearance playerApperance = new Appearance();

            Material mat = new Material();
            // r rises from 0 for the first player to 1 for the last, and g falls the other way;
            // with two players, player 0 gets (r,g)=(0,1) and player 1 gets (1,0).
            float r = (float)i/( players.size() - 1 );
            float g = 1 - (float)i/( players.size() - 1 );
            // Mixes a luma-weighted grey half and half with the pure team colour. Player 0 gives
            // about (0.29, 0.79, 0) and player 1 gives about (0.65, 0.15, 0).
            mat.setDiffuseColor((0.299f*r + 0.587f*g)*0.5f + r*0.5f, (0.299f*r + 0.587f*g)*0.5f + g*0.5f, 0);
            mat.setAmbientColor(0, 0, 0.2f);
            // Lets the colour be changed while the scene is live, which
            // Player.setVisualEffecetsBySetsParams does.
            mat.setCapability(Material.ALLOW_COMPONENT_WRITE);
            playerApperance.setMaterial(mat);

            // Starts at 0.575. After setVisualEffecetsBySetsParams runs, defence sets the value in
            // the range 0.25 to 0.9, and the default defence of 10 maps to about 0.66.
            TransparencyAttributes transparenciAttr = new TransparencyAttributes(TransparencyAttributes.NICEST, (0.25f + 0.325f) );
            transparenciAttr.setCapability(TransparencyAttributes.ALLOW_VALUE_WRITE);

            PolygonAttributes pa = new PolygonAttributes();
            // Turning culling off draws both faces, so the back of the translucent membrane shows
            // through the front.
            pa.setCullFace(PolygonAttributes.CULL_NONE);
            playerApperance.setTransparencyAttributes(transparenciAttr);
            playerApperance.setPolygonAttributes(pa);
            playerApperance.setCapability(Appearance.ALLOW_MATERIAL_WRITE);            
            playerApperance.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);

            //render bakterium
            players.get(i).bg = new BranchGroup();

            // Children must be addable and removable after the scene is live: createNewBakterieOn
            // adds a BranchGroup per bacterium, while removeAllDeadBakterie and Player.reset take
            // them away.
            players.get(i).bg.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
            players.get(i).bg.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
            players.get(i).bg.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
            players.get(i).appearance = playerApperance;

            //material 
            players.get(i).transparenciAttr = transparenciAttr;
            // Player holds these same objects, not copies, so one change recolours every bacterium
            // shape that shares the appearance.
            players.get(i).mat = mat;

            //create apperance
            //nucleus apperance
            Appearance nucleusApperance = new Appearance();

            Material nucleusMat = new Material();
            // The nucleus uses the pure team colour, with an emissive 45% of it so it glows.
            // setVisualEffecetsBySetsParams later overwrites the emissive with green scaled by
            // heal power.
            nucleusMat.setDiffuseColor( (float)i/( players.size() - 1 ), (1 - (float)i/( players.size() - 1 )), 0);
            nucleusMat.setAmbientColor(0, 0, 0.2f);
            nucleusMat.setEmissiveColor((float)i/( players.size() - 1 )*0.45f, (1 - (float)i/( players.size() - 1 ))*0.45f, 0);
            nucleusMat.setCapability(Material.ALLOW_COMPONENT_WRITE);
            nucleusApperance.setMaterial(nucleusMat);
            nucleusApperance.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
            players.get(i).nucleusMaterial = nucleusMat;
            players.get(i).nucleusAppearance = nucleusApperance;

            //Bakteries testSet
            //x order bakteries - (handling is by -konstructor and resset)
            float x = ( -1 + i*2 )*15;
            // x = (-1 + 2i) * 15 puts player 0 at -15 and player 1 at +15. The bacteria stand in a
            // column along z at 0, 2, 4 and so on; four bacteria give z = 0, 2, 4, 6.
            for(int j = 0 ; j < startingNumOfBakteries ; ++j ){
                Vector3f bakPos = new Vector3f();
                bakPos.x = x;
                bakPos.z = j*2;
                players.get(i).createNewBakterieOn(bakPos);
            }
            
            branchGroup.addChild( players.get(i).bg );
        }

        //light
        AmbientLight lightA = new AmbientLight();
        // Lights reach only objects inside the 1000-unit sphere set in the constructor.
        lightA.setInfluencingBounds(sceneBoundingSphere);

        DirectionalLight lightD = new DirectionalLight();
        lightD.setInfluencingBounds(sceneBoundingSphere);

        branchGroup.addChild(lightA);
        branchGroup.addChild(lightD);

        //add game Bakteries controler
        controler = new BakteriumControler(players,branchGroup,this);

        // With autoStart the behaviour gets its scheduling bounds now. Otherwise the frame is
        // hidden, and the controller only gets bounds in startRound, since a Java 3D behaviour
        // with no scheduling bounds never wakes.
        if( autoStart )
            controler.setSchedulingBounds(sceneBoundingSphere);
        else
            setVisible(false);

        //fix transparency
        view.setTransparencySortingPolicy(view.TRANSPARENCY_SORT_GEOMETRY);

        // camera setup, the second (top) view replaces the first one
        lookAt(new Point3d(-60, 40, 60), new Point3d(0, 0, 0), new Vector3d(0, 1, 0));
        lookAt(new Point3d(0, 60, 0), new Point3d(0, 0, 0), new Vector3d(1, 0, 0));

        //pridani controlera Bakterii
        branchGroup.addChild( controler );

        //backgorund
        branchGroup.addChild( getBackgroundBG() );

        //HUD
        setHUD();

        //keep HUD placed on resize
        canvas3D.addHierarchyBoundsListener(this);

        return branchGroup;
    }

    //background
    private BranchGroup getBackgroundBG(){

        // If the texture fails to load, texImg stays null and the floor below is drawn with a
        // plain appearance and no texture.
        BranchGroup background = new BranchGroup();
        BufferedImage texImg = null;
        try {
            texImg = ImageIO.read(new File("./models/tkane.JPG"));
        }
        catch (IOException e) {
            System.out.println("File err on ");
            e.printStackTrace();
        }

        Appearance appearance = new Appearance();

        int vertexFormat = TriangleArray.COORDINATES | TriangleArray.TEXTURE_COORDINATE_2 | TriangleArray.NORMALS;
        // Six vertices make two triangles forming one rectangle, and each vertex has a position,
        // one 2D texture coordinate set and a normal.
        TriangleArray triangles = new TriangleArray(6, vertexFormat);

        // Set the appearance texture
        if (texImg != null){


            // Picks RGBA when the image has alpha and RGB otherwise, and the texture format
            // follows the image; BASE_LEVEL means a single level with no mipmaps.
            ImageComponent2D image = new ImageComponent2D(texImg.getColorModel().hasAlpha() ? ImageComponent2D.FORMAT_RGBA : ImageComponent2D.FORMAT_RGB, texImg);
            Texture2D texture = new Texture2D(Texture2D.BASE_LEVEL, image.getFormat() == ImageComponent2D.FORMAT_RGBA ? Texture2D.RGBA : Texture2D.RGB, image.getWidth(), image.getHeight());
            texture.setImage(0, image);
            appearance.setTexture(texture);


            // Depth testing and writing stay on, so the floor hides what lies under it and is
            // itself hidden by the bacteria above.
            RenderingAttributes renderingAttrs = new RenderingAttributes();
            renderingAttrs.setDepthBufferEnable(true);
            renderingAttrs.setDepthBufferWriteEnable(true);
            appearance.setRenderingAttributes(renderingAttrs);
        }

        // TRIANGLE 1:   0,0  -->    1,0
        //               *            *
        //               *            *
        //              0,1           *
        // Collor of texture will pushed into color of triangle vertexes.
        // Make texture larger.

        float k = 2.9f;
        // The floor lies flat at y = -5 and keeps a 4:3 shape. With k = 2.9 it spans x of ±37.12
        // and z of ±27.84.
        triangles.setCoordinate(0, new Point3f(-12.8f*k, -5f, -9.6f*k));
        triangles.setCoordinate(1, new Point3f(-12.8f*k, -5f,  9.6f*k));
        triangles.setCoordinate(2, new Point3f( 12.8f*k, -5f, -9.6f*k));
        // Each normal points up along +y, so the lights treat the floor as facing the camera above
        // it.
        triangles.setNormal(0, new Vector3f(0f, 1f, 0f));
        triangles.setNormal(1, new Vector3f(0f, 1f, 0f)); 
        triangles.setNormal(2, new Vector3f(0f, 1f, 0f));
        // The texture coordinates pin the image corners to the rectangle corners, so one copy of
        // the image stretches across the whole floor.
        triangles.setTextureCoordinate(0, 0, new TexCoord2f(0f, 0f));
        triangles.setTextureCoordinate(0, 2, new TexCoord2f(1f, 0f));
        triangles.setTextureCoordinate(0, 1, new TexCoord2f(0f, 1f));

        // TRIANGLE 2:    1,0  -->   1,1
        //                               *
        //                            *   *
        //                         0,1   *
        // Collor of texture will pushed into color of triangle vertexes.
        // Make texture larger.

        triangles.setCoordinate(3, new Point3f( 12.8f*k, -5f, -9.6f*k));
        // Repeats the positions of vertices 2 and 1 from the first triangle, so the two triangles
        // share the diagonal and close the rectangle.
        triangles.setCoordinate(4, new Point3f(-12.8f*k, -5f,  9.6f*k));
        triangles.setCoordinate(5, new Point3f( 12.8f*k, -5f,  9.6f*k));
        triangles.setNormal(3, new Vector3f(0f, 1f, 0f));
        triangles.setNormal(4, new Vector3f(0f, 1f, 0f)); 
        triangles.setNormal(5, new Vector3f(0f, 1f, 0f));
        triangles.setTextureCoordinate(0, 3, new TexCoord2f(1f, 0f));
        triangles.setTextureCoordinate(0, 5, new TexCoord2f(1f, 1f));
        triangles.setTextureCoordinate(0, 4, new TexCoord2f(0f, 1f));

        Shape3D shape = new Shape3D(triangles, appearance);
        background.addChild(shape);

        return background;
    }

    private void setHUD(){

        // A grid of 3 rows by 2 columns with 3-pixel gaps: a name row, a bacteria-count row and a
        // kill-count row.
        p1Panel = new JPanel(new GridLayout(3,2,3,3));

        p1Bakteries = new JLabel("Bakteries:");
        p1BakteriesCount = new JLabel(Integer.toString(players.get(0).bakterie.size()));

        p1EnemiesKilled = new JLabel("Enemies killed:");
        p1EnemiesKilledCount = new JLabel(Integer.toString(0));

        // The empty label fills the second cell, so the name row takes its own line and the
        // label-value pairs line up below it.
        p1Panel.add(new JLabel(players.get(0).name));p1Panel.add(new JLabel(""));
        p1Panel.add(p1Bakteries);p1Panel.add(p1BakteriesCount);
        p1Panel.add(p1EnemiesKilled);p1Panel.add(p1EnemiesKilledCount);

        p1Panel.setBackground(Color.green);
        // The panel needs explicit bounds because a JLayeredPane has no layout manager by default.
        p1Panel.setBounds(0, 0, 200, 60);

        p2Panel = new JPanel(new GridLayout(3,2,3,3));

        p2Bakteries = new JLabel("Bakteries:");
        p2BakteriesCount = new JLabel(Integer.toString(players.get(1).bakterie.size()));

        p2EnemiesKilled = new JLabel("Enemies killed:");
        p2EnemiesKilledCount = new JLabel(Integer.toString(0));

        p2Panel.add(new JLabel(players.get(1).name));p2Panel.add(new JLabel(""));
        p2Panel.add(p2Bakteries);p2Panel.add(p2BakteriesCount);
        p2Panel.add(p2EnemiesKilled);p2Panel.add(p2EnemiesKilledCount);

        //red
        p2Panel.setBackground(Color.red);
        // Sits 5 pixels from the right edge, using the frame width at this moment; ancestorResized
        // applies the same formula again after each resize.
        p2Panel.setBounds(getWidth() - 205, 0, 200, 60);

        // Layer 1 lies above the pane's default layer 0, so both panels are drawn over the
        // content.
        layeredPane.add( p1Panel, new Integer(1) );
        layeredPane.add( p2Panel, new Integer(1) );
    }

    public void updateHUD(){//FIXME - delete if all has nonMutipleplayers

        // Refreshes only players 0 and 1, from the live list size and each player's kill counter.
        p1BakteriesCount.setText(Integer.toString(players.get(0).bakterie.size()));
        p1EnemiesKilledCount.setText(Integer.toString(players.get(0).killedEnemey));
        p2BakteriesCount.setText(Integer.toString(players.get(1).bakterie.size()));
        p2EnemiesKilledCount.setText(Integer.toString(players.get(1).killedEnemey));

        p1Panel.repaint(); //for shure of repaint
        p2Panel.repaint();
    }

    @Override
    public void prepareGame(){
        setVisible(true);
        controler.setEnable(false); //give to u time to preper for start of game
    }

    @Override
    public void startRound() {
        // Enabling alone is not enough when autoStart was off, so the scheduling bounds are also
        // set here to let the behaviour run.
        controler.setEnable(true);
        controler.setSchedulingBounds(sceneBoundingSphere);
    }                                                   
    
    @Override
    public void endRound() {
        controler.setEnable(false);
        // The controller is disabled before reset, so it does not run while the player lists and
        // scene branches are being cleared.
        reset();
    }    

    @Override
    public void closeGame() {
        // Game.t is null unless a host has set it
        if (t != null) t.stop();
    }

    /**
     * Rebuilds each player's starting army at the same positions createSceneGraph used, then
     * resets the controller last, once all the new bacteria exist.
     */
    public void reset(){
        for( int i = 0 ; i < players.size() ; ++i ){
            // Player.reset restores the default stats, removes every bacterium branch, stops their
            // movement and empties the lists. Only player 0 (i == 0) has its colours, transparency
            // and size recomputed from those defaults.
            players.get(i).reset( i == 0 );

            players.get(i).getBakterie();
            //ummay remove this is in player resset()

            float x = ( -1 + i*2 )*15;
            for(int j = 0 ; j < startingNumOfBakteries ; ++j ){
                Vector3f bakPos = new Vector3f();
                bakPos.x = x;
                bakPos.z = j*2;
                players.get(i).createNewBakterieOn(bakPos);
            }
        }

        controler.reset();
    }

    /**
     * Main method
     *
     * @param args
     */
    public static void main(String[] args){        
        // Runs as its own window with two players and the default starting count.
        new BakteriumWar(true,2,defaultStartingBakterieCount); //test for 2 players
    }

    @Override
    public void loop() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void ancestorMoved(HierarchyEvent e) {
    }

    @Override
    public void ancestorResized(HierarchyEvent e) {
        // Only the right-hand panel needs moving, because the left one is fixed at x = 0.
        p2Panel.setBounds(getWidth() - 205, 0, 200, 60);
    }
}
