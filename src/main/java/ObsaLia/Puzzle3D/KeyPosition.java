/*
 * Stores one pose of an animated part: a translation, three rotation angles and a name, plus an
 * offset vector addToTrans that shifts positions passed to setTranslation. setAddToTrans applies
 * the offset to the stored translation once, while setTranslation adds it again on every call. The
 * addTo*Trans methods move the translation without the offset. Getters copy values into vectors
 * the caller supplies.
 */
package ObsaLia.Puzzle3D;

import javax.vecmath.Vector3d;

// one keyPosition =  translation + 3 angles in radians
public class KeyPosition
{
    private Vector3d translation;
    private Vector3d addToTrans;
    public double rotX, rotY, rotZ;
    /**
     * Jmeno pozice.
     */
    public String name;

    public KeyPosition(Vector3d translation, double xRadians, double yRadians, double zRadians, String name)
    {
        this.name = name;
        // Copied, so later changes to the caller's vector do not move this pose.
        this.translation = new Vector3d(translation);
        rotX = xRadians;
        rotY = yRadians;
        rotZ = zRadians;

        addToTrans = new Vector3d();
    }

    public KeyPosition(String name)
    {
        this.name = name;

        translation = new Vector3d();
        rotX = 0;
        rotY = 0;
        rotZ = 0;

        addToTrans = new Vector3d();
    }

    protected void setAddToTrans(Vector3d add)
    {
        // Keeps a reference to the caller's vector, not a copy, and shifts the current translation
        // by it once.
        addToTrans = add;
        translation.x += addToTrans.x;
        translation.y += addToTrans.y;
        translation.z += addToTrans.z;
    }

    /**
     * Overwrites the offset in place; the translation does not change until the next
     * setTranslation. After setAddToTrans this writes into the caller's vector.
     */
    public void setAddTranslation(double x, double y, double z)
    {
        addToTrans.x = x;
        addToTrans.y = y;
        addToTrans.z = z;
    }

    public void getTranslation(Vector3d trans)
    {
        trans.x = translation.x;
        trans.y = translation.y;
        trans.z = translation.z;
    }

    /**
     * Copies the offset unless it is zero: an offset of (0, 0, 0) returns false and leaves the
     * argument unchanged, one of (1, 0, 2) is copied.
     */
    public boolean getAddToTranslation(Vector3d addToTrans)
    {
        if((this.addToTrans == null) || (this.addToTrans.x == 0.0
                && this.addToTrans.y == 0.0 && this.addToTrans.z == 0.0)) return false;

        addToTrans.x = this.addToTrans.x;
        addToTrans.y = this.addToTrans.y;
        addToTrans.z = this.addToTrans.z;

        return true;
    }

    public void addToXTrans(double x)
    {
        translation.x += x;
    }

    public void addToYTrans(double y)
    {
        translation.y += y;
    }

    public void addToZTrans(double z)
    {
        translation.z += z;
    }

    public void setTranslation(double x, double y, double z)
    {
        // With offset (1, 0, 2), setTranslation(3, 3, 3) gives (4, 3, 5).
        translation.x = x + addToTrans.x;
        translation.y = y + addToTrans.y;
        translation.z = z + addToTrans.z;
    }

    public void setTranslation(Vector3d pos)
    {
        translation.x = pos.x + addToTrans.x;
        translation.y = pos.y + addToTrans.y;
        translation.z = pos.z + addToTrans.z;
    }
}
