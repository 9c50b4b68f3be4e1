package ObsaLia.Structions;

import ObsaLia.Utilities;

import javax.vecmath.Vector3d;

/**
 * Trojuholník definovaný troma bodmy
 * 
 */
public class Triangle {

    /**
     * Zoznam vrhcola daného trojuholníka.
     */
    Vertex[] vertexes ;

     protected int partOf = 0;

     /**
     * Konštanta, ktorá vyjadruje rozsah chyby, pri počítame s dúsledkom rôznych
     * netočnosti chyby zložitosti desatinných čisiel.
     */
    public final static double EPSILON = 0.0001;

    /**
     * Vytvorí trojuholník a zaregistruje ho u jeho vrcholov.
     * @param vert1 prvý vrchol
     * @param vert2 druhý vrchol
     * @param vert3 tretí vrchol
     */
    Triangle(Vertex vert1, Vertex vert2, Vertex vert3) {
        vertexes = new Vertex[3];
        vertexes[0] = vert1;
        vertexes[1] = vert2;
        vertexes[2] = vert3;

        for (int i = 0; i < 3; i++) {
            // Each vertex records this triangle. A vertex passed twice gets two entries.
            vertexes[i].addOwnerIndeces(this);
        }

    }

    /**
     * Nahradí vrchol oldVertex vrcholom newVertex.
     * @param oldVertex pôvodný vrchol
     * @param newVertex nový vrchol
     */
    public void changeVertex(Vertex oldVertex, Vertex newVertex) {
        // Owner lists are updated together with the slot, so the vertex and triangle stay in step.
        // Only the first matching slot is replaced.
        oldVertex.removeOwnerIndeces(this);
        newVertex.addOwnerIndeces(this);
        for (int i = 0; i < 3; i++) {
            if (oldVertex == vertexes[i]) {
                vertexes[i] = newVertex;
                break;
            }
        }
    }

    /**
     * Nahradí vrchol na danom indexe vrcholom newVertex.
     * @param oldVertexIndex index pôvodného vrcholu (0 až 2)
     * @param newVertex nový vrchol
     */
    public void changeVertex(int oldVertexIndex, Vertex newVertex) {
        // An index outside 0..2 only prints a message and changes nothing.
        if (oldVertexIndex < 0 || oldVertexIndex > 2) {
            System.out.println("oldVertexIndex must be in <0,2> interval.");
            return;
        }
        vertexes[oldVertexIndex].removeOwnerIndeces(this);
        newVertex.addOwnerIndeces(this);
        vertexes[oldVertexIndex] = newVertex;

    }

    //Moller Trumbore algorithm
    double intersect(Ray ray) {
        Vector3d edge1, edge2, tvec, pvec, qvec;
        double det, inv_det;

        edge1 = new Vector3d();
        edge2 = new Vector3d();

        /* find vectors for two edges sharing vert */
        Utilities.countVectorFromPoints(vertexes[1].position, vertexes[0].position, edge1);
        Utilities.countVectorFromPoints(vertexes[2].position, vertexes[0].position, edge2);

        /* begin calculating determinant - also used to calculate U parameter */
        pvec = new Vector3d();

        pvec.cross(ray.dir, edge2);

        /* if determinant is near zero, ray lies in plane of triangle */
        det = pvec.dot(edge1);

        // A determinant near zero means the ray is parallel to the triangle's plane. -1 is the
        // no-hit result throughout.
        if (det > -EPSILON && det < EPSILON) {
            return -1;
        }
        inv_det = 1.0 / det;

        /* calculate distance from vert[0] to ray origin */
        tvec = new Vector3d();
        Utilities.countVectorFromPoints(ray.origin, vertexes[0].position, tvec);

        /* calculate U parameter and test bound */
        double u = pvec.dot(tvec) * inv_det;
        // u and v are barycentric coordinates. The hit is inside only when u>=0, v>=0 and u+v<=1.
        if ((u < 0.0) || (u > 1.0)) {
            return -1;
        }

        /* prepare to test V parameter */
        qvec = new Vector3d();
        qvec.cross(tvec, edge1);

        /* calculate V parameter and test bound */
        double v = qvec.dot(ray.dir) * inv_det;
        if ((v < 0.0) || (u + v > 1.0)) {
            return -1;
        }

        /* calculate t, ray intersects triangle */
        double t = qvec.dot(edge2) * inv_det;
        // A negative t is a hit behind the ray origin. Otherwise t is the distance along ray.dir,
        // measured in lengths of ray.dir.
        if (t < 0) {
            return -1;
        }

        return t;
    }
}
