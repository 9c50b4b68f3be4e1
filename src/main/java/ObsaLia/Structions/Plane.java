package ObsaLia.Structions;

import ObsaLia.Utilities;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Class Plane defines a 3D plane and tests on which side of the plane a Triangle lies.
 * @see Triangle
 */
public class Plane {
    double a,b,c,d;//plane equation:a*x+b*y+c*z+d=0 
    private static final double EPSILON=0.01;
    
    /**
     * Constructor creates a new plane object based on 3 points on a plane
     * The 3 points create 2 vectors on a plane whose cross product is the normal of the plane.
     * 
     * @param v1 a point on a plane
     * @param v2 a point on a plane
     * @param v3 a point on a plane
     */
    public Plane(Point3d v1,Point3d v2,Point3d v3){
        Vector3d vect1=new Vector3d();
        Utilities.countVectorFromPoints(v2, v1, vect1);
        Vector3d vect2=new Vector3d();
        Utilities.countVectorFromPoints(v3, v1, vect2);
        
        Vector3d normala=new Vector3d();
        normala.cross(vect2, vect1);
        a=normala.x;
        b=normala.y;
        c=normala.z;
        
        // This d makes v1 satisfy the equation, so a*v1.x+b*v1.y+c*v1.z+d = 0. Collinear points
        // give a zero normal, and every test then yields 0.
        d=-(a*v1.x+b*v1.y+c*v1.z);
    }
    
    /**
     * Tests if the sum of the triangle corners' plane equation values is positive,
     * i.e. whether the triangle's center lies on the positive side in the normal direction of the plane.
     * @param tri the tested triangle
     * @return whether the triangle lies on the positive side
     */
    public boolean isOnPositiveSide(Triangle tri){
        double testD=0;
        // The sum is three times the equation's value at the triangle's centroid, so its sign
        // gives the centroid's side. A triangle lying in the plane sums to 0 and counts as not
        // positive.
        for(int i=0;i<3;i++)
            testD+=tri.vertexes[i].position.x*a+tri.vertexes[i].position.y*b+tri.vertexes[i].position.z*c+d;
            
        if(testD>0)
            return true;
        else
            return false;
    }
}
