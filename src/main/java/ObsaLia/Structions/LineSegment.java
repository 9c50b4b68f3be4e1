/*
 * Stores a segment as a start point plus an unnormalised direction, so t from 0 to 1 spans start
 * to end, and intersects it with shapes given by plane coefficients a, b, c, d.
 */
package ObsaLia.Structions;

import javax.vecmath.Point3d;

public class LineSegment {
    
    //ATRIBUTES
    // X = X0 + a*t
    // Y = Y0 + b*t
    // Z = Z0 + c*t
    // A takze taky = pro t <0,1>
    double x0, y0, z0, a, b, c;
    
    public LineSegment(Point3d start, Point3d end) {
        x0 = start.x;
        y0 = start.y;
        z0 = start.z;
        a = end.x - x0;
        b = end.y - y0;
        c = end.z - z0;
    }
    
    public Point3d intersect(Plane plane) {
        // Substituting the parametric point into ax+by+cz+d=0 gives t; for example, segment
        // (0,0,0)-(0,0,2) against a=b=0, c=1, d=-1 gives t=0.5 and the point (0,0,1).
        double t = -(plane.a*x0 + plane.b*y0 + plane.c*z0 + plane.d) /
                (plane.a*a + plane.b*b + plane.c*c);
        // A segment parallel to the plane divides by zero, which gives an infinite or NaN t; that
        // fails this range test and yields null.
        if (t >= 0.0 && t <= 1.0) {
            Point3d point = new Point3d();
            point.x = x0 + t*a;
            point.y = y0 + t*b;
            point.z = z0 + t*c;
            return point;
        } else {
            return null;
        }
    }
    
    /**
     * Here t is not range-checked, so result may lie on the extended line, and the returned t
     * shows whether it falls within 0 to 1.
     */
    public double intersect(Plane plane, Point3d result) {
        double t = -(plane.a*x0 + plane.b*y0 + plane.c*z0 + plane.d) /
                (plane.a*a + plane.b*b + plane.c*c);
        result.x = x0 + t*a;
        result.y = y0 + t*b;
        result.z = z0 + t*c;
        return t;
    }
    
    public Point3d intersec(Rectangle3d rectangle) {
        double t = -(rectangle.a*x0 + rectangle.b*y0 + rectangle.c*z0 + rectangle.d) /
                (rectangle.a*a + rectangle.b*b + rectangle.c*c);
        if (t >= 0.0 && t <= 1.0) {
            Point3d point = new Point3d();
            point.x = x0 + t*a;
            point.y = y0 + t*b;
            point.z = z0 + t*c;
            if (rectangle.isPointIn(point)) {
                return point;
            }
        }
        return null;
    }
    
    
    
    
}
