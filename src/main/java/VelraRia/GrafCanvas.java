/*
 * Plots four values from the game interface as red, green, blue and orange traces on a fixed 1200
 * by 665 area. run polls graf.gi.getGameData() every 200 ms while run is true, shifting each
 * current value into its previous one, and paint draws one segment per trace from previous to
 * current value, then moves xPos right by (1200 - 50) / 400 = 2.875 px. Drawing is incremental
 * through getGraphics without clearing, so the traces accumulate across passes.
 */
package VelraRia;

import java.awt.Color;
import java.awt.Graphics;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;

public class GrafCanvas extends JComponent implements Runnable{
    
    Graf graf;
    
    int width = 1200;
    int height = 665;
    double actualD1 = 0;
    double actualD2 = 0;
    double actualD3 = 0;
    double actualD4 = 0;
    double prevD1 = 0;
    double prevD2 = 0;
    double prevD3 = 0;
    double prevD4 = 0;
    double xPos;
    
    /**
     * volatile because Graf writes it from another thread while run reads it in its loop.
     */
    volatile boolean run = false;

    public GrafCanvas(Graf g)
    {
        graf = g;
        xPos = 20;
    }
    
    private void paintOsy(Graphics g)
    {
        g.drawLine(30, 20, 30, height - 20); //Y axis
        g.drawLine(20, height - 30, width - 20, height - 30); //X axis
        g.drawString("1.0", 10, 25);
        g.drawString("0.0", 10, (height - 50)/2 + 5);
        g.drawString("-1.0", 10, height - 30 + 5);
    }
    
    private void drawData(Graphics g, double aD, double pD)
    {
        // Maps a value v to y = v * 0.5 * (30 - 665) + 332.5 + 5, so 1.0 gives 20, 0.0 gives 337.5
        // rounded to 338, and -1.0 gives 655.
        g.drawLine((int) Math.round(xPos), (int) Math.round(pD*0.5*(30-height)+height*0.5+5), (int) Math.round(xPos + ((width-50)/400f)), (int) Math.round(aD*0.5*(30-height)+height*0.5+5));
    }
    
    @Override
    public void paint(Graphics g)
    {
        
        paintOsy(g);
        if(run)
        {
            g.setColor(Color.red);
            drawData(g,actualD1, prevD1);
            g.setColor(Color.green);
            drawData(g,actualD2, prevD2);
            g.setColor(Color.blue);
            drawData(g,actualD3, prevD3);
            g.setColor(Color.ORANGE);
            drawData(g,actualD4, prevD4);
            xPos += (width-50)/400f;
        }
    }

    @Override
    public void run() {
        int i = 0;
        while(run)
        {
            prevD1 = actualD1;
            actualD1 = graf.gi.getGameData()[0];
            prevD2 = actualD2;
            actualD2 = graf.gi.getGameData()[1];
            prevD3 = actualD3;
            actualD3 = graf.gi.getGameData()[2];
            prevD4 = actualD4;
            actualD4 = graf.gi.getGameData()[3];
            // The first pass draws nothing because its previous values are still the starting
            // zeros.
            if(i != 0) this.paint(this.getGraphics());
            i++;
            try {
                Thread.sleep(200);
            } catch (InterruptedException ex) {
                // An interrupt is only logged; the loop goes on while run is true.
                Logger.getLogger(GrafCanvas.class.getName()).log(Level.SEVERE, null, ex);
            }
        } 
    }
}
