/*
 * Drives each frame of a bacteria battle as a Java 3D Behavior that wakes every 25 ms.
 * processStimulus runs moveWithBakterie for every bacterium of every player. moveWithBakterie asks
 * getAction to pick the next action from the bacterium's lastAction and its actionPostion frame
 * counter, then applies movement, separation or attack damage. processStimulus then renders the
 * animation or transform for that action. When getAction finds no enemy left, it records
 * winPlayer, and endOfGame refills emptied players. Attack and consuming sounds come from clip
 * pools that grow on demand, and colidingBakterie is a scratch list shared by
 * findCollidingBakterie and moveCollidingBakterie.
 */
package ObsaLia.BakteriumWar;

import ObsaLia.BakteriumWar.Bakterie.BakterieAction;
import ObsaLia.Utilities;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.WakeupOnElapsedTime;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;
import javax.vecmath.Vector3f;

public class BakteriumControler extends Behavior
{
    
    /**
     * Index 0 is the player that processStimulus updates from the game's data each frame, when
     * that data exists.
     */
    protected ArrayList<Player> players;
    /**
     * Re-armed in initialize and at the end of every processStimulus, so the behavior keeps
     * running each frame.
     */
    protected WakeupOnElapsedTime animationFrameTime; 
    protected BranchGroup scene;

    /**
     * Length in frames of the creating, attacking and borning phases; the consuming phases run to
     * twice this value, and the animations receive actionPostion divided by it.
     */
    protected int actionBound = 35;
    protected Player winPlayer;
    
    /**
     * Compared with the straight-line distance to the nearest enemy to choose between attacking
     * and moving.
     */
    protected float attakingDistance = 2;
    /**
     * Step length per frame while moving; collision pushes use a half or a third of it.
     */
    protected float movementSpeed = 0.04f;
    /**
     * Overwritten by every findCollidingBakterie call and read right afterwards by
     * moveCollidingBakterie, so it is valid only until the next search.
     */
    private ArrayList<Bakterie> colidingBakterie;
    
    private final float randomAttakFactor = 2.5f;
    private final float randomHealPowerFactor = 0.075f;
    
    private BakteriumWar game;
    /**
     * Pools of separately opened clips, so several copies of the same sound can overlap.
     */
    ArrayList<Clip> attacks, consumings;
    
    
    /**
     * The clip lists must exist before the load calls below append to them; the pools start with 7
     * attack clips and 4 consuming clips.
     */
    public BakteriumControler(ArrayList<Player> players, BranchGroup scene, BakteriumWar game)
    {
        this.players = players;
        this.scene  = scene;
        winPlayer   = null;
        animationFrameTime = new WakeupOnElapsedTime(25);
        
        colidingBakterie = new ArrayList<>();
        
        this.game = game;
        
        attacks = new ArrayList<>();
        consumings = new ArrayList<>();
        
        loadAttakSound(7);
        loadConsumingSound(4);
    }
    
    /**
     * Opens count new clips of the attack sound and appends them. An exception skips only that
     * iteration after printing, so the pool can end up smaller than requested.
     */
    private void loadAttakSound(int count)
    {
        for(int i = 0; i < count; i++)
        {
            try
            {
                Clip attack = AudioSystem.getClip();
                AudioInputStream inputStream;
                inputStream = AudioSystem.getAudioInputStream(new File("./sounds/bakterie_attack.wav"));
                attack.open(inputStream);
                attacks.add(attack);
            }
            catch (UnsupportedAudioFileException ex)
            {
                ex.printStackTrace();
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }
            catch (LineUnavailableException ex)
            {
                ex.printStackTrace();
            }
        }
    }
    
    private void loadConsumingSound(int count)
    {
        for(int i = 0; i < count; i++)
        {
            try
            {
                Clip consuming = AudioSystem.getClip();
                AudioInputStream inputStream;
                inputStream = AudioSystem.getAudioInputStream(new File("./sounds/bakterie_pohlceni.wav"));
                consuming.open(inputStream);
                consumings.add(consuming);
            }
            catch (UnsupportedAudioFileException ex)
            {
                ex.printStackTrace();
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }
            catch (LineUnavailableException ex)
            {
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * Restarts the first idle clip from frame 0 and counts the idle clips after it. With 7 clips
     * and 2 running, one starts and free becomes 4, so nothing is loaded. With all 7 running,
     * nothing plays, free stays 0 and one clip is added.
     */
    private void playeAttackSound()
    {
        // Start the first free clip and count the remaining free ones
        Clip attack = null;
        int free = 0;
        boolean startSome = false;
        for(int i = 0; i < attacks.size(); i++)
        {
            attack = attacks.get(i);
            if(!attack.isRunning())
            {
                if(startSome)
                {
                    free++;
                    continue;
                }
                else
                    startSome = true;
                attack.setFramePosition(0);
                attack.start();
            }
        }
        
        // Keeps at least three idle attack clips in reserve by growing the pool one clip per call.
        if(free < 3)
        {
            loadAttakSound(1);
        }
    }
    
    /**
     * Same scheme as playeAttackSound, but it keeps two idle consuming clips in reserve.
     */
    private void playeConsumingSound()
    {
        // Start the first free clip and count the remaining free ones
        Clip consuming = null;
        int free = 0;
        boolean startSome = false;
        for(int i = 0; i < consumings.size(); i++)
        {
            consuming = consumings.get(i);
            if(!consuming.isRunning())
            {
                if(startSome)
                {
                    free++;
                    continue;
                }
                else
                    startSome = true;
                consuming.setFramePosition(0);
                consuming.start();
            }
        }
        
        if(free < 2)
        {
            loadConsumingSound(1);
        }
    }
    
    /**
     * Clears only the winner and the scratch list; the players and their bacteria are left as they
     * are.
     */
    public void reset()
    {
        winPlayer = null;
        colidingBakterie.clear();
    }
    
    @Override
    public void initialize()
    {
        // set animation frame
        wakeupOn(animationFrameTime);
    }
    
    @Override
    public void processStimulus(Enumeration criteria)
    {        
        // Only the first player is driven by external game data; the others act on getAction
        // alone.
        if(game.gd != null) 
            players.get(0).updateByGameData(game.gd);
        
        // Action
        for(int i = 0; i < players.size(); i++)
        {   
            Player p = players.get(i);
            for(int j = 0; j < p.getBakterie().size(); j++)
            {
                Bakterie b = p.getBakterie().get(j);
                
                // Chooses and applies the action first, so the branches below render the action
                // just chosen for this frame.
                moveWithBakterie(b, p);
                
                if(b.lastAction == BakterieAction.Consuming)
                {
                    // Timed actions silence the looping movement sound, which the else branch
                    // restarts when the bacterium moves again.
                    if(b.movement.isRunning())
                        b.movement.stop();
                    // The counter rises by one per frame from 1, so the sound fires once per
                    // consumption, on its 15th frame.
                    if(b.actionPostion == 15)
                        playeConsumingSound();
                    // Progress runs from about 0 to 1 over 2*actionBound frames; for example,
                    // actionPostion 35 gives 0.5.
                    b.consumingAnimation(b.actionPostion / (2.0 * actionBound));
                }
                else if(b.lastAction == BakterieAction.IsConsuming)
                {
                    if(b.movement.isRunning())
                        b.movement.stop();
                    b.isConsumingAnimation(b.actionPostion / (2.0*actionBound));
                }
                else if(b.lastAction == BakterieAction.Attaking)
                {
                    if(b.movement.isRunning())
                        b.movement.stop();
                    // Attack progress is actionPostion/actionBound and can start slightly
                    // negative, because each phase begins at 0, -1 or -2.
                    if(b.actionPostion == 10)
                        playeAttackSound();
                    b.attakingAnimation(b.actionPostion / (double)actionBound);
                }
                else 
                {
                    // Moving, creating and borning all share this plain transform rebuilt from
                    // position, rotation and the player's scale. The reverse rotation goes to its
                    // own transform group.
                    b.tranform.setTranslation(b.getPosition());
                    b.tranform.setRotation(b.bakRot);
                    b.tranform.setScale(p.bakterieScale);
                    b.tg.setTransform(b.tranform);
                    b.attakRotReverseTranform.setRotation(b.bakRotReverse);
                    b.attakRotRevreseTG.setTransform(b.attakRotReverseTranform);

                    if(!b.movement.isRunning())
                        b.movement.loop(Clip.LOOP_CONTINUOUSLY);
                }
            }
            // Removal happens only after the loop over this player's list, so the index j is not
            // shifted while iterating.
            p.removeAllDeadBakterie();
        }
        game.updateHUD();
        // Runs every frame while a winner is recorded, until reset clears it.
        if(winPlayer != null)
        {
            endOfGame();
        }
        wakeupOn(animationFrameTime);
    }
    
    /**
     * Gives every player whose list is empty as many new bacteria as the winner has, at least one.
     * For example, a winner with 4 bacteria makes each emptied player respawn 4. winPlayer is not
     * cleared here.
     */
    protected void endOfGame()
    {
        if(winPlayer != null)
        {
            int rebornCount = winPlayer.bakterie.size();
            if(rebornCount < 1)
                rebornCount = 1;
            // check to reborn
            for(int i = 0; i < players.size(); i++)
            {
                Player p = players.get(i);
                if(p.bakterie.isEmpty())
                {
                    // Reborn
                    for (int j = 0; j < rebornCount; j++)
                    {
                        Vector3f newPos = new Vector3f();
                        // (random - 0.5) * 30 lies in [-15, 15); y stays 0.
                        newPos.x = (float) (Math.random() - 0.5)*30;
                        newPos.z = (float) (Math.random() - 0.5)*30;
                        p.createNewBakterieOn(newPos);
                    }
                }
            }
        }
    }
    
    /**
     * Spawns a child on a copy of the parent's position and moves it 0.05 along x or z, with equal
     * chance, so the two never coincide. The parent pays the child's HP, and the child starts
     * borning at counter 1.
     */
    protected void createNewBakterie(Bakterie parent, Player p)
    {          
        Vector3f bakPos = new Vector3f(parent.getPosition());

        Bakterie child = p.createNewBakterieOn(bakPos);

        child.getPosition().x = bakPos.x;
        child.getPosition().y = bakPos.y;
        child.getPosition().z = bakPos.z;

        if(Math.random() < 0.5d)
        {
            child.getPosition().x += 0.05f;
        }
        else
        {
            child.getPosition().z += 0.05f;
        }
        parent.hurt(child.getHp());
        child.lastAction = BakterieAction.Borning;
        child.actionPostion = 1;
    }
    
    /**
     * Takes one candidate from each other player's search structure and keeps the one with the
     * smallest squared distance, which orders the same as the true distance. Returns null when no
     * other player yields a candidate.
     */
    protected Bakterie getNearestEnemy(Bakterie b, Player p)
    {
        Bakterie nearest = null;
        float nearestDist = Float.MAX_VALUE;
        for(int i = 0; i < players.size(); i++)
        {
            Player player = players.get(i);
            if(player != p)
            {
                Bakterie bakterie = player.getSearchStruction().getNearest(b);
                if(bakterie != null)
                {
                    // Squared distance is enough here, because only the order of the distances
                    // matters.
                    float dist = (float)Utilities.getDistanceSquard(bakterie.getPosition(), b.getPosition());
                    if(dist < nearestDist)
                    {
                        nearest = bakterie;
                        nearestDist = dist;
                    }
                }
            }
        }
        return nearest;
    }
    
    /**
     * State machine keyed on lastAction; each timed phase increases actionPostion once per call,
     * and the chosen phase is returned.
     */
    protected BakterieAction getAction(Bakterie b, Player p)
    {
        // Split threshold 0.95 + 0.055 * fourth root of the fill ratio. With 4 of 64 bacteria, the
        // ratio is 0.0625, its fourth root 0.5, the threshold 0.9775, so each eligible frame has
        // about a 2.25% chance.
        double posibility = 0.95d + 0.055d * Math.sqrt(Math.sqrt((float)p.getBakterie().size() / p.maxBakteries));
        // Splitting needs full HP, room below maxBakteries, the random roll and a counter of
        // exactly 0, so a bacterium never splits mid-phase.
        if(b.getHp() >= p.getMaxHP() && p.maxBakteries > p.getBakterie().size() && Math.random() > posibility && b.actionPostion == 0)
        {
            // Create new
            b.actionPostion = -(int)(Math.random()*3);
            
            createNewBakterie(b, p);
            return BakterieAction.Creating;
        }
        switch(b.lastAction)
        {
            // Moving re-targets the nearest enemy every frame. Within attakingDistance it switches
            // to attacking with a staggered counter. With no enemy left, it records the winner and
            // falls through into Creating.
            case Moving:
                {
                    Bakterie nearestEnemy = getNearestEnemy(b, p);
                    if(nearestEnemy != null)
                    {
                        double nearestEnemyDistance = Utilities.getDistance(nearestEnemy.getPosition(), b.getPosition());
                        if(nearestEnemyDistance < attakingDistance)
                        {
                            b.actionPostion = -(int)(Math.random()*3);
                            
                            b.enemyTarget = nearestEnemy;
                            return BakterieAction.Attaking;
                        }
                        else
                        {
                            b.enemyTarget = nearestEnemy;
                        }
                        return BakterieAction.Moving;
                    }
                    else
                    {
                        winPlayer = p;
                    }
                } // no enemy left: continue the same way as Creating
            // Stays creating until the counter passes actionBound, then picks attacking or moving
            // by enemy distance. With no enemy, it breaks to the final return.
            case Creating:
                {
                    b.actionPostion++;
                    if(b.actionPostion > actionBound)
                    {
                        b.actionPostion = -(int)(Math.random()*3);
                        
                        // set new action
                        Bakterie nearestEnemy = getNearestEnemy(b, p);
                        if(nearestEnemy != null)
                        {
                            double nearestEnemyDistance = Utilities.getDistance(nearestEnemy.getPosition(), b.getPosition());
                            if(nearestEnemyDistance < attakingDistance)
                            {
                                b.enemyTarget = nearestEnemy;
                                return  BakterieAction.Attaking;
                            }
                            b.enemyTarget = nearestEnemy;
                            return BakterieAction.Moving;
                        }
                        else
                        {
                            winPlayer = p;
                        }                            
                    }
                    else
                    {
                        return BakterieAction.Creating;
                    }
                }
                break;
            // Damage is dealt in moveWithBakterie when this counter passes through 0, so each
            // attack cycle hits once, delayed by 0 to 2 frames.
            case Attaking:
                {
                    b.actionPostion++;
                    if(b.actionPostion > actionBound)
                    {
                        b.actionPostion = - (int)(Math.random()*3);
                        
                        // set new action
                        Bakterie nearestEnemy = getNearestEnemy(b, p);
                        if(nearestEnemy != null)
                        {
                            double nearestEnemyDistance = Utilities.getDistance(nearestEnemy.getPosition(), b.getPosition());
                            if(nearestEnemyDistance < attakingDistance)
                            {
                                b.enemyTarget = nearestEnemy;
                                return  BakterieAction.Attaking;
                            }
                            b.enemyTarget = nearestEnemy;
                            return BakterieAction.Moving;				
                        }
                        else
                        {
                            winPlayer = p;
                        }
                    }
                    else
                    {
                        return BakterieAction.Attaking;
                    }
                    
                    // Reached only when the phase ended and no enemy was found.
                    return BakterieAction.Moving;
                }
            // Uses >= where the others use >, so a child starting at 1 reaches 35 after 34 frames.
            case Borning:
                {
                    b.actionPostion++;
                    if(b.actionPostion >= actionBound)
                    {
                        b.actionPostion = -(int)(Math.random()*3);
                        
                        Bakterie nearestEnemy = getNearestEnemy(b, p);
                        if(nearestEnemy != null)
                        {
                            double nearestEnemyDistance = Utilities.getDistance(nearestEnemy.getPosition(), b.getPosition());
                            if(nearestEnemyDistance < attakingDistance)
                            {
                                b.enemyTarget = nearestEnemy;
                                return BakterieAction.Attaking;
                            }
                            b.enemyTarget = nearestEnemy;
                            return BakterieAction.Moving;
                        }
                        else
                        {
                            winPlayer = p;
                        }
                    }
                    else
                    {
                        return BakterieAction.Borning;
                    }
                    
                    return BakterieAction.Borning;
                }
            // Runs to 2*actionBound, then overwrites lastAction with Moving and recurses once, so
            // the bacterium decides as if it had been moving.
            case Consuming:
            {
                // if nothing near set new action
                b.actionPostion++;
                if(b.actionPostion <= actionBound * 2)
                {
                    return BakterieAction.Consuming;
                }
                else
                {
                    b.lastAction = BakterieAction.Moving;
                    return getAction(b, p);
                }
            }
            case IsConsuming:
            {
                // if nothing near set new action
                b.actionPostion++;
                if(b.actionPostion <= actionBound * 2)
                {
                    return BakterieAction.IsConsuming;
                }
                else
                {
                    b.lastAction = BakterieAction.Moving;
                    return getAction(b, p);
                }
            }
            default:
            {
                return BakterieAction.Moving;
            }
        }
        // Reached only by breaking out of the Creating case, including a Moving bacterium that
        // found no enemy and fell through.
        return BakterieAction.Creating; // Creating + border case
    }
    
    /**
     * Returns on the first collision found against any bacterium of any player, own team included.
     */
    protected boolean colliseWithAnyThing(Bakterie bakterie) //TODO use colision struction
    {
        for(int i = 0; i < players.size(); i++)
        {
            Player p = players.get(i);
            for(int j = 0; j < p.getBakterie().size(); j++)
            {
                Bakterie b = p.getBakterie().get(j);
                if(bakterie.collisionWith(b))
                    return true;
            }
        }
        return false;
    }
    
    /**
     * Collects every colliding bacterium from all players, friend or foe.
     */
    private void findCollidingBakterie(Bakterie bakterie)
    {
        colidingBakterie.clear();
        for(int i = 0; i < players.size(); i++)
        {
            Player p = players.get(i);
            for(int j = 0; j < p.getBakterie().size(); j++)
            {
                Bakterie b = p.getBakterie().get(j);
                if(bakterie.collisionWith(b)) colidingBakterie.add(b);
            }
        }
    }
    
    /**
     * Each neighbour pushes per axis by sign(d)*2 - d, so closer ones push harder: d = 0.5 gives
     * 1.5, d = 1.5 gives 0.5. An axis with d exactly 0 gets no push, because signum(0) is 0.
     */
    private void moveCollidingBakterie(Bakterie bakterie, float moveSize)
    {
        float xForce = 0, zForce = 0, absXForce = 0, absZForce = 0;
        for (int i = 0; i < colidingBakterie.size(); i++)
        {
            Bakterie b = colidingBakterie.get(i);
            float x, z;
            x = bakterie.getPosition().x - b.getPosition().x;
            z = bakterie.getPosition().z - b.getPosition().z;
            
            x = (Math.signum(x) * 2) - x;
            z = (Math.signum(z) * 2) - z;
            xForce += x;
            zForce += z;
            
            absXForce += Math.abs(x);
            absZForce += Math.abs(z);
        }
        // When the pushes nearly cancel, the swapped absolute sums give a sideways direction
        // instead.
        if(Math.abs(xForce) <0.1 && Math.abs(zForce) < 0.1)
        {
            xForce = absZForce;
            zForce = absXForce;
            // Dividing by this norm makes |dx| + |dz| equal moveSize.
            float norm = (Math.abs(xForce) + Math.abs(zForce)) * (1f / moveSize);
            if (norm > 0.000001)
            {
                bakterie.getPosition().x += xForce / norm;
                bakterie.getPosition().z += zForce / norm;
            }
            else
            {
                // All forces are zero, so it jitters randomly by up to 0.025 per axis.
                bakterie.getPosition().x += (Math.random() - 0.5) / 20d;
                bakterie.getPosition().z += (Math.random() - 0.5) / 20d;
            }
        }
        else
        {
            // Adds random noise on the weaker axis, scaled by the stronger axis's total. For one
            // neighbour at dx = 0.5, xForce is 1.5 and zForce gains a value in (-0.75, 0.75].
            if(absXForce > absZForce)
                zForce += (0.5 - Math.random()) * absXForce;
            else
                xForce += (0.5 - Math.random()) * absZForce;
            
            float norm = (Math.abs(xForce) + Math.abs(zForce)) * (1f / moveSize);
            bakterie.getPosition().x += xForce / norm;
            bakterie.getPosition().z += zForce / norm;
            // Diagnostic only; the position is already updated.
            if((xForce / norm + zForce / norm > 1))
            {
                System.out.println("Err in BakteriumControler line 343 : Step is to big " + (xForce / norm + zForce / norm));
            }
        }
    }
    
    protected void moveWithBakterie(Bakterie bakterie, Player p) //TODO use vector distance values
    {
        // Random HP drift in (-0.0375, 0.0375] every frame.
        bakterie.heal((float) (0.0375f - (Math.random() * 0.075f)));
        BakterieAction action = getAction(bakterie, p);
        // Stored before acting, so the next getAction call continues from this action.
        bakterie.lastAction = action;

        switch(action)
        {
            // Heads toward the target and adds a push away from each teammate closer than 4 units.
            // That push is sign(d)*(2 - sqrt|d|)/4 per axis, for example 0.25 at d = 1 and 0.375
            // at d = 0.25. Renormalising makes every step exactly movementSpeed long.
            case Moving:
                {
                    // Move towards target
                    Vector3f dir = (Vector3f)bakterie.enemyTarget.getPosition().clone();
                    dir.sub(bakterie.getPosition());
                    dir.normalize();

                    for(int i = 0; i < p.getBakterie().size(); i++)
                    {
                        Bakterie b = p.getBakterie().get(i);
                        if(b == bakterie)
                            continue;
                        double dist = Utilities.getDistance(bakterie.getPosition(), b.getPosition());

                        if(dist < 4 )
                        {
                            float x, z;
                            x = bakterie.getPosition().x - b.getPosition().x;
                            z = bakterie.getPosition().z - b.getPosition().z;

                            x = (float) (Math.signum(x) * (2 - Math.sqrt(Math.abs(x)))) / 4f;
                            z = (float) (Math.signum(z) * (2 - Math.sqrt(Math.abs(z)))) / 4f;

                            dir.x += x;
                            dir.z += z;
                        }
                    }

                    dir.normalize();
                    dir.scale(movementSpeed);

                    bakterie.getPosition().x += dir.x;
                    bakterie.getPosition().y += dir.y;
                    bakterie.getPosition().z += dir.z;

                    findCollidingBakterie(bakterie);
                    if (colidingBakterie.size() > 0)
                    {
                        // Overlaps that remain after the step are resolved with a half-speed push.
                        moveCollidingBakterie(bakterie,movementSpeed / 2);
                    }
                }break;
            case Creating:
                {
                    findCollidingBakterie(bakterie);
                    if (colidingBakterie.size() > 0)
                    {
                        moveCollidingBakterie(bakterie, movementSpeed / 3);
                    }
                    else
                    {
                        // The parent drifts +0.05 on x and z while the newborn, which is borning,
                        // drifts -0.05, so the pair separate.
                        bakterie.getPosition().x += 0.05;
                        bakterie.getPosition().z += 0.05;
                    }
                }break;
            case Attaking:
                {
                    // Moving from border of other but if collide move to move size / 3
                    findCollidingBakterie(bakterie);
                    if (colidingBakterie.size() > 0)
                    {
                        moveCollidingBakterie(bakterie, movementSpeed / 3);
                    }

                    // Damage is the difference of attack and defence plus noise in (-2.5, 2.5).
                    // For example, attack 3 against defence 2 gives a value in (-1.5, 3.5), and
                    // only a positive value is applied.
                    if(bakterie.actionPostion == 0)
                    {
                        Bakterie b = bakterie.enemyTarget;

                        float hurt = (float) ((Math.random() * randomAttakFactor + bakterie.player.getAttack()) - 
                            (Math.random() * randomAttakFactor + b.player.getDefence()));

                        bakterie.countRotationToEnemyTarget();

                        if(hurt > 0 && b.isAlive())
                        {
                            b.hurt(hurt);
                            // A kill links both bacteria into a consuming pair with counters at 1
                            // and counts the kill for the attacker's player.
                            if(!b.isAlive())
                            {
                                b.lastAction = BakterieAction.IsConsuming;
                                b.actionPostion = 1;
                                b.enemyTarget = bakterie;
                                bakterie.lastAction = BakterieAction.Consuming;
                                bakterie.actionPostion = 1;
                                bakterie.enemyTarget = b;
                                bakterie.countRotationToEnemyTarget();
                                p.killedEnemey++;
                            }
                        }
                    }
                }break;
            case Borning:
                {
                    findCollidingBakterie(bakterie);
                    if (colidingBakterie.size() > 0)
                    {
                        moveCollidingBakterie(bakterie, movementSpeed / 3);
                    }
                    else
                    {
                        // Drifts opposite to the creating parent so the two bacteria move apart.
                        bakterie.getPosition().x -= 0.05;
                        bakterie.getPosition().z -= 0.05;
                    }
                }break;
        }		
    }
    
    public Player getWinPlayer()
    {
        return winPlayer;
    }
}
