package ObsaLia.Support;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Hands the keys pressed on the canvas to MeshCutterApp.
 */
public class SceneKeyListner extends KeyAdapter
{
    MeshCutterApp app;

    public SceneKeyListner(MeshCutterApp app)
    {
        this.app = app;
    }

    @Override
    public void keyPressed(KeyEvent e)
    {
        app.keyPressed(e);
    }
}
