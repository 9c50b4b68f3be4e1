package BelnoDex.PaperTossGame;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * Standalone launcher that opens the Board, itself the game window, sized to the background image.
 */
public class Frame {

    public Frame() {

        //load background image
        ImageIcon i = new ImageIcon("./images/background.png");

        Board frame = new Board();
        frame.setTitle("Paper Ball Game");
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.setSize(i.getIconWidth(), i.getIconHeight()); //resize according to background dimensions
        frame.setVisible(true);
        // Called after setSize, so centring uses the final window size.
        frame.setLocationRelativeTo(null); //centers game on the screen
    }//Frame

    public static void main(String[] args) {
        new Frame(); //constructor
    }//main

}//Frame
