package ObsaLia.BakteriumWar;

import ObsaLia.Structions.Search3DAccStruction;
import ObsaLia.Structions.SearchList;

import gameData.GameInterface;

import java.util.ArrayList;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Geometry;
import javax.media.j3d.Material;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Vector3f;

/**
 * Representation of n'st Player in game (Bakterium war)
 * 
 * - content of the player's live information in game
 */
public class Player{

    public BranchGroup bg;

    public Appearance appearance, nucleusAppearance;
    public Geometry geometry,nucleusGeometry;

    /**
     * Reset back to 60 by reset().
     */
    public int maxBakteries;

    protected float bakterieScale = 1.0f;

    //gameDataSet
    //Attack -> capacity of deamageSet
    protected float attack;
    /**
     * Every stat is clamped by updateByGameData to [default / 1.75, default * 1.75], where 21/12 =
     * 1.75. Attack is held to [20, 61.25].
     */
    protected static final float defaultAttack = 35;
    //Armour -> capacity of deamageAbsorb
    protected float defence;
    /**
     * Defence is held to [5.714, 17.5].
     */
    protected static final float defaultDefence = 10;
    //HP Max -> capacity of deamageStore
    protected float maxHP;
    /**
     * Max HP is held to [85.71, 262.5].
     */
    protected static final float defaultMaxHP = 150;
    //Heal power -> limit of heal
    private float healPower;
    /**
     * Heal power is held to [0.2, 0.6125].
     */
    protected static final float defaultHealPower = 0.35f;
    
    //Bakteries
    protected ArrayList<Bakterie> bakterie;   
    protected int killedEnemey = 0;
    
    //optimalization for search acc
    protected Search3DAccStruction<Bakterie> searchStruction;

    public String name;     

    //material
    //visual effects styfs
    Material nucleusMaterial;
    Material mat;
    TransparencyAttributes transparenciAttr;

    public Player(String name){
        this.attack     = defaultAttack;
        this.defence    = defaultDefence;
        this.maxHP      = defaultMaxHP;
        this.healPower  = defaultHealPower;

        this.maxBakteries = 60;

        this.name = name;

        bakterie = new ArrayList<Bakterie>();

        //optimalization for search acc
        searchStruction = new SearchList<Bakterie>();
        for( int i = 0 ; i < bakterie.size() ; ++i )
            searchStruction.add(bakterie.get(i));
    }

    /**
     * Only the playing player's appearance is reset from the default stats.
     */
    public void reset(boolean playingPlayer){
        //attributs resset
        killedEnemey = 0;
        this.attack     = defaultAttack;
        this.defence    = defaultDefence;
        this.maxHP      = defaultMaxHP;
        this.healPower  = defaultHealPower;

        if( playingPlayer )
            setVisualEffecetsBySetsParams();

        // The scene children are removed and movements stopped before the lists are cleared, since
        // clearing drops the references needed for both.
        this.maxBakteries = 60;

        //remove displyayed Bakteries
        bg.removeAllChildren();
        //remove moving threads //FIXME
        for( int i = 0 ; i < bakterie.size() ; ++i )
            bakterie.get(i).movement.stop();

        //deleting data
        bakterie.clear(); //remove all
        searchStruction.removeAll();
    }

    public float getAttack() {
        return attack;
    }

    public float getDefence() {
        return defence;
    }

    public float getMaxHP() {
        return maxHP;
    }

    public float getHealPower() {
        return healPower;
    }

    /**
     * Needs geometry, appearance and bg set first, as createSceneGraph does. The position vector
     * is stored by reference, so callers pass a fresh one each time.
     */
    public Bakterie createNewBakterieOn(Vector3f position){

        Bakterie b = new Bakterie(this);

        b.bg = new BranchGroup();
        // Allows this bakterie's branch to be removed from the live player group.
        b.bg.setCapability(BranchGroup.ALLOW_DETACH);

        b.tg = new TransformGroup();
        // Movement updates this transform while the scene is live.
        b.tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);

        b.tranform = new Transform3D();
        b.tranform.setTranslation(position);

        b.position = position;

        b.tg.setTransform(b.tranform);

        //Adding to scene
        Shape3D bakteriumShape = new Shape3D(geometry, appearance);
        Shape3D nucleusShape =  new Shape3D(nucleusGeometry, nucleusAppearance);

        //for transform attack chain
        b.attakRotTG = new TransformGroup();
        b.attakRotTransform = new Transform3D();
        b.attakRotTG.setTransform(b.attakRotTransform);
        b.attakRotTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);

        b.attakTranslateTG = new TransformGroup();
        b.attakTranslateTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        b.attakTraslateTranform = new Transform3D();
        b.attakTranslateTG.setTransform(b.attakTraslateTranform);

        b.attakRotRevreseTG = new TransformGroup();
        b.attakRotRevreseTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        b.attakRotReverseTranform = new Transform3D();
        b.attakRotRevreseTG.setTransform(b.attakRotReverseTranform);

        //create elements tree (as normald comes on ouside)
        b.attakRotRevreseTG.addChild(bakteriumShape);
        b.attakTranslateTG.addChild(b.attakRotRevreseTG);
        b.attakRotTG.addChild(b.attakTranslateTG);

        b.tg.addChild(b.attakRotTG);
        b.tg.addChild(nucleusShape);
        //setting on BG
        b.bg.addChild(b.tg);
        // The bakterie is registered in the list and search structure before its branch joins the
        // live group.
        addNewBakterie(b);
        bg.addChild(b.bg);

        return b;
    }
    
    ArrayList<Bakterie> getBakterie() {
        return bakterie;
    }

    /**
     *
     * @param b - bakterie to add
     */
    void addNewBakterie( Bakterie b ){

        bakterie.add(b);
        searchStruction.add(b);
    }
    //remove Kill Bakterie
    //FIXME - currently is used thread for moving but it can give problem when number of bakterie is to high
    void removeAllDeadBakterie(){

        // Dead bakteries that are not consuming are fully removed. Dead ones still consuming only
        // leave the search structure, so they stay drawn but can no longer be found.
        for( int i = 0 ; i < bakterie.size() ; ++i )
            if( !bakterie.get(i).isAlive() && bakterie.get(i).lastAction != Bakterie.BakterieAction.IsConsuming ){
                searchStruction.remove( bakterie.get(i) );

                bg.removeChild(bakterie.get(i).bg);
                bakterie.get(i).movement.stop();
                // i-- keeps the element that shifts into slot i from being skipped.
                bakterie.remove(i--);
            }
            else if( !bakterie.get(i).isAlive() )
                searchStruction.remove( bakterie.get(i) );
    }

    Search3DAccStruction<Bakterie> getSearchStruction(){
        return searchStruction;
    }

    /**
     *
     * @param gd - source of game data
     */
    public void updateByGameData(GameInterface gd){
        
        // x [-10;10] x attack x [20;61.25]
        attack += gd.getGameData()[0]/250;
        if( attack > defaultAttack*(21d/12) )
            attack = defaultAttack*(21f/12);
        else if( attack < defaultAttack/(21d/12) )
            attack = defaultAttack/(21f/12);
        
        defence += gd.getGameData()[1]/250; // x [5,7;17,5]
        if( defence > defaultDefence*(21d/12) )
            defence = defaultDefence*(21f/12);
        else if( defence < defaultDefence/(21d/12) )
            defence = defaultDefence/(21f/12);
        
        // x [85,7;262,5]
        maxHP += gd.getGameData()[2]/50;
        if( maxHP > defaultMaxHP*(21d/12) )
            maxHP = defaultMaxHP*(21f/12);
        else if( maxHP < defaultMaxHP/(21d/12) )
            maxHP = defaultMaxHP/(21f/12);
        
        // x [0,2;0,6125]
        healPower += gd.getGameData()[3]/2500;
        if( healPower > defaultHealPower*(21d/12) )
            healPower = defaultHealPower*(21f/12);
        else if( healPower < defaultHealPower/(21d/12) )
            healPower = defaultHealPower/(21f/12);
        
        // Every stat change is reflected in the shared appearance at once.
        setVisualEffecetsBySetsParams();
    }

    private void setVisualEffecetsBySetsParams(){
        //set visual effecets
        //attack 
        float scale = (attack - defaultAttack/(21f/12)) / (defaultAttack*(21f/12) - defaultAttack/(21f/12));
        // At minimum attack the colour is grey (0.587, 0.587, 0.587); at maximum it is pure green.
        // The default of 35 gives scale 0.364 and colour (0.374, 0.737, 0.374).
        mat.setDiffuseColor( ( 0.587f * (1 - scale) ) , ( 0.587f * (1 - scale) ) + scale, ( 0.587f * (1 - scale) ) );//greener -> superior attack;
        appearance.setMaterial(mat);

        //defence -> now is on transperency ( if u defend you skrill it more from other (make its hidden & or u transparent) )
        //max defence to be ~0.25 & min defence to be ~0.90
        scale = ( (defence - defaultDefence/(21f/12) ) / ( defaultDefence*(21f/12) - defaultDefence/(21f/12) ) ) * -0.65f + 0.9f ; 
        transparenciAttr.setTransparency(scale);
        appearance.setTransparencyAttributes(transparenciAttr);

        //maxHP & heal -> show power by healSystem  & by size
        //scale maker
        scale = ( (maxHP - defaultMaxHP/(21f/12)) / ( defaultMaxHP*(21f/12) - defaultMaxHP/(21f/12) ) ) + 0.5f;
        // Size runs from 0.5 to 1.5 across the HP range. The default of 150 gives 0.864.
        bakterieScale = scale; //set size (by maxHP value)
        
        // Heal scale runs from 0 to 1. The default of 0.35 gives 0.364 green glow.
        scale = ( (healPower - defaultHealPower/(21f/12)) / ( defaultHealPower*(21f/12) - defaultHealPower/(21f/12) ) );
        nucleusMaterial.setEmissiveColor(0, scale, 0);//show heal power, no glow ~ power low, green ~ power raise
        //FIXME - heal power on size of nucleus
        nucleusAppearance.setMaterial(nucleusMaterial);

    }
}
