package ObsaLia.Structions;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Geometry;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Vector3f;

/**
 * Hodnota, ktorá je reprezentovaná 3D tvarom a predstavuje jeden partikel.
 * 
 */
public class Shape3DPartical implements PointDefine {

    /**
     * Postavenie v 3D priestore
     */
    protected Vector3f position;

    /**
     * Zostávajúci čas života častice
     */
    protected int timeToLive;

    /**
     * Graf danej častice
     * root-->tg-->Shape
     */
    protected BranchGroup root;

    /**
     * Transformačná skupina, ktorá umožňuje dynamickú zmenu postavenia Shape3D
     */
    protected TransformGroup tg;

    /**
     * Transformacia samotnéj partikly
     */
    protected Transform3D transform;

    /**
     * Smer pohybu
     */
    protected Vector3f dir;

    /**
     * Veľkosť partikly.
     */
    protected float scale;

    /**
     * Narastajúci posun nadol spôsobený gravitáciou.
     */
    protected float gravityAdd;

    /**
     * Vytvorenie častice
     * @param position Postavenie na scene
     * @param timeToLive Ako dlho bude častica existovať
     * @param direction Smer, ktorým sa bude častica pohybovať
     * @param scale Veľkosť partikly
     * @param geo Grafická reprezentacia danej partikly
     * @param app Materiál celej častice
     */
    public Shape3DPartical(Vector3f position, int timeToLive, Vector3f direction, float scale, Geometry geo, Appearance app) {
        Shape3D shape = new Shape3D(geo, app);
        this.timeToLive = timeToLive;
        // The position is copied, so move() never changes the caller's vector.
        this.position = new Vector3f(position);
        dir = new Vector3f(direction);
        this.scale = scale;

        transform = new Transform3D();
        transform.setTranslation(position);
        transform.setScale(scale);

        tg = new TransformGroup();
        tg.setTransform(transform);
        // Must be set before the graph goes live, or move() cannot write the transform.
        tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        tg.addChild(shape);

        root = new BranchGroup();
        // Lets the particle's branch be detached from a live scene.
        root.setCapability(BranchGroup.ALLOW_DETACH);
        root.addChild(tg);
        gravityAdd = 0;
    }

    /**
     * Vráti pozíciu častice
     *
     * @return Postavenie častice v 3D priestore
     */
    public Vector3f getPosition() {
        // Returns the internal vector. Changes made through it only reach the display at the next
        // move().
        return position;
    }

    /**
     * Vrati grafickú reprezentaciu danej častice
     * @return BranchGroup daneho častice
     */
    public BranchGroup getRoot() {
        return root;
    }

    /**
     * Pohyb Partikelu, len keby ešte partikel žil.
     * 
     * Zníži zostávajúci čas, posunie časticu v smere pohybu a nadol o
     * narastajúcu hodnotu gravitácie.
     */
    public void move() {
        // Once timeToLive reaches 0, move() does nothing and the particle stays where it is.
        if (timeToLive > 0) {
            timeToLive--;
            // The fall grows by 0.01 each step. After three moves the extra drop is
            // 0.01+0.02+0.03=0.06.
            gravityAdd += 0.01;
            position.add(dir);
            position.y -= gravityAdd;
            transform.setScale(scale);
            transform.setTranslation(position);
            tg.setTransform(transform);
        }
    }

    /**
     * Vráti, či partikel žije
     *
     * @return true, keby partikel žije inac false.
     */
    public boolean isAlive() {
        return timeToLive > 0;
    }
}
