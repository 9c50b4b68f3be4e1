package ObsaLia.Support;

import ObsaLia.Structions.Ray;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

public class RayCounter
{
    /**
     * Builds a ray from the camera through pixel (x, y). fovy is the horizontal field of view in
     * degrees, so 90 gives tan(45°) = 1 as the half width; the half height is the half width times
     * height / width. ratioX runs from -1 at the left edge to +1 at the right. ratioY is flipped
     * because screen y grows downward. The direction is not normalized.
     */
    public static Ray countRay(Point3d cameraPos, Vector3d lookDirection, Vector3d upVector, int screenWidth, int screenHeight, float fovy, int x, int y)
    {
        Vector3d dir = new Vector3d(0, 1, 0);
        Vector3d right = new Vector3d();
        right.cross(lookDirection, upVector);

        double screenRatio = (double) screenHeight / screenWidth;

        right.scale(Math.tan(fovy / 360.0f * Math.PI));

        Vector3d top = new Vector3d(upVector);
        top.normalize();
        top.scale(screenRatio * Math.tan(fovy / 360.0f * Math.PI));
        double ratioX = (x - (screenWidth / 2.0)) / (screenWidth / 2.0);
        double ratioY = -(y - (screenHeight / 2.0)) / (screenHeight / 2.0);

        right.scale(ratioX);
        top.scale(ratioY);

        Point3d pointOnRay = new Point3d(cameraPos);
        pointOnRay.add(lookDirection);
        pointOnRay.add(right);
        pointOnRay.add(top);

        dir.x = pointOnRay.x - cameraPos.x;
        dir.y = pointOnRay.y - cameraPos.y;
        dir.z = pointOnRay.z - cameraPos.z;

        Ray r = new Ray(cameraPos, dir);
        return r;

    }
}
