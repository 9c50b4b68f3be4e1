/*
 * Swing frame hosting a GrafCanvas that plots game data; prepareGame builds the drawing thread,
 * startRound starts it, and endRound or closeGame clear the canvas's run flag so its loop ends.
 */
package VelraRia;

import gameData.Game;

public class Graf extends Game{
    
    GrafCanvas canvas;
    Thread t;
    
    public Graf()
    {
        super.setVisible(true);
        super.setTitle("Shooting game");
        super.setSize(1210, 700);
        
        canvas = new GrafCanvas(this);
        canvas.setBounds(0, 0, 1200, 665);
        add(canvas);
        canvas.paint(getGraphics());
    }

    @Override
    public void prepareGame() {
        // A Thread can only be started once, so prepareGame has to run again before each
        // startRound.
        t = new Thread(canvas);
        canvas.run = true;
    }

    @Override
    public void startRound() {
        t.start();
    }

    @Override
    public void endRound() {
        canvas.run = false;
    }

    @Override
    public void closeGame() {
        // the drawing loop ends at its next pass
        canvas.run = false;
    }
    
}
