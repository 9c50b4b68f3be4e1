package ObsaLia.Structions;

import javax.vecmath.Vector3f;

/**
 * An object that has a position in the 3D world.
 */
public interface PointDefine {
    /**
     * Returns the object position.
     * @return object 3D world position, without defined rotation
     */
    public Vector3f getPosition();
}
