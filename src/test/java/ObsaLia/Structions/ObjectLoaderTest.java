/*
 * Exercises ObjectLoader, ObjScene and Mesh on OBJ files. Multi-material loading gives named parts
 * with bounding boxes and RGB textures. RESIZE scales a model into -1..1, and plane cuts run with
 * and without caps. The cut mesh is saved and its face indices checked, and less common face and
 * number forms are parsed. ObjEditor's copy of a model is checked too. The helper methods turn a
 * mesh part into triangles and sum side extents, surface area or signed volume, so the cuts can be
 * checked by geometry.
 */
package ObsaLia.Structions;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.Texture;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The loader and Mesh as the tools use them.
 */
public class ObjectLoaderTest {

    /**
     * JUnit gives each test a fresh directory and removes it afterwards, so the written files
     * never clash between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void everyMaterialWithFacesBecomesANamedPart() throws Exception {
        // Loaded with flag 0, unlike the RESIZE runs. Each of the six materials that has faces
        // becomes a child group named part0 to part5, with a bounding box.
        ObjScene scene = (ObjScene) new ObjectLoader(0).load("./models/pyramidBricks.obj");
        BranchGroup root = scene.getSceneGroup();
        assertEquals(6, root.numChildren());
        for (int i = 0; i < 6; i++) {
            String name = ((BranchGroup) root.getChild(i)).getName();
            assertTrue(name, name.matches("part[0-5]"));
            assertNotNull(scene.getBoundingBoxForPart(name));
        }
        // the JPEG texture keeps eight bits a colour
        Texture texture = scene.getAppearances().get("part0").getTexture();
        // Both the texture and its first image must use the plain RGB format.
        assertEquals(Texture.RGB, texture.getFormat());
        assertEquals(ImageComponent2D.FORMAT_RGB, texture.getImage(0).getFormat());
    }

    /**
     * Reads the part as a triangle list, three vertices at a time. It returns the lowest and
     * highest z measured from the plane z = 0.3, and the summed triangle area, each triangle
     * counting half its edge cross-product length.
     */
    private static double[] sidesAndArea(Mesh mesh, int part) {
        GeometryArray g = (GeometryArray) mesh.convertToGeometry(part);
        Point3d[] p = {new Point3d(), new Point3d(), new Point3d()};
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        double area = 0;
        for (int i = 0; i < g.getVertexCount(); i += 3) {
            for (int k = 0; k < 3; k++) {
                g.getCoordinate(i + k, p[k]);
                // The 0.3 offset matches the cutting plane, so the sign of these values tells
                // which side of it a vertex lies on.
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
        ObjScene scene = (ObjScene) new ObjectLoader(ObjectLoader.RESIZE).load("./models/pyramid.obj");
        // resized into -1..1 about the centre of its box
        assertEquals(-1, scene.getBoundingBoxForPart("pyramid").getLower().y, 1e-6);
        assertEquals(1, scene.getBoundingBoxForPart("pyramid").getUpper().y, 1e-6);
        Mesh mesh = scene.getMesh();
        double whole = sidesAndArea(mesh, 0)[2];
        // All three points lie at z = 0.3, so this cuts part 0 with the plane z = 0.3.
        mesh.splitMeshPartByPlane(new Plane(new Point3d(0, 0, 0.3), new Point3d(1, 0, 0.3), new Point3d(0, 1, 0.3)), 0);

        // The cut leaves two parts.
        assertEquals(2, mesh.parts());
        double[] a = sidesAndArea(mesh, 0);
        double[] b = sidesAndArea(mesh, 1);
        // One part must lie wholly at or below the plane and the other at or above it, in either
        // order, within 1e-6.
        assertTrue(a[1] <= 1e-6 && b[0] >= -1e-6 || a[0] >= -1e-6 && b[1] <= 1e-6);
        // Without caps the cut only splits triangles and adds no surface, so the two areas add up
        // to the whole.
        assertEquals(whole, a[2] + b[2], 1e-6);
    }

    // taken about a point; a closed part wound outward gives its volume about any point
    private static double signedVolume(Mesh mesh, int part, Point3d about) {
        GeometryArray g = (GeometryArray) mesh.convertToGeometry(part);
        Point3d[] p = {new Point3d(), new Point3d(), new Point3d()};
        double volume = 0;
        for (int i = 0; i < g.getVertexCount(); i += 3) {
            for (int k = 0; k < 3; k++) {
                g.getCoordinate(i + k, p[k]);
                p[k].sub(about);
            }
            Vector3d c = new Vector3d();
            c.cross(new Vector3d(p[1]), new Vector3d(p[2]));
            volume += new Vector3d(p[0]).dot(c) / 6;
        }
        return volume;
    }

    @Test
    public void aCappedCutGivesTwoClosedPartsWoundOutwardAndSavesTheirIndices() throws Exception {
        ObjScene scene = (ObjScene) new ObjectLoader(ObjectLoader.RESIZE).load("./models/pyramid.obj");
        Mesh mesh = scene.getMesh();
        // Caps are turned on, so each side of the cut is closed.
        mesh.setFillCut(true);
        Point3d origin = new Point3d();
        // A closed mesh gives the same volume about any point, so comparing the origin with (5, 7,
        // 3) shows that each part is closed.
        Point3d aside = new Point3d(5, 7, 3);
        double whole = signedVolume(mesh, 0, origin);
        // Cuts part 0 with the plane x = 0.3.
        mesh.splitMeshPartByPlane(new Plane(new Point3d(0.3, 0, 0), new Point3d(0.3, 1, 0), new Point3d(0.3, 0, 1)), 0);
        double a = signedVolume(mesh, 0, origin);
        double b = signedVolume(mesh, 1, origin);
        // Both volumes positive means both parts are wound outward, and together they must equal
        // the uncut volume.
        assertTrue(a + " " + b, a > 0 && b > 0);
        assertEquals(whole, a + b, 1e-6);
        assertEquals(a, signedVolume(mesh, 0, aside), 1e-6);
        assertEquals(b, signedVolume(mesh, 1, aside), 1e-6);
        // a cap's normal faces the way it is wound
        for (Triangle t : mesh.triangles) {
            // Only vertices that carry a normal are checked. The normal of a triangle's winding
            // must not point against the stored normal, allowing -1e-9 for rounding.
            if (t.vertexes[0].normala != null) {
                Vector3d e1 = new Vector3d();
                Vector3d e2 = new Vector3d();
                e1.sub(t.vertexes[1].position, t.vertexes[0].position);
                e2.sub(t.vertexes[2].position, t.vertexes[0].position);
                Vector3d n = new Vector3d();
                n.cross(e1, e2);
                assertTrue(n.dot(new Vector3d(t.vertexes[0].normala)) > -1e-9);
            }
        }

        // only the caps carry normals; every index a face names is written
        File out = new File(tmp.getRoot(), "cut.obj");
        // Saves the cut mesh with the scene's first appearance, naming the texture file
        // pyramid.jpg.
        mesh.saveToFile(out.getPath(), "pyramid.jpg", scene.getAppearances().elements().nextElement(), true);
        List<String> lines = Files.readAllLines(out.toPath());
        long normals = lines.stream().filter(l -> l.startsWith("vn ")).count();
        long textures = lines.stream().filter(l -> l.startsWith("vt ")).count();
        for (String line : lines) {
            if (line.startsWith("f ")) {
                // Each face group is split at "/" into vertex, texture and normal indices. An
                // empty texture slot is allowed, as in 1//1.
                for (String group : line.substring(2).split(" ")) {
                    String[] index = group.split("/");
                    // Checks that the texture index, when there is one, is at most the number of
                    // vt lines written. Since OBJ indices start at 1, this means the index names a
                    // written line.
                    assertTrue(line, index.length < 2 || index[1].isEmpty() || Integer.parseInt(index[1]) <= textures);
                    // The same check for the normal index against the number of vn lines.
                    assertTrue(line, index.length < 3 || Integer.parseInt(index[2]) <= normals);
                }
            }
        }
    }

    @Test
    public void facesWithNormalsAloneAndLowerCaseExponentsLoad() throws Exception {
        File obj = tmp.newFile("n.obj");
        // Vertex coordinates written as 1.5e+01 and 1e1 must parse as 15 and 10. The face uses the
        // v//vn form, with normals but no texture coordinates.
        Files.write(obj.toPath(), List.of("v 0 0 0", "v 1.5e+01 0 0", "v 0 1e1 0", "vn 0 0 1", "usemtl m", "f 1//1 2//1 3//1"));
        ObjScene scene = (ObjScene) new ObjectLoader(0).load(obj.getPath());
        assertEquals(15, scene.getBoundingBoxForPart("m").getUpper().x, 1e-6);
        assertEquals(10, scene.getBoundingBoxForPart("m").getUpper().y, 1e-6);
        // The single material m gives one part.
        assertEquals(1, scene.getSceneGroup().numChildren());
        // the mesh the cutter saves keeps the normal
        Triangle face = scene.getMesh().triangles.get(0);
        // The vertex keeps the file's normal (0, 0, 1) and has no texture coordinate.
        assertEquals(1, face.vertexes[2].normala.z, 1e-6);
        assertNull(face.vertexes[2].texCoord);
    }

    @Test
    public void objEditorCopiesWithHeightsHalved() throws Exception {
        File out = tmp.newFile("half.obj");
        // ObjEditor is given the output path, and loading the source model writes the edited copy
        // there.
        new ObjEditor(out.getPath()).load("./models/pyramid.obj");
        List<String> lines = Files.readAllLines(out.toPath());
        List<String> vertices = lines.stream().filter(l -> l.startsWith("v ")).collect(Collectors.toList());
        // The fifth vertex, at index 4, is written as 0.5 high. The first vertex's line is -0.5
        // 0.0 -0.5. All six faces of the source are kept.
        assertEquals("v 0.0 0.5 0.0", vertices.get(4));
        assertEquals("v -0.5 0.0 -0.5", vertices.get(0));
        assertEquals(6, lines.stream().filter(l -> l.startsWith("f ")).count());
    }
}
