package ObsaLia.Structions;

import javax.vecmath.Vector3f;

/**
 * Hodnota, ktorá je reprezentovaná guľou a ma definovanú svoju pozíciu na mape.
 * 
 */
public class SimpleSphere implements PointDefine{

    /**
     * Centrum sféry
     */
    protected  Vector3f center;
    
    /**
     * Polomer sféry
     */
    protected  float radius;

    /**
     * Vytvorí novú sféru, ktorá má centrum bod (0,0,0) a polomer 1
     */
    public SimpleSphere() {
        // The default sphere is centred at the origin with radius 1.
        this(new Vector3f(0,0,0),1);
    }

    /**
     * Vytvorí novú sféru s centrom v vektoru Pos a polomerom Rad
     * @param Pos Centrum sféry
     * @param Rad polomer sféry
     */
    public SimpleSphere(Vector3f Pos, float Rad) {
        // Pos is stored, not copied, so changing that vector moves the sphere.
        center=Pos;
        radius=Rad;
    }

    /**
     * Vytvorí novú sféru s centrom (x,y,z) a polomerom Rad
     * @param x x-ová Centrum sféry
     * @param y y-ová Centrum sféry
     * @param z z-ová Centrum sféry
     * @param Rad polomer sféry
     */
    public SimpleSphere(float x,float y,float z, float Rad) {
        center=new Vector3f(x,y,z);
        radius=Rad;
    }
    
    /**
     * Vrati centrum sféry
     * @return Centrum gule
     */
    public Vector3f getPosition() {
        // Returns the stored vector itself.
        return center;
    }

    /**
     * Vrati polomer sféry.
     * @return polomer gule
     */
    public  float getRadius() {
        return radius;
    }
}
