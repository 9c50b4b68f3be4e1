/*
 * Holds the player's movement speed and jitter, which reset to defaults and are refreshed from
 * game data.
 */
package ObsaLia.Puzzle3D;

import gameData.GameInterface;

public class Player {

    /**
     * Default setting of speed of player.
     */
    public double speed = defaultSpeed;

    public double jittering = 0.0;

    protected static final double defaultSpeed = 0.01;

    public void reset()
    {
        speed = defaultSpeed;
        jittering = 0.0;
    }

    public void updateByGameData(GameInterface gd)
    {
        // The first game value is divided by 100 and clamped to [-0.01, 0.02]: 5 gives 0.05, which
        // is stored as 0.02.
        speed  = gd.getGameData()[0] / 100.0;
        if(speed > 0.02) speed = 0.02;
        else if(speed < -0.01) speed = -0.01;
    }
}
