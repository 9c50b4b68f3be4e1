/*
 * Holds the teacher's front-facing image, loaded from a fixed path whatever location is passed,
 * along with a position and a state flag that fire sets and nothing here clears.
 */
package BelnoDex.PaperTossGame;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class PaperTossTeacher extends JPanel {

    int x;
    int y;
    ImageIcon i;
    Image teacherFront;
    boolean state = false;

    public PaperTossTeacher(int x, int y, String location) {

        this.x = x;
        this.y = y;

        String locationFront = "./images/teacher_front.png";
        i = new ImageIcon(locationFront);
        teacherFront = i.getImage();

    }//Teacher instance

    public Image getImage() {
        return teacherFront;
    }

    /**
     * The teacher turns to face the class.
     */
    void fire() {
        state = true;
    }

}//PaperTossTeacher
