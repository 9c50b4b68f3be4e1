/*
 * Cuts the wrapped mesh into pieces with evenly spaced axis-aligned planes inside its bounding
 * box, switching on filled cuts first. gridMeshCutX cuts along x, then y, then z, while
 * gridMeshCutY and gridMeshCutZ cut along one axis each. Each plane goes to
 * splitAllPartsMeshByPlane, so later planes also split pieces made by earlier ones.
 */
package ObsaLia.Support;

import ObsaLia.Structions.BoundingBox;
import ObsaLia.Structions.Mesh;
import ObsaLia.Structions.Plane;

import javax.vecmath.Point3d;

/**
 * support class, cut mesh to a few pieces by grid planes
 */
public class AutomaticMeshCutter {

    /**
     * Mesh that is cut in place.
     */
    Mesh mesh;

    public AutomaticMeshCutter(Mesh m) {
        mesh = m;
    }

    public void gridMeshCutX(float xSize, float ySize, float zSize) {
        BoundingBox bb = mesh.getBoundingBox();
        float lx = (float) bb.getLower().x;
        float ly = (float) bb.getLower().y;
        float lz = (float) bb.getLower().z;

        mesh.setFillCut(true);

        // Planes start one step above the lower bound and stop before the upper bound: x from 0 to
        // 1 with xSize 0.3 cuts at 0.3, 0.6 and 0.9. Step sizes must be positive, or the loop
        // never ends.
        for (float x = (float) bb.getLower().x + xSize;
                x < (float) bb.getUpper().x; x += xSize) {
            // Three points that share x span the plane x = constant.
            Plane px = new Plane(new Point3d(x, ly, lz),
                    new Point3d(x, ly + 1, lz),
                    new Point3d(x, ly, lz + 1));
            mesh.splitAllPartsMeshByPlane(px);
        }

        for (float y = (float) bb.getLower().y + ySize;
                y < (float) bb.getUpper().y; y += ySize) {
            // The points share y, giving the plane y = constant.
            Plane py = new Plane(new Point3d(lx, y, lz),
                    new Point3d(lx + 1, y, lz),
                    new Point3d(lx, y, lz + 1));
            mesh.splitAllPartsMeshByPlane(py);
        }

        for (float z = (float) bb.getLower().z + zSize;
                z < (float) bb.getUpper().z; z += zSize) {
            // The points share z, giving the plane z = constant.
            Plane pz = new Plane(new Point3d(lx, ly, z),
                    new Point3d(lx + 1, ly, z),
                    new Point3d(lx, ly + 1, z));
            mesh.splitAllPartsMeshByPlane(pz);
        }

    }

    public void gridMeshCutY(float xSize, float ySize, float zSize) {
        BoundingBox bb = mesh.getBoundingBox();
        float lx = (float) bb.getLower().x;
        float ly = (float) bb.getLower().y;
        float lz = (float) bb.getLower().z;

        mesh.setFillCut(true);

        // Same y planes and step rule as in gridMeshCutX.
        for (float y = (float) bb.getLower().y + ySize;
                y < (float) bb.getUpper().y; y += ySize) {
            Plane py = new Plane(new Point3d(lx, y, lz),
                    new Point3d(lx + 1, y, lz),
                    new Point3d(lx, y, lz + 1));
            mesh.splitAllPartsMeshByPlane(py);
        }
    }

    public void gridMeshCutZ(float xSize, float ySize, float zSize) {
        BoundingBox bb = mesh.getBoundingBox();
        float lx = (float) bb.getLower().x;
        float ly = (float) bb.getLower().y;
        float lz = (float) bb.getLower().z;

        mesh.setFillCut(true);

        // Same z planes and step rule as in gridMeshCutX.
        for (float z = (float) bb.getLower().z + zSize;
                z < (float) bb.getUpper().z; z += zSize) {
            Plane pz = new Plane(new Point3d(lx, ly, z),
                    new Point3d(lx + 1, ly, z),
                    new Point3d(lx, ly + 1, z));
            mesh.splitAllPartsMeshByPlane(pz);
        }
    }

    public void randomPlaneCut(int parts) {
    }
}
