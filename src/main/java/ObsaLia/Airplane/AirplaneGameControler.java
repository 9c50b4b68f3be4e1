package ObsaLia.Airplane;

import ObsaLia.Structions.ParticalSystem;
import ObsaLia.Utilities;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Random;

import javax.media.j3d.Appearance;
import javax.media.j3d.Behavior;
import javax.media.j3d.Geometry;
import javax.media.j3d.WakeupOnElapsedTime;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

/**
 * This class controls basic airplane game logic. It contains Path that defines camera movement, and where should be stars generated
 * It reads data from player (position). 
 * If player is too close some star it gives points for it and generates some tinkle noise and star explosion particles.
 * Does generation of new stars if player go far from some stars
 * 
 */
public class AirplaneGameControler extends Behavior
{
    /**
     * Stars currently attached to the scene. Each one's root must be removed through
     * game.removeBranchGroup when it leaves this list.
     */
    protected ArrayList<Bonus> bonuses;       // list of avaible bonuses to fly for them
    protected Path path;                      // path that define plane movement
    protected ParticalSystem particles;      
    /**
     * Fires at least 25 ms apart. processStimulus re-arms it at its end; without that the behavior
     * would run only once.
     */
    protected WakeupOnElapsedTime animationFrameTime =  new WakeupOnElapsedTime(25L);
    protected AirplaneGame game;
    protected Point3d eyePosition ;
    protected Point3d lookAt ;
    protected Vector3d upVector ;
    /**
     * Position on the path in segment units. Path.getCurrPosition accepts only 0..2, and
     * processStimulus brings the value back under 1 after it passes 1.
     */
    protected float pathProgres;
    /**
     * planeCurrPos lags the path sample by one frame, so both the current and the next heading are
     * known when the plane transform is set.
     */
    protected Vector3d planePrevPos, planeCurrPos, planeDirection, planeNextDirection, planeNextPos, helpVector;
    
    protected Random rand;
    
    /**
     * Forces star generation on the first frame, before pathProgres has wrapped.
     */
    boolean firstPart;
    //used for sounds
    Clip background;
    ArrayList<Clip> tinkles; //use more of this..
    
    public AirplaneGameControler(AirplaneGame game)
    {
        
        this.game = game;
        bonuses = new ArrayList<Bonus>();
        eyePosition = new Point3d(0,0,0);
        planePrevPos = new Vector3d(-1,0,0);
        planeCurrPos = new Vector3d(0,0,0);
        planeNextPos = new Vector3d(0.1f,0,0);
        planeDirection = new Vector3d(1,0,0);
        planeNextDirection = new Vector3d(1,0,0);
        lookAt = new Point3d(1,0,0);
        upVector = new Vector3d(0,1,0);
        helpVector = new Vector3d();
        pathProgres = 0.75F;
        path = new Path();
        rand = new Random();
        rand.setSeed(System.currentTimeMillis());
       
        
        particles = new ParticalSystem();
        
        
        firstPart = true;
        
        tinkles = new ArrayList<Clip>();
        try
        {
            if (game.gameType == AirplaneGame.GameType.AIRPLANE)
            {
                background = AudioSystem.getClip();
                // background exists only for the AIRPLANE game type; every later use repeats that
                // check.
                AudioInputStream inputStream = AudioSystem.getAudioInputStream((new File("./sounds/vrtule.wav")));
                background.open(inputStream);
            }

            // Three clips are loaded up front so several pickups in a row can sound at once.
            addTinkle();
            addTinkle();
            addTinkle();
        }
        catch (UnsupportedAudioFileException | IOException | LineUnavailableException ex )
        {
            ex.printStackTrace();
        }
    }
    public void reset()
    {
        for (Bonus bonus : bonuses)
            game.removeBranchGroup(bonus.getRoot());
        bonuses.clear();
        eyePosition = new Point3d(0,0,0);
        planePrevPos = new Vector3d(-1,0,0);
        planeCurrPos = new Vector3d(0,0,0);
        planeNextPos = new Vector3d(0.1f,0,0);
        planeDirection = new Vector3d(1,0,0);
        planeNextDirection = new Vector3d(1,0,0);
        lookAt = new Point3d(1,0,0);
        upVector = new Vector3d(0,1,0);
        helpVector = new Vector3d();
        pathProgres = 0.5F;
        this.path= new Path();
        firstPart = true;
        particles.clear();
        if ( game.gameType == AirplaneGame.GameType.AIRPLANE)
        {
            //as we restated game..., restart background
            if ( background.isRunning() )
                background.stop();
        }
    }

    private void addTinkle()
    {
       try
       {
            Clip tinkle = AudioSystem.getClip();
            AudioInputStream tinkleStream = AudioSystem.getAudioInputStream((new File("./sounds/tinkle.wav")));
            tinkle.open(tinkleStream);
            tinkles.add(tinkle);
       }
       catch (UnsupportedAudioFileException | IOException | LineUnavailableException ex )
        {
            ex.printStackTrace();
        }
    }
    /**
     * Starts the first idle clip from its beginning and counts the idle clips left. When fewer
     * than two remain, one more is loaded, so the pool only grows. If every clip is busy, nothing
     * plays for this pickup, but the pool still gains one.
     */
    private void playTinkle()
    {
        Clip tinkle = null;
        int free = 0;
        boolean startSome = false;
        for (int i = 0; i < tinkles.size() ; i++)
        {
            tinkle = tinkles.get(i);
            if (tinkle.isRunning() == false)
            {
                if (startSome)
                    free++;
                else
                {
                    startSome=true;
                    tinkle.setFramePosition(0); //go to start
                    tinkle.start();
                }
            }
        }
        if (free < 2) //we want at least two free tinkles avaible for future usage
            addTinkle();
    }
    @Override
    public void initialize()
    {
        wakeupOn(animationFrameTime);
    }

    @Override
    public void processStimulus(Enumeration criteria)
    {
        
        
        
        if (game.gd != null) //check for new GameData and update player if exist
            game.player.updateByGameData(game.gd);
        
        if ( game.gameType == AirplaneGame.GameType.AIRPLANE)
        {
            //as background may be stopped after meny tinkle sounds and reseting game we have to handle it
            if ( background.isOpen() && background.isRunning() == false )
                background.loop(Clip.LOOP_CONTINUOUSLY);
        }
        //move all particals in particalsystem
        particles.moveWithParticals();
        
        //update position of the plane in game
        if ( (pathProgres < game.player.speed) || firstPart)
        {
            // pathProgres drops below speed only on the frame right after it wrapped past 1, when
            // the path has just moved to a new segment. New stars then go on the freshly generated
            // next segment.
            firstPart = false;
            generateNewBonuses();  //generate new stars on the path, we need create new stars if player is too fart from the last stars on path.. or it's at begining game
        }
        
        // Advancing before sampling means getCurrPosition gets at most 1 + speed. That call itself
        // switches segments once the value exceeds 1.
        pathProgres = pathProgres + game.player.speed;
        // These reference shifts do not alias, because getCurrPosition returns a new vector on
        // each call.
        planePrevPos = planeCurrPos;
        planeCurrPos = planeNextPos;
        planeNextPos = path.getCurrPosition(pathProgres);
        // The path sets only the horizontal course; the height comes from the player.
        planeNextPos.y = game.player.height;
        // Copied component-wise so planeDirection and planeNextDirection stay separate objects.
        // Assigning the reference would let the normalize below change both.
        planeDirection.x = planeNextDirection.x;
        planeDirection.y = planeNextDirection.y;
        planeDirection.z = planeNextDirection.z;
        planeNextDirection.x = planeNextPos.x - planeCurrPos.x;
        planeNextDirection.y = planeNextPos.y - planeCurrPos.y;
        planeNextDirection.z = planeNextPos.z - planeCurrPos.z;
        planeNextDirection.normalize();
        
        game.player.setNewTransform(planeCurrPos, planeDirection, planeNextDirection);
        
        // The camera sits 100 units behind along the horizontal heading and 10 above it, and looks
        // 200 units ahead.
        eyePosition.x = planeCurrPos.x - 100*planeDirection.x;
        eyePosition.y = planeCurrPos.y + 10.0;
        eyePosition.z = planeCurrPos.z - 100*planeDirection.z;

        lookAt.x = planeCurrPos.x + 200*planeDirection.x;
        lookAt.y = planeCurrPos.y + 200*planeDirection.y;
        lookAt.z = planeCurrPos.z + 200*planeDirection.z;
        
        //update bonuses
        for (int i = 0; i < bonuses.size();i++)
        {
            // Star scale is bonusMult squared, e.g. 1.5 gives 2.25. It is reapplied to every star
            // on every frame.
            bonuses.get(i).setNewScale(game.player.bonusMult*game.player.bonusMult);
            double dist = Utilities.getDistance(bonuses.get(i).position,planeCurrPos);
            if (dist <= game.player.atraction)
            {
                // The pull grows as the star gets closer and with the square of speed. With
                // atraction 20, dist 10 and speed 0.002 it is 10*75000*0.000004 = 3 units per
                // frame.
                double speed = (game.player.atraction - dist)*75000*game.player.speed*game.player.speed;
                Utilities.countVectorFromVectors(planeCurrPos, bonuses.get(i).position, helpVector);
                helpVector.normalize();
                helpVector.scale(speed);
                bonuses.get(i).position.add(helpVector);
                // position.add changed only the vector; this call pushes it into the scene
                // transform.
                bonuses.get(i).setNewPosition(bonuses.get(i).position);
                
                // Uses the distance measured before this frame's pull.
                if (dist <= 4)
                {
                    playTinkle();
                    game.player.addScore(bonuses.get(i).value);
                    Vector3f pos = new Vector3f((float)bonuses.get(i).position.x, (float)bonuses.get(i).position.y, (float)bonuses.get(i).position.z);
                    // The burst reuses the star's geometry and appearance, so it matches the
                    // star's metal.
                    addParticles(pos,bonuses.get(i).g, bonuses.get(i).a);
                    //we have to remove star from game branch group and set correct value 
                    game.removeBranchGroup(bonuses.get(i).getRoot());
                    bonuses.remove(i);
                    i--; // the next element moved to this index, so check it again
                }
            }
        }
        
        game.lookAt(eyePosition, lookAt, upVector);
        
        // Runs after getCurrPosition has already switched segments for this value above 1.
        if (pathProgres > 1)
            pathProgres = pathProgres - 1;
     
        game.updateHUD();
        
        wakeupOn (animationFrameTime);
    }
    private void addParticles(Vector3f pos, Geometry geom, Appearance app)
    {
        particles.addNewParticles(pos, 20, 0.2f,geom,app);
    }

    /**
     * Drops stars left behind, then lays ten height levels of stars along the next path segment.
     */
    private void generateNewBonuses()
    {
        Vector3d origin = new Vector3d(0,0,0);
        //delete old bonuses from game and controler
        for (int i = 0; i < bonuses.size();i++)
            if ( ( Utilities.getDistanceSquard(bonuses.get(i).getPosition(), origin) < Utilities.getDistanceSquard(planeCurrPos, origin) ) //if bonus is behind origin and move to start so bonus is now "behind" the player
                    &&  ( Utilities.getDistanceSquard(bonuses.get(i).getPosition(), planeCurrPos) > 1600 ) ) //and it's more then 40 points away
            {
                // Distances are measured from the world origin, not along the path; 1600 is 40
                // squared.
                game.removeBranchGroup(bonuses.get(i).getRoot());
                bonuses.remove(i);
                i--;
            }
        
        //counts of bonuses on one height... (as we grow game get hard)
        int maxBonusOnThisHight = 5;
        //precentage of sizes of rewards... as we grow game more between what is preference - number of stars or worth of stars on one height level
        int goldChange = 0;
        int silverChange = 3;
        
        Vector3d normala = new Vector3d();
        Vector3d dir = new Vector3d();

        //generate bonuses in heights
        for (float height = -40f; height < 160f; height += 20f)
        {
            // Levels run from -40 to 140 in steps of 20. Counts go 8, 11, ... 35 (215 stars in
            // all), goldChange goes 5..50 and silverChange 10..73.
            maxBonusOnThisHight = maxBonusOnThisHight + 3; //add bonuses as player is doing his work
            goldChange = goldChange + 5;
            silverChange = silverChange + 7;
            
            double time = 0;
            // A spacing of 1/(n+1) keeps the last star short of the segment end, e.g. 8 stars at
            // times 0 to 7/9.
            double timeAdd = 1.0/(maxBonusOnThisHight+1);

            Vector3d pathPos = path.getNextPosition(time);
            //generate bonuses for this height
            for (int i = 0; i < maxBonusOnThisHight;i++)
            {
                Vector3d nextPathPos = path.getNextPosition(time + timeAdd);
                Utilities.countVectorFromVectors(pathPos,nextPathPos, dir);
                
                // Horizontal perpendicular to the path. It is reused and normalized again on each
                // pass, so the previous scale does not carry over.
                normala.cross(dir,upVector);
                normala.normalize();
                
                // Sideways offset in [-30, 30).
                double d = (0.5-rand.nextDouble())*60.0;
                normala.scale(d);
                
                //see how valuable star will be
                Appearance app = game.bronzeAppearance;
                int score = 50;
                // r lies in -99..99, and negative values always give bronze. On the first level,
                // gold takes 96..99 and silver takes 86..95.
                int r = (rand.nextInt() % 100);
                if ( r > ( 100-goldChange))
                {
                    app = game.goldAppearance;
                    score = 200;
                }
                else if ( r > (100 - goldChange - silverChange))
                {
                    app = game.silverAppearance;
                    score = 100;
                }
                
                // The star's height is spread within 10 units either side of the level.
                Bonus b = new Bonus(score,
                                    game.starGeometry,
                                    app,
                                    new Vector3d((float)(pathPos.x + normala.x), (float)(height + 10f - 20*rand.nextDouble()), (float)(pathPos.z + normala.z))
                                    );
                bonuses.add(b);
                game.addBranchGroup( b.getRoot());

                time = time + timeAdd;
                pathPos = nextPathPos;
            }
        }
    }  
}
