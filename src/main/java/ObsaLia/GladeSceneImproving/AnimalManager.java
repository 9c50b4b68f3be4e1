/*
 * Keeps the set of animated butterflies in the glade. Three OBJ models are loaded once, and each
 * butterfly clones one of them picked at random, is placed in a fixed box and hangs under one
 * shared branch group. setButterflyCount takes a target number and either grows the list at random
 * points in the box or trims it from the end. Each removed butterfly's root is detached, so the
 * live scene graph follows the list.
 */
package ObsaLia.GladeSceneImproving;

import ObsaLia.Structions.BoundingBox;
import ObsaLia.Structions.ObjScene;
import ObsaLia.Structions.ObjectLoader;

import com.sun.j3d.loaders.IncorrectFormatException;
import com.sun.j3d.loaders.ParsingErrorException;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Random;

import javax.media.j3d.BranchGroup;
import javax.vecmath.Vector3f;

public class AnimalManager {

    ArrayList<ObjScene> butterflyModels;

    ArrayList<Buterfly> buterflys;
    BranchGroup animalRoot;
    BoundingBox buterflyBB;
    Random r;

    public AnimalManager() {
        r = new Random();
        // Seeded once from the clock, so butterflies added together still differ.
        r.setSeed(System.currentTimeMillis());
        // If a load fails, the stack trace is printed and any models loaded before it are kept;
        // with none loaded, r.nextInt(0) in addButteflyToPos throws IllegalArgumentException.
        ObjectLoader objLoader = new ObjectLoader(ObjectLoader.RESIZE | ObjectLoader.GENERATE_NORMALS | ObjectLoader.LOAD_ANIMATIONS);

        butterflyModels = new ArrayList<ObjScene>();
        try {
            butterflyModels.add((ObjScene) objLoader.load("./models/butterflies/modrasek_vikvicovy.obj"));
            butterflyModels.add((ObjScene) objLoader.load("./models/butterflies/perletovec_maly.obj"));
            butterflyModels.add((ObjScene) objLoader.load("./models/butterflies/babocka_sitkovana2.obj"));

        } catch (FileNotFoundException | IncorrectFormatException | ParsingErrorException ex) {
            ex.printStackTrace();
        }

        buterflys = new ArrayList<Buterfly>();
        animalRoot = new BranchGroup();
        // Both capabilities are needed to add and remove butterfly roots after this group is part
        // of a live scene.
        animalRoot.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        animalRoot.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        // The flight box starts at this point and is enlarged with a second point 18 units lower
        // in x and higher in z, spanning heights 0.9 to 2.5; new butterflies spawn in it and their
        // paths are built in it.
        buterflyBB = new BoundingBox(5664.5f, 0.9f, 6406);
        buterflyBB.enlargeBox(5664.5f - 18, 2.5f, 6406 + 18);

    }

    public void reset() {
        setButterflyCount(0);
    }

    public void setButterflyCount(int count) {

        if (buterflys.size() != count) {
            if (buterflys.size() < count) {
                while (buterflys.size() < count) {
                    addButteflyToPos(buterflyBB.getRandomVector3fInBox(r), 1);
                }
            } else {
                while (buterflys.size() > count) {
                    // Removing from the end keeps the list and the scene children in step; the
                    // root can be detached because each butterfly root allows detach.
                    Buterfly removed = buterflys.remove(buterflys.size() - 1);
                    animalRoot.removeChild(removed.root);
                }
            }
        }
    }

    /**
     * All count butterflies start at the same position; the direction argument is the point one
     * unit back in x and z and half a unit up.
     */
    public void addButteflyToPos(Vector3f position, int count) {
        for (int i = 0; i < count; i++) {
            int type = r.nextInt(butterflyModels.size());
            Buterfly buterfly = new Buterfly(butterflyModels.get(type), position, new
                    Vector3f(position.x - 1, position.y + 0.5f, position.z - 1), 0.10f, buterflyBB, r);

            buterflys.add(buterfly);
            animalRoot.addChild(buterfly.root);
        }
    }
}
