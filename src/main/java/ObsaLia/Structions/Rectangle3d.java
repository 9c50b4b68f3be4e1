package ObsaLia.Structions;

import javax.vecmath.Point3d;

/**
 * Plocha ohraničená.
 * 
 */
public class Rectangle3d extends Plane{

    /**
     * Prvý bod ohraničenej plochy
     */
    double x0,y0,z0;

    /**
     * - a1,b1 a c1 je vektor prvého smeru, kde a1,b1 a c1 je suradnica vrhola szn=sx-s0
     * - a2,b2,c2 je vektor druheho smeru
     *
     * Jednotlivé vrhcolý sa pridávaju do zoznamu v danom poradý. Vrhcol0=(x0,y0,z0),
     * Vrhcol1=(x0+a1,y0+b1,z0+c1),Vrhcol2=(x0+a1+a2,y0+b1+b2,z0+c1+c2) a Vrhcol3=(x0+a2,y0+b2,z0+c2)
     */
    double a1, a2, b1, b2, c1, c2;

    /**
     * Vytvorí ohraničenú plochu.
     * @param v1 Základ bod ohraničenej plochy
     * @param v2 Bod určujúci prvý smer od základ bodu
     * @param v3 Bod určujúci druhý smer od základ bodu
     */
    public Rectangle3d(Point3d v1, Point3d v2, Point3d v3) {
        super(v1, v2, v3);
        x0 = v1.x;
        y0 = v1.y;
        z0 = v1.z;
        // First edge vector, from v1 to v2. With v1=(0,0,0) and v2=(2,0,0) it is (2,0,0), so
        // vertex 1 is (2,0,0).
        a1 = v2.x - x0;
        b1 = v2.y - y0;
        c1 = v2.z - z0;

        a2 = v3.x - x0;
        b2 = v3.y - y0;
        c2 = v3.z - z0;
    }

    /**
     * Checkuje, či bod leží na ohraničenej ploche.
     * @param p Otestovany bod
     * @return true, keby hladany bod leží v tejto plochy inac false
     */
    public boolean isPointIn(Point3d p) {
        // Solves p = s0 + k*(a1,b1,c1) + l*(a2,b2,c2) and requires both k and l in [0,1]. Each
        // branch is chosen by which x component is non-zero, so the divisions inside it are never
        // by zero.
        if (a1 != 0) {

            //Pridictor k vypocitaniu "l" paramteru rovnice PARMETRICKY
            double k = a1 * b2 - a2 * b1;
            // k is zero when both directions are parallel in the x-y projection; the method then
            // ends at the final false.
            if (k != 0) {
                // k is eliminated from the x and y equations. With a1=2, b1=0, a2=0, b2=3, origin
                // 0 and p=(1,1.5), k=6 and l=3/6=0.5. The next step then gives k=1/2=0.5.
                double l = (a1 * p.y - a1 * y0 - b1 * p.x + b1 * x0) / k;
                if ((l < 0) || (l > 1)) {
                    return false;
                }
                k = (p.x - x0 - l * a2) / a1;
                if ((k < 0) || (k > 1)) {
                    return false;
                }
                double z = z0 + k * c1 + l * c2;
                // Only z is checked here, within 0.001, because x and y are matched by the solve
                // itself.
                if (Math.abs(p.z - z) < 0.001) {
                    return true;
                }
            }

        } else if (a2 != 0) {
            double l = (p.x - x0) / a2;
            if ((l < 0) || (l > 1)) {
                return false;
            }

            if (b1 != 0) {
                double k = (p.y - y0 - l * b2) / b1;
                if ((k < 0) || (k > 1)) {
                    return false;
                }
                double z = z0 + k * c1 + l * c2;
                if (Math.abs(p.z - z) < 0.001) {
                    return true;
                }
            } else {
                double y = y0 + l * b2;
                // When b1 is zero, y depends on l alone, so it must match within 0.001.
                if (Math.abs(p.y - y) > 0.001) {
                    return false;
                }
                if (c1 != 0) {
                    double k = (p.z - z0 - l * c2) / c1;
                    if ((k < 0) || (k > 1)) {
                        return false;
                    }
                    return true;
                }
            }
        } else {
            //plocha leží v rovine x = x0
            if (p.x == x0) {
                // Here the plane is x = x0, and the same solve is done in the z-y projection.
                if (c1 != 0) {
                    double k = c1 * b2 - c2 * b1;
                    if (k != 0) {
                        double l = (c1 * p.y - c1 * y0 - b1 * p.z + b1 * z0) / k;
                        if ((l < 0) || (l > 1)) {
                            return false;
                        }
                        k = (p.z - z0 - l * c2) / c1;
                        if ((k < 0) || (k > 1)) {
                            return false;
                        }
                        return true;
                    }
                } else if ((c2) != 0) {
                    double l = (p.z - z0) / c2;
                    if ((l < 0) || (l > 1)) {
                        return false;
                    }
                    if (b1 != 0) {
                        double k = (p.y - y0 - l * b2) / b1;
                        if ((k < 0) || (k > 1)) {
                            return false;
                        }
                        return true;
                    }
                }

            }
        }
        // Direction combinations that no branch handles are treated as outside.
        return false;
    }
}
