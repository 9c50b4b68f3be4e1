/*
 * Cuts the app's test mesh with two ray shots, checks which side of the plane each part falls on,
 * saves the parts, and then splits the mesh again. World points are turned into canvas pixels so
 * that the shots land where those points appear on screen. The shipped model files that the save
 * overwrites are put back afterwards.
 */
package ObsaLia.Support;

import ObsaLia.Structions.ObjScene;
import ObsaLia.Structions.ObjectLoader;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Transform3D;
import javax.vecmath.Point2d;
import javax.vecmath.Point3d;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MeshCutterAppTest {

    /**
     * Searches the component tree depth first and returns the first Canvas3D it finds, or null if
     * there is none.
     */
    static Canvas3D canvasOf(Container c) {
        for (Component child : c.getComponents()) {
            Canvas3D found = child instanceof Canvas3D ? (Canvas3D) child
                    : child instanceof Container ? canvasOf((Container) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Maps a world point to the image plate through the canvas's current view transform, then to a
     * pixel rounded to whole numbers, which is why the cut matches the plane only approximately.
     */
    private static int[] pixelOf(MeshCutterApp app, Point3d world) {
        Canvas3D canvas = canvasOf(app);
        Transform3D toImagePlate = new Transform3D();
        canvas.getVworldToImagePlate(toImagePlate);
        Point3d p = new Point3d(world);
        toImagePlate.transform(p);
        Point2d pixel = new Point2d();
        canvas.getPixelLocationFromImagePlate(p, pixel);
        return new int[]{(int) Math.round(pixel.x), (int) Math.round(pixel.y)};
    }

    /**
     * Side of the vertical plane through the eye (-5, 0, 0) and the line x = 0,
     * z = 0.25.
     */
    private static double side(Point3d p) {
        // Gives 0 at the eye (x = -5, z = 0) and on the line (x = 0, z = 0.25). Points on one side
        // of the plane come out positive and points on the other side negative.
        return p.z - 0.25 * (p.x + 5) / 5;
    }

    @Test
    public void twoRightClicksCutAlongTheClickedPlaneAndSSavesTheParts() throws Exception {
        MeshCutterApp app = new MeshCutterApp(false);
        // Waits for the window and its canvas, so that the view transforms read by pixelOf are in
        // place.
        Thread.sleep(2000);
        int[] a = pixelOf(app, new Point3d(0, 0.5, 0.25));
        int[] b = pixelOf(app, new Point3d(0, -0.5, 0.25));
        // The two shots land on the line x = 0, z = 0.25, at y = 0.5 and y = -0.5. Together with
        // the eye they fix the plane that side describes.
        app.rayShoot(a[0], a[1]);
        app.rayShoot(b[0], b[1]);

        assertEquals(2, app.testMesh.parts());
        for (int part = 0; part < 2; part++) {
            GeometryArray g = (GeometryArray) app.testMesh.convertToGeometry(part);
            double min = Double.MAX_VALUE;
            double max = -Double.MAX_VALUE;
            Point3d p = new Point3d();
            for (int i = 0; i < g.getVertexCount(); i++) {
                g.getCoordinate(i, p);
                min = Math.min(min, side(p));
                max = Math.max(max, side(p));
            }
            // pixels are whole, so the plane is met within a few hundredths
            assertTrue("part " + part + " lies on one side", min > -0.03 || max < 0.03);
        }

        Path saved = Paths.get("models/pyramidBricks.obj");
        Path mtl = Paths.get("models/pyramidBricks.mtl");
        // Pressing s overwrites these files in the models folder, so their bytes are kept here and
        // written back in finally, even if an assertion fails.
        byte[] shipped = Files.readAllBytes(saved);
        byte[] shippedMtl = Files.readAllBytes(mtl);
        try {
            app.keyPressed(new KeyEvent(app, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_S, 's'));
            ObjScene scene = (ObjScene) new ObjectLoader(0).load(saved.toString());
            BranchGroup root = scene.getSceneGroup();
            // One child group and one appearance for each of the two parts.
            assertEquals(2, root.numChildren());
            assertEquals(2, scene.getAppearances().size());
        } finally {
            Files.write(saved, shipped);
            Files.write(mtl, shippedMtl);
        }
        app.keyPressed(new KeyEvent(app, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_Y, 'y'));
        // Pressing y is expected to split the mesh into more than the two parts.
        assertTrue(app.testMesh.parts() > 2);
        app.dispose();
    }
}
