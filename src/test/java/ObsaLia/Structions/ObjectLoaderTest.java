package ObsaLia.Structions;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.GeometryArray;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The loader and Mesh as the tools use them.
 */
public class ObjectLoaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void everyMaterialWithFacesBecomesANamedPart() throws Exception {
        ObjScene scene = (ObjScene) new ObjectLoader(0).load("./models/pyramidBricks.obj");
        BranchGroup root = scene.getSceneGroup();
        assertEquals(6, root.numChildren());
        for (int i = 0; i < 6; i++) {
            String name = ((BranchGroup) root.getChild(i)).getName();
            assertTrue(name, name.matches("part[0-5]"));
            assertNotNull(scene.getBoundingBoxForPart(name));
        }
    }

    private static double[] sidesAndArea(Mesh mesh, int part) {
        GeometryArray g = (GeometryArray) mesh.convertToGeometry(part);
        Point3d[] p = {new Point3d(), new Point3d(), new Point3d()};
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        double area = 0;
        for (int i = 0; i < g.getVertexCount(); i += 3) {
            for (int k = 0; k < 3; k++) {
                g.getCoordinate(i + k, p[k]);
                min = Math.min(min, p[k].z - 0.3);
                max = Math.max(max, p[k].z - 0.3);
            }
            Vector3d e1 = new Vector3d();
            Vector3d e2 = new Vector3d();
            e1.sub(p[1], p[0]);
            e2.sub(p[2], p[0]);
            Vector3d n = new Vector3d();
            n.cross(e1, e2);
            area += n.length() / 2;
        }
        return new double[]{min, max, area};
    }

    @Test
    public void planeCutSplitsAPartKeepingBothSides() throws Exception {
        Mesh mesh = ((ObjScene) new ObjectLoader(ObjectLoader.RESIZE).load("./models/pyramid.obj")).getMesh();
        double whole = sidesAndArea(mesh, 0)[2];
        mesh.splitMeshPartByPlane(new Plane(new Point3d(0, 0, 0.3), new Point3d(1, 0, 0.3), new Point3d(0, 1, 0.3)), 0);

        assertEquals(2, mesh.parts());
        double[] a = sidesAndArea(mesh, 0);
        double[] b = sidesAndArea(mesh, 1);
        assertTrue(a[1] <= 1e-6 && b[0] >= -1e-6 || a[0] >= -1e-6 && b[1] <= 1e-6);
        assertEquals(whole, a[2] + b[2], 1e-6);
    }

    @Test
    public void objEditorCopiesWithHeightsHalved() throws Exception {
        File out = tmp.newFile("half.obj");
        new ObjEditor(out.getPath()).load("./models/pyramid.obj");
        List<String> lines = Files.readAllLines(out.toPath());
        List<String> vertices = lines.stream().filter(l -> l.startsWith("v ")).collect(Collectors.toList());
        assertEquals("v 0.0 0.5 0.0", vertices.get(4));
        assertEquals("v -0.5 0.0 -0.5", vertices.get(0));
        assertEquals(6, lines.stream().filter(l -> l.startsWith("f ")).count());
    }
}
