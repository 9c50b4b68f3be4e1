/*
 * Bonus keeps one collectible star in a Java 3D BranchGroup, TransformGroup and Shape3D chain,
 * along with its score value, geometry, appearance and position, and rewrites the transform
 * whenever the position or scale changes.
 */
package ObsaLia.Airplane;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Geometry;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Vector3d;

public class Bonus
{
    protected int value;
    protected TransformGroup tg;
    protected BranchGroup root;
    protected Transform3D transform;
    protected Shape3D model;
    protected Vector3d position;
    protected float scale;
    protected Geometry g;
    protected Appearance a;
            
    public Bonus(int value, Geometry geometry, Appearance appearance, Vector3d position)
    {
        this.value = value;
        this.g = geometry;
        this.a = appearance;
        this.model = new Shape3D(geometry,appearance);
        // The caller's vector is kept by reference, so setNewPosition writes into that same
        // object.
        this.position = position;
        
        this.root = new BranchGroup();
        this.tg = new TransformGroup();
        // Without write permission, setTransform would fail once the group is live in the scene.
        tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        transform  = new Transform3D();
        transform.setTranslation(position);
        tg.setTransform(transform);
        root.addChild(tg);
        // This lets the root be detached from a live scene when the star is removed.
        root.setCapability(BranchGroup.ALLOW_DETACH);
        this.scale= 1.0f;
        
        tg.addChild(model);
    }
    public void setNewPosition(Vector3d newPos)
    {
        position.x = newPos.x;
        position.y = newPos.y;
        position.z = newPos.z;
        transform.setTranslation(newPos);
        // Translation and scale are both written, so the node matches the stored position and
        // current scale.
        transform.setScale(scale);
        tg.setTransform(transform);
    }
    public void setNewScale(float s)
    {
        this.scale = s;
        transform.setTranslation(position);
        transform.setScale(scale);
        tg.setTransform(transform);
    }
    public Vector3d getPosition()
    {
        return position;
    }
    public BranchGroup getRoot()
    {
        return root;
    }
}
