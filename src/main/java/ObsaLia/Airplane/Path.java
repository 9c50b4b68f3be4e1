package ObsaLia.Airplane;

import ObsaLia.Structions.BoundingBox;

import java.util.ArrayList;
import java.util.Random;

import javax.vecmath.Vector3d;

/**
 * Represents the path of the world, Basic path is a set of eight BEZIER curve control points.
 */
public class Path
{
    /**
     * Both lists must hold the same number of points, because copyNextPathPointsToActual copies by
     * index into the existing vectors.
     */
    protected ArrayList<Vector3d> pathControlPoints;
    protected ArrayList<Vector3d> nextPathControlPoints;
    Random rand;
    /**
     * When true, new points come from pointsInBox, which must then be set.
     */
    boolean totalRandomPoints = false;
    BoundingBox pointsInBox;
    
    public Path()
    {
        pathControlPoints = new ArrayList<Vector3d>();
        pathControlPoints.add(new Vector3d(0,0,0));
        pathControlPoints.add(new Vector3d(70,0,0));
        pathControlPoints.add(new Vector3d(140,0,50));
        pathControlPoints.add(new Vector3d(210,0,0));
        pathControlPoints.add(new Vector3d(70,0,-50));
        pathControlPoints.add(new Vector3d(270,0,-100));
        pathControlPoints.add(new Vector3d(340,0,-100));
        pathControlPoints.add(new Vector3d(390,0,-50));
        
        nextPathControlPoints = new ArrayList<Vector3d>();
        nextPathControlPoints.add(new Vector3d(0,0,0));
        nextPathControlPoints.add(new Vector3d(70,0,0));
        nextPathControlPoints.add(new Vector3d(140,0,0));
        nextPathControlPoints.add(new Vector3d(210,0,0));
        nextPathControlPoints.add(new Vector3d(280,0,0));
        nextPathControlPoints.add(new Vector3d(350,0,0));
        nextPathControlPoints.add(new Vector3d(420,0,0));
        nextPathControlPoints.add(new Vector3d(490,0,0));
        
        // The current segment takes the straight run along x; the next segment is then built to
        // continue from its end.
        copyNextPathPointsToActual();
        
        rand = new Random(); 
        rand.setSeed(System.nanoTime());

        generateNewPathPoints();
    }
    public Path(Vector3d startPosition, BoundingBox pointsInBox)
    {
        totalRandomPoints = true;
        pathControlPoints = new ArrayList<Vector3d>();
        pathControlPoints.add(new Vector3d(startPosition));
        
        nextPathControlPoints = new ArrayList<Vector3d>();
        nextPathControlPoints.add(new Vector3d(startPosition));
        
        int points = 1;
        this.pointsInBox = pointsInBox;
        rand = new Random(); 
        rand.setSeed(System.nanoTime());
        for (; points  < 8;points++)
        {
            Vector3d v = pointsInBox.getRandomVector3dInBox(rand);
            // A separate copy so the two lists never share a vector, since both are later changed
            // in place.
            pathControlPoints.add( new Vector3d(v) );
            nextPathControlPoints.add( v );
        }
        //first use generate path points again after all..
        generateNewPathPoints();
    }
    /*
    * As it's bezier path and in every 8 points of these path is one connection
    * we will return position in one of these 8 points
    * time is from 0 to 1 resp to 1 to 2, so in every integer is connection of path.
    * alse there is points connected from previous bazie path, in these points is
    * the basic direction the same. But it's like restart. We have to keep in mind
    * the connection.
    */
    public Vector3d getCurrPosition(double time)
    {
        Vector3d pos = new Vector3d();
        // An out-of-range time returns the origin rather than failing.
        if ( (time < 0 )  | ( time > 2))
        {
            System.out.println("ERR: wrong param in getCurrPosition(double time) - time should be in interval <0,2>");
            return pos;
        }
        // Side effect: each call above 1 moves to the next segment and generates a new one. The
        // caller must subtract 1 before calling again.
        if (time > 1)  // now generate new path points and call again with substracting
        {
            copyNextPathPointsToActual();
            generateNewPathPoints();
            time--;
        }
        int n = pathControlPoints.size() - 1;      // As degree of bezier curves we will use number of controll points of the path, minus 1
        for (int i = 0 ; i <= n;i++)
        {
            // Bernstein weight. Math.pow(0, 0) is 1, so time 0 returns the first point and time 1
            // the last.
            double d =binomial(n,i)*Math.pow(time, i)*Math.pow(1-time, n-i);
            pos.x = pos.x + pathControlPoints.get(i).x*d;
            pos.y = pos.y + pathControlPoints.get(i).y*d;
            pos.z = pos.z + pathControlPoints.get(i).z*d;
        }
        return pos;
    }
    /*
    * Returns position on the next (already generated) part of the path.
    */
    public Vector3d getNextPosition(double time)
    {
        // Read-only; unlike getCurrPosition, this never advances the path.
        Vector3d pos = new Vector3d();
        if ( time < 0 )  // we can somehow fix math error
            time = Math.abs(time);
        // 1.25 becomes 0.25 and 2.0 becomes 0; exactly 1 is kept and gives the last point.
        if (time > 1)  // this is new position on this path, so we can make some math and get correct time from [0,1] interval without affecting path
            time  = (time - Math.floor(time)); //we take only fracture part
        int n = nextPathControlPoints.size() - 1;      // As degree of bezier curves we will use number of controll points of the path, minus 1
        for (int i = 0 ; i <= n;i++)
        {
            double d =binomial(n,i)*Math.pow(time, i)*Math.pow(1-time, n-i);
            pos.x = pos.x + nextPathControlPoints.get(i).x*d;
            pos.y = pos.y + nextPathControlPoints.get(i).y*d;
            pos.z = pos.z + nextPathControlPoints.get(i).z*d;
        }
        return pos;
    }
    /*
     * we will change instances of nodes so we have to do coppies
     */
    private void copyNextPathPointsToActual()
    {
        for (int i = 0; i < pathControlPoints.size(); i++ )
        {
            pathControlPoints.get(i).x = nextPathControlPoints.get(i).x;
            pathControlPoints.get(i).y = nextPathControlPoints.get(i).y;
            pathControlPoints.get(i).z = nextPathControlPoints.get(i).z;   
        }
    }
    /*
    * Known problems. We have fixed points in final path so every linear
    * transformation should fit the path. Otherwise after transition transformation
    * path will be broken.
    */
    private void generateNewPathPoints()
    {
        if (totalRandomPoints)
        {
            double px = nextPathControlPoints.get(nextPathControlPoints.size()-1).x - nextPathControlPoints.get(nextPathControlPoints.size()-2).x;  //this is x distance between controll point 8 and 7 counting from 1 
            double py = nextPathControlPoints.get(nextPathControlPoints.size()-1).y - nextPathControlPoints.get(nextPathControlPoints.size()-2).y;
            double pz = nextPathControlPoints.get(nextPathControlPoints.size()-1).z - nextPathControlPoints.get(nextPathControlPoints.size()-2).z;

            // make transition fit
            nextPathControlPoints.get(0).x = nextPathControlPoints.get(nextPathControlPoints.size()-1).x;
            nextPathControlPoints.get(0).y = nextPathControlPoints.get(nextPathControlPoints.size()-1).y;
            nextPathControlPoints.get(0).z = nextPathControlPoints.get(nextPathControlPoints.size()-1).z;
            // Point 0 repeats the old end and point 1 repeats the old last step, so position and
            // heading match at the joint. E.g. old last points (420,0,0),(490,0,0) give
            // (490,0,0),(560,0,0).
            nextPathControlPoints.get(1).x = nextPathControlPoints.get(0).x + px;
            nextPathControlPoints.get(1).y = nextPathControlPoints.get(0).y + py;
            nextPathControlPoints.get(1).z = nextPathControlPoints.get(0).z + pz;
            //make other points
            for (int i = 2; i < nextPathControlPoints.size();i++ )
            {
                // Points 2 onwards are free; any point in the box is allowed.
                Vector3d v = pointsInBox.getRandomVector3dInBox(rand);
                nextPathControlPoints.get(i).x = v.x;
                nextPathControlPoints.get(i).y = v.y;
                nextPathControlPoints.get(i).z = v.z;
            }
        }
        else
        {
            double px = nextPathControlPoints.get(nextPathControlPoints.size()-1).x - nextPathControlPoints.get(nextPathControlPoints.size()-2).x;  //this is x distance between controll point 8 and 7 counting from 1 
            double pz = nextPathControlPoints.get(nextPathControlPoints.size()-1).z - nextPathControlPoints.get(nextPathControlPoints.size()-2).z;

            // make transition fit
            nextPathControlPoints.get(0).x = nextPathControlPoints.get(nextPathControlPoints.size()-1).x;
            nextPathControlPoints.get(0).z = nextPathControlPoints.get(nextPathControlPoints.size()-1).z;
            nextPathControlPoints.get(1).x = nextPathControlPoints.get(0).x + px;
            nextPathControlPoints.get(1).z = nextPathControlPoints.get(0).z + pz;
            //make other points
            for (int i = 2; i < nextPathControlPoints.size();i++ )
            {
                // Each step goes straight along x by 70±9, or 50±9 along x with z turning by about
                // 50 either way. y is left untouched, and rand.nextInt()%10 lies in -9..9.
                int r = (Math.abs(rand.nextInt()) % 3);
                if (r == 0)
                {
                    nextPathControlPoints.get(i).x = nextPathControlPoints.get(i-1).x + 70.0 + (rand.nextInt()%10);
                    nextPathControlPoints.get(i).z = nextPathControlPoints.get(i-1).z;
                }
                else if (r == 1)
                {
                    nextPathControlPoints.get(i).x = nextPathControlPoints.get(i-1).x + 50 + (rand.nextInt() % 10);
                    nextPathControlPoints.get(i).z = nextPathControlPoints.get(i-1).z + 50 + (rand.nextInt() % 10);
                }
                else
                {
                    nextPathControlPoints.get(i).x = nextPathControlPoints.get(i-1).x + 50 + (rand.nextInt() % 10);
                    nextPathControlPoints.get(i).z = nextPathControlPoints.get(i-1).z - 50 - (rand.nextInt() % 10);
                }
            }            
        }
    }
    /**
     * Exact only while n! fits in an int, i.e. n up to 12, so at most 13 control points. The
     * current eight need only 7! = 5040.
     */
    private int binomial(int n, int k)
    {
        if ((n == 0) | (k ==0))
            return 1;

        return (faktorial(n) / ( faktorial(k)*faktorial(n-k) )  );
    }
    private int faktorial(int val)
    {
        int ret = 1;
        for(int i = 2 ;i<=val; i++ )
            ret = ret * i;
        return ret;
    }
}
