/*
 * Static vector helpers for the 3D engine, with overloads for double and float tuples: differences
 * written into a caller-supplied out tuple, distances, squared distances and a point along a ray.
 * getDistance takes the square root of getDistanceSquard, and no result is normalised.
 */
package ObsaLia;

import ObsaLia.Structions.Ray;

import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Tuple3f;

/**
 * Vector helpers of the 3D engine. A vector counted from a and b is out = a - b, the vector from b
 * to a.
 */
public class Utilities {

    public static void countVectorFromPoints(Tuple3d a, Tuple3d b, Tuple3d out) {
        out.set(a.x - b.x, a.y - b.y, a.z - b.z);
    }

    public static void countVectorFromPoints(Tuple3f a, Tuple3f b, Tuple3f out) {
        out.set(a.x - b.x, a.y - b.y, a.z - b.z);
    }

    public static void countVectorFromVectors(Tuple3d a, Tuple3d b, Tuple3d out) {
        out.set(a.x - b.x, a.y - b.y, a.z - b.z);
    }

    /**
     * The float inputs go into a double out tuple, so the differences widen to double.
     */
    public static void countVectorFromVectors(Tuple3f a, Tuple3f b, Tuple3d out) {
        out.set(a.x - b.x, a.y - b.y, a.z - b.z);
    }

    public static double getDistance(Tuple3d a, Tuple3d b) {
        return Math.sqrt(getDistanceSquard(a, b));
    }

    public static double getDistance(Tuple3f a, Tuple3f b) {
        return Math.sqrt(getDistanceSquard(a, b));
    }

    /**
     * Skips the square root, so distances can be compared cheaply by comparing their squares.
     */
    public static double getDistanceSquard(Tuple3d a, Tuple3d b) {
        double x = a.x - b.x;
        double y = a.y - b.y;
        double z = a.z - b.z;
        return x * x + y * y + z * z;
    }

    public static double getDistanceSquard(Tuple3f a, Tuple3f b) {
        double x = a.x - b.x;
        double y = a.y - b.y;
        double z = a.z - b.z;
        return x * x + y * y + z * z;
    }

    /**
     * @return origin + t * direction
     */
    public static Point3d countPointOnRay(Ray ray, double t) {
        // Example: origin (1, 0, 0), dir (0, 2, 0) and t = 0.5 give (0, 1, 0) after scaling, then
        // (1, 1, 0) after adding the origin; p is new, so the ray is left unchanged.
        Point3d p = new Point3d(ray.dir);
        p.scale(t);
        p.add(ray.origin);
        return p;
    }
}
