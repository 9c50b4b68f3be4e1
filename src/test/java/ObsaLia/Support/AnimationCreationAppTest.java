/*
 * Checks that a key frame edited in the animation app survives a save and a reload. The test
 * drives the app through its key listener alone, saves the animation library, and then rebuilds an
 * obj file that names that library. It loads the obj the way the games load one and compares every
 * animation's key positions with the ones still held by the app.
 */
package ObsaLia.Support;

import ObsaLia.Puzzle3D.KeyPosition;
import ObsaLia.Puzzle3D.Puzzle3DAnimation;
import ObsaLia.Structions.ObjScene;
import ObsaLia.Structions.ObjectLoader;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Vector3d;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class AnimationCreationAppTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds a KEY_PRESSED event that has only a character and no key code, and hands it straight
     * to the animation setter's listener, so the window never needs focus.
     */
    private static void press(AnimationCreationApp app, char key) {
        app.animSetter.keyPressed(new KeyEvent(app, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_UNDEFINED, key));
    }

    @Test
    public void keyFrameEditedAfterNAndSavedLoadsBackWithThePartsInPlace() throws Exception {
        AnimationCreationApp app = new AnimationCreationApp(false);
        app.saveModelPath = new File(tmp.getRoot(), "bricks.anim").getPath();
        // The six animations the app starts with are the count that the saved pivot lines and the
        // reloaded scene are checked against.
        assertEquals(6, app.anims.size());

        press(app, 'n');
        assertSame(app.activeAnim.getKeyPosition(1), app.animSetter.keyPosition);
        app.animSetter.keyPosition.setTranslation(0.5, 0.25, -0.75);
        app.animSetter.keyPosition.rotY = 0.3;
        // Pressing k twice moves to key 0 and back to key 1, so the edit is shown to be held by
        // the animation itself before anything is saved.
        press(app, 'k');
        assertSame(app.activeAnim.getKeyPosition(0), app.animSetter.keyPosition);
        press(app, 'k');
        assertSame(app.activeAnim.getKeyPosition(1), app.animSetter.keyPosition);
        press(app, 's');
        // every part keeps its pivot, whether or not a component of it is 0
        long pivots = Files.readAllLines(Paths.get(app.saveModelPath)).stream().filter(l -> l.startsWith("ta ")).count();
        assertEquals(6, pivots);

        // the saved bricks with an animlib line, loaded as the games load them
        List<String> obj = new ArrayList<>(Files.readAllLines(Paths.get(app.loadModelPath)));
        // The animlib line names the library by its bare file name, so the obj is written into the
        // same temporary folder as bricks.anim.
        obj.add(0, "animlib bricks.anim");
        Files.write(tmp.getRoot().toPath().resolve("bricks.obj"), obj);
        // The material file is copied next to the obj so that the loader finds it from the
        // temporary folder as well.
        Files.copy(Paths.get("models/pyramidBricks.mtl"), tmp.getRoot().toPath().resolve("pyramidBricks.mtl"));
        ObjScene loaded = (ObjScene) new ObjectLoader(ObjectLoader.RESIZE | ObjectLoader.LOAD_ANIMATIONS)
                .load(new File(tmp.getRoot(), "bricks.obj").getPath());

        assertEquals(6, loaded.getAnimations().size());
        for (Puzzle3DAnimation original : app.anims) {
            Puzzle3DAnimation again = null;
            for (Puzzle3DAnimation a : loaded.getAnimations()) {
                // Animations are paired by name, not by position, because the loaded list is
                // searched as a whole; if two names matched, the last one would win.
                if (a.getAnimName().equals(original.getAnimName())) {
                    again = a;
                }
            }
            // Every animation is expected to keep two key positions, not only the one that was
            // edited.
            assertEquals(2, again.countOfKeyPositions());
            for (int k = 0; k < 2; k++) {
                KeyPosition o = original.getKeyPosition(k);
                KeyPosition l = again.getKeyPosition(k);
                Vector3d ot = new Vector3d();
                Vector3d lt = new Vector3d();
                o.getTranslation(ot);
                l.getTranslation(lt);
                // The translations pass through text in the saved file, so they are compared
                // within 1e-5, and the message names the animation and the key.
                assertTrue(original.getAnimName() + " key " + k + ": " + ot + " " + lt, ot.epsilonEquals(lt, 1e-5));
                assertEquals(o.rotY, l.rotY, 1e-6);
            }
        }
        app.dispose();
    }
}
