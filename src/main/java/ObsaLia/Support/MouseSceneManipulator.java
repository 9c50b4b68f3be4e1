/*
 * Orbit camera controller: the eye sits on a circle around the Y axis at radius distFromOrigin and
 * height height, always looking horizontally at the axis point of the same height. Drags change
 * the angle and height, the wheel scales the radius, and each change rebuilds eyePosition and
 * lookAt and pushes them to the frame with lookAt. For MeshCutterApp, right and middle presses are
 * also forwarded as cut and part-switch commands.
 */
package ObsaLia.Support;

import ObsaLia.EEG3DGameFrame;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

public class MouseSceneManipulator implements MouseListener, MouseMotionListener, MouseWheelListener
{


    /**
     * May be negative: MeshCutterApp passes -5, putting the eye on the negative X side at angle 0.
     */
    double distFromOrigin;
    double rotPos;
    double height;

    EEG3DGameFrame game;

    Point3d eyePosition;
    Point3d lookAt;
    Vector3d lookUp;

    /**
     * Pointer position of the last press or drag event; motion deltas are measured from it.
     */
    int mouseClickedPosX;
    int mouseClickedPosY;

    boolean clicked;


    public MouseSceneManipulator(double distFromOrigin, double rotAroundYAxis, double heightCamPos, EEG3DGameFrame game)
    {
        this.height = heightCamPos;
        this.rotPos = rotAroundYAxis;
        this.distFromOrigin = distFromOrigin;
        this.game = game;

        eyePosition = new Point3d(Math.cos(rotPos)*distFromOrigin, height, Math.sin(rotPos)*distFromOrigin);

        lookAt = new Point3d(0.0, height, 0.0);
        lookUp = new Vector3d(0.0, 1.0, 0.0);

        this.game.lookAt(eyePosition, lookAt, lookUp);
        this.clicked = false;
    }













    @Override
    public void mouseClicked(MouseEvent e)
    {

    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        mouseClickedPosX = e.getX();
        mouseClickedPosY = e.getY();
        clicked = true;

        if (game instanceof MeshCutterApp)
        {
            // Every button sets clicked above, so a right or middle press also starts a camera
            // drag.
            if (e.getButton() == MouseEvent.BUTTON3)
                ((MeshCutterApp) game).rayShoot(e.getX(), e.getY());
            else if (e.getButton() == MouseEvent.BUTTON2)
                ((MeshCutterApp) game).middleButtonPressed();
        }
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
        // Because mouseDragged resets the stored position on each move, this applies only the
        // motion since the last drag event; 100 pixels give 1 radian of rotation and 1 unit of
        // height.
        int px = mouseClickedPosX-e.getX();
        int py = mouseClickedPosY-e.getY();
        height += py/100.0;
        rotPos += px/100.0;

        eyePosition = new Point3d(Math.cos(rotPos)*distFromOrigin, height, Math.sin(rotPos)*distFromOrigin);
        lookAt = new Point3d(0.0, height, 0.0);
        this.game.lookAt(eyePosition, lookAt, lookUp);
        clicked = false;
    }

    @Override
    public void mouseEntered(MouseEvent e)
    {
    }

    @Override
    public void mouseExited(MouseEvent e)
    {
    }

    @Override
    public void mouseDragged(MouseEvent e)
    {
        if (clicked)
        {
            int px = mouseClickedPosX-e.getX();
            int py = mouseClickedPosY-e.getY();
            height += py/100.0;
            rotPos += px/100.0;
            eyePosition = new Point3d(Math.cos(rotPos)*distFromOrigin, height, Math.sin(rotPos)*distFromOrigin);
            lookAt = new Point3d(0.0, height, 0.0);
            this.game.lookAt(eyePosition, lookAt, lookUp);

            mouseClickedPosX = e.getX();
            mouseClickedPosY = e.getY();
        }
    }

    @Override
    public void mouseMoved(MouseEvent e)
    {
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        // Positive rotation moves the eye 10 % farther, anything else including zero 10 % closer;
        // scaling keeps the sign of distFromOrigin.
        if (e.getPreciseWheelRotation()>0)
        {
           this.distFromOrigin = distFromOrigin*1.1;
        } else
        {
            this.distFromOrigin = distFromOrigin*0.9;
        }
        eyePosition = new Point3d(Math.cos(rotPos)*distFromOrigin, height, Math.sin(rotPos)*distFromOrigin);
        lookAt = new Point3d(0.0, height, 0.0);
        this.game.lookAt(eyePosition, lookAt, lookUp);

    }

}
