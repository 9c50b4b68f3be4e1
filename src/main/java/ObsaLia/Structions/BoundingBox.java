/*
 * Keeps an axis-aligned box, stored both in the Java 3D bounding box it extends and in its own
 * corner fields, that starts as one point and grows to cover each point given. Growth copies the
 * parent's corners into the fields, widens them, writes them back and recomputes cached extents,
 * which the random-sampling methods use to pick points inside.
 */
package ObsaLia.Structions;

import java.util.Random;

import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

public class BoundingBox extends javax.media.j3d.BoundingBox {

    //ATRIBUTE
    protected Point3d lower;
    protected Point3d upper;
    protected double sizeX;
    protected double sizeY;
    protected double sizeZ;
    
    //KONSTRUKTORY
    public BoundingBox(Point3f originPoint) {
        // Copies the point so widening never alters the caller's object, and the box starts with
        // zero size.
        lower = new Point3d(originPoint.x, originPoint.y, originPoint.z);
        upper = new Point3d(originPoint.x, originPoint.y, originPoint.z);
        setLower(lower);
        setUpper(upper);
        recountSize();
    }
    
    public BoundingBox(float x, float y, float z) {
        lower = new Point3d(x, y, z);
        upper = new Point3d(x, y, z);
        setLower(x, y, z);
        setUpper(x, y, z);
        recountSize();
    }
    
    public void enlargeBox(Point3f point) {this.enlargeBox(point.x, point.y, point.z);}
    public void enlargeBox(float x, float y, float z) {
        getLower(lower);
        getUpper(upper);
        
        // A single else is enough because lower never exceeds upper, so a value below the lower
        // bound cannot also be above the upper one.
        if (lower.x > x) lower.x = x;
        else if (upper.x < x) upper.x = x;
        
        if (lower.y > y) lower.y = y;
        else if (upper.y < y) upper.y = y;
        
        if (lower.z > z) lower.z = z;
        else if (upper.z < z) upper.z = z;
        
        setLower(lower);
        setUpper(upper);
        recountSize();
    }
    
    private void recountSize() {
        sizeX = upper.x - lower.x;
        sizeY = upper.y - lower.y;
        sizeZ = upper.z - lower.z;
    }
    
    public Point3d getLower() {return lower;}
    public Point3d getUpper() {return upper;}
    
    public Vector3d getRandomVector3dInBox(Random rand) {
        // Each coordinate is lower plus a uniform fraction in [0,1) of the extent; for example,
        // lower.x 2 with sizeX 4 and a draw of 0.5 gives 4.
        Vector3d v = new Vector3d(lower.x+ rand.nextDouble()*sizeX,
                lower.y+ rand.nextDouble()*sizeY,
                lower.z+ rand.nextDouble()*sizeZ);
        return v;
    }
    public Vector3f getRandomVector3fInBox(Random rand) {
        return new Vector3f((float) (lower.x+ rand.nextFloat()*sizeX),
                            (float) (lower.y+ rand.nextFloat()*sizeY),
                            (float) (lower.z+ rand.nextFloat()*sizeZ));
    }
    
}
