package ObsaLia.Structions;

import java.util.ArrayList;

import javax.vecmath.Point3d;
import javax.vecmath.TexCoord2f;
import javax.vecmath.Vector3f;

/**
 * Vrhol definovaný jeho bodom na mape, jeho smerovým textárovým súradnícom a
 * jeho normálou.
 * 
 */
public class Vertex {

    Point3d position;
    TexCoord2f texCoord;
    Vector3f normala;
    /**
     * Triangles that use this vertex. Triangle's constructor and changeVertex keep this list up to
     * date.
     */
    ArrayList<Triangle> triangleOwners;

    /**
     * Vytvorí vrchol s pozíciou, textúrovou súradnicou a normálou.
     * @param position pozícia vrcholu
     * @param texCoord textúrová súradnica
     * @param normala normála vrcholu
     */
    public Vertex(Point3d position, TexCoord2f texCoord, Vector3f normala) {
        this.position = position;
        this.texCoord = texCoord;
        this.normala = normala;
        triangleOwners = new ArrayList<Triangle>();
    }

    /**
     * Vytvorí vrchol s pozíciou a normálou, bez textúrovej súradnice.
     * @param position pozícia vrcholu
     * @param normala normála vrcholu
     */
    public Vertex(Point3d position, Vector3f normala) {
        this.position = position;
        this.normala = normala;
        // Without a texture coordinate this stays null, so users must check it.
        texCoord = null;
        triangleOwners = new ArrayList<Triangle>();
    }

    /**
     * Vytvorí vrchol len s pozíciou.
     * @param position pozícia vrcholu
     */
    public Vertex(Point3d position) {
        this.position = position;
        this.normala = null;
        texCoord = null;
        triangleOwners = new ArrayList<Triangle>();
    }

    public void addOwnerIndeces(Triangle tri) {
        triangleOwners.add(tri);
    }

    public void removeOwnerIndeces(Triangle tri) {
        // Removes one occurrence only, matching one add per triangle slot.
        triangleOwners.remove(tri);
    }

    public ArrayList<Triangle> getOwners() {
        // Returns the live list, so changes to it change the vertex.
        return triangleOwners;
    }
}
