package ObsaLia.Airplane;

import gameData.GameInterface;

import javax.media.j3d.BranchGroup;
import javax.vecmath.Vector3d;

/**
 * This class define general player class that is able to move and represent itself in virtual world.
 */
public abstract class Player
{
    protected  final float defaultSpeed = 0.002f;
    protected  final float defaultAtraction = 20.0f;

    
    protected int score = 0;           //represents score of game
    /**
     * Fraction of a path segment per frame; the default 0.002 means 500 frames per segment. It
     * must stay below 1 so pathProgres stays within getCurrPosition's 0..2 range.
     */
    protected float speed = defaultSpeed;       //represents speed of movement along the path
    /**
     * Distance within which stars are pulled toward the plane; they are collected at 4.
     */
    protected float atraction = defaultAtraction;   //represents atraction to stars
    protected int type = 0;            //represents type of player
    /**
     * Squared by the controller to give the star scale.
     */
    protected float bonusMult = 1.0f;  //represents bonus multiplier... more value on one bonus but smaller bonus
    
    /**
     * Replaces the path's y for the plane position.
     */
    protected double height = 0;
    
    /**
     * Removes all changes and resets player to default data and avatar
     */
    public abstract void reset();
    public abstract BranchGroup getRoot();
    public abstract void setNewTransform(Vector3d position, Vector3d direction, Vector3d nextDirection);
    
    
    /**
     * Adds Value to player score. Value is number of points that player has won
     * @param value points won, multiplied by the bonus multiplier
     */
    public void addScore(int value)
    {
        // Fractional points are truncated, e.g. 50 at 1.25 gives 62.
        score = (int)(score + value*bonusMult);
    }
    public int getPrecentageSpeed()
    {
        // Percent of the default, truncated; the default speed gives 100.
        return (int)((100*speed/defaultSpeed));
    }
    public int getPrecentageAtraction()
    {
        return (int)((100*atraction/defaultAtraction));
    }
    public abstract void updateByGameData(GameInterface gameData);
    
}
