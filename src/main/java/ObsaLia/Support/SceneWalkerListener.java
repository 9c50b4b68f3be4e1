/*
 * First-person walk controller for an EEG3DGameFrame: it copies the frame's eye, up vector and
 * look direction, keeps its own horizontal and vertical look angles, and after every move or turn
 * sends eye, look-at point and up vector back through game.lookAt. Keys move the eye along the
 * ground-plane part of the view direction, sideways, or vertically by stepSize, and mouse drags
 * turn the view. updateDirection must run before updateLookAt whenever the angles change, because
 * lookAt is derived from direction.
 */
package ObsaLia.Support;

import ObsaLia.EEG3DGameFrame;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

public class SceneWalkerListener implements KeyListener, MouseListener, MouseMotionListener
{
    EEG3DGameFrame game;

    Point3d eyePosition;
    double verticalAngle;
    double horizontalAngle;
    Vector3d lookUp;
    Vector3d direction;
    /**
     * Distance of one key move, starting at 25; '+' and '-' scale it by 1.1 and 0.9.
     */
    float stepSize;
    int mouseClickedPosX;
    int mouseClickedPosY;
    /**
     * Point one direction length ahead of the eye; stays at the origin until the first key or
     * mouse action calls updateLookAt.
     */
    Point3d lookAt;

    boolean clicked;

    public SceneWalkerListener(EEG3DGameFrame game)
    {
        this.game = game;
        this.stepSize = 25f;

        // Copies, so moving the eye here does not alter the frame's own vectors.
        this.eyePosition = new Point3d(this.game.getEyePosition());
        this.lookUp = new Vector3d(this.game.getLookUp());

        this.direction = new Vector3d(this.game.getLookDirection());
        direction.normalize();
        this.lookAt = new Point3d();
        // angles matching updateDirection(): x = sin(h), z = cos(h), y = sin(v)
        horizontalAngle = Math.atan2(direction.x, direction.z);
        double hypotenuse = Math.sqrt(direction.x * direction.x + direction.z * direction.z);
        verticalAngle = Math.atan2(direction.y, hypotenuse);

    }

    @Override
    public void keyTyped(KeyEvent e)
    {

    }

    @Override
    public void keyPressed(KeyEvent e)
    {
        switch (e.getKeyChar())
        {
            //step back
            case 's':
                // Only x and z change, so walking keeps the eye height even when looking up or
                // down.
                this.eyePosition.x = eyePosition.x - direction.x * stepSize;
                this.eyePosition.z = eyePosition.z - direction.z * stepSize;

                this.updateLookAt();

                game.lookAt(eyePosition, lookAt, lookUp);
                break;

            //step front
            case 'w':
                this.eyePosition.x = eyePosition.x + direction.x * stepSize;
                this.eyePosition.z = eyePosition.z + direction.z * stepSize;

                this.updateLookAt();

                game.lookAt(eyePosition, lookAt, lookUp);
                break;

            //move to left
            case 'a':
                // (z, -x) is the direction turned a quarter around Y; looking along +z, 'a' moves
                // toward +x and 'd' toward -x.
                this.eyePosition.x = eyePosition.x + direction.z * stepSize;
                this.eyePosition.z = eyePosition.z - direction.x * stepSize;

                this.updateLookAt();

                game.lookAt(eyePosition, lookAt, lookUp);
                break;

            //move to right
            case 'd':
                this.eyePosition.x = eyePosition.x - direction.z * stepSize;
                this.eyePosition.z = eyePosition.z + direction.x * stepSize;

                this.updateLookAt();

                game.lookAt(eyePosition, lookAt, lookUp);
                break;

            //move up
            case 'r':
                this.eyePosition.y += stepSize;

                this.updateLookAt();

                game.lookAt(eyePosition, lookAt, lookUp);
                break;

            //move down
            case 'f':
                this.eyePosition.y -= stepSize;

                this.updateLookAt();

                game.lookAt(eyePosition, lookAt, lookUp);
                break;

            //increase step size
            case '+':
                // Step size changes take effect on the next move; the view is not refreshed.
                this.stepSize *= 1.1;
                System.out.println("Step size: "+this.stepSize);
                break;

            //decrease step size
            case '-':
                System.out.println("Step size: "+this.stepSize);
                this.stepSize *= 0.9;
                break;
            case 'p':
                System.out.println("Position x: "+eyePosition.x+" y: "+eyePosition.y+" z: "+eyePosition.z);
                System.out.println("Look at x: "+lookAt.x+" y: "+lookAt.y+" z: "+lookAt.z);
            default:
                break;

        }
    }

    @Override
    public void keyReleased(KeyEvent e)
    {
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
    }

    protected void updateDirection()
    {
        // The x and z parts lie on the unit circle and y adds sin(vertical), so the vector is
        // longer than 1 when tilted: at 45° its length is sqrt(1 + 0.5) ≈ 1.22.
        this.direction.x = Math.sin(horizontalAngle);
        this.direction.z = Math.cos(horizontalAngle);
        this.direction.y = Math.sin(verticalAngle);

    }


    protected void updateLookAt()
    {
        this.lookAt.x = eyePosition.x + direction.x;
        this.lookAt.y = eyePosition.y + direction.y;
        this.lookAt.z = eyePosition.z + direction.z;

    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
        int px = mouseClickedPosX - e.getX();
        int py = mouseClickedPosY - e.getY();
        // 100 pixels of motion give 1 radian; vertical look is clamped to ±π/4 (45°), so the sin
        // in updateDirection stays between about -0.71 and 0.71.
        verticalAngle += py / 100.0;
        if (verticalAngle>Math.PI / 4)
            verticalAngle = Math.PI / 4;
        else if (verticalAngle < -Math.PI / 4)
            verticalAngle = -Math.PI / 4;

        horizontalAngle += px / 100.0;
        horizontalAngle = horizontalAngle % 360.0;

        this.updateDirection();

        this.updateLookAt();

        game.lookAt(this.eyePosition, lookAt, lookUp);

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
            // Deltas are taken from the previous drag event, which is stored again at the end, so
            // each drag step turns by its own motion only; mouseReleased then adds the remainder
            // since the last drag.
            int px = mouseClickedPosX - e.getX();
            int py = mouseClickedPosY - e.getY();
            verticalAngle += py / 100.0;
            if (verticalAngle>Math.PI / 4)
                verticalAngle = Math.PI / 4;
            else if (verticalAngle < -Math.PI / 4)
                verticalAngle = -Math.PI / 4;
            horizontalAngle += px / 100.0;
            horizontalAngle = horizontalAngle % 360.0;
            this.updateDirection();

            this.updateLookAt();

            game.lookAt(this.eyePosition, lookAt, lookUp);

            mouseClickedPosX = e.getX();
            mouseClickedPosY = e.getY();
        }
    }

    @Override
    public void mouseMoved(MouseEvent e)
    {
    }

}
