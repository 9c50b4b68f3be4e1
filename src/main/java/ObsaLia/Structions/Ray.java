package ObsaLia.Structions;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Class Ray defines a 3D ray object with an origin point and a normalized direction.
 */
public class Ray {
    
    public Point3d origin;//origin point of the ray
    public Vector3d dir;//ray direction vector

    /**
     * Constructor creates a new ray based on 1 origin point of the ray and direction vector
     * @param origin origin point of the ray
     * @param direction ray direction vector
     */
    public Ray(Point3d origin, Vector3d direction) {
        // Both arguments are copied, so later changes to them don't move the ray.
        this.origin=new Point3d(origin);
        dir=new Vector3d(direction);
        // The direction must be nonzero. For example, (3,0,4) becomes (0.6,0,0.8).
        dir.normalize();
    }
}
