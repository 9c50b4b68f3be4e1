package ObsaLia.Structions;

import java.util.ArrayList;
import java.util.Random;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Geometry;
import javax.vecmath.Vector3f;

/**
 * ParticalSystem class controls a group of Shape3DPartical particles.
 * @see Shape3DPartical
 */
public class ParticalSystem {
    protected ArrayList<Shape3DPartical> particles=new ArrayList<Shape3DPartical>();//dynamic array of particals
    protected Random rand=new Random();
    protected BranchGroup root;
    
    /**
     * Constructor creates a new ParticalSystem object. Particals can be added later when needed.
     * @see Shape3DPartical
     */
    public ParticalSystem() {
        // Seeding with the clock gives different particle directions on each run.
        rand.setSeed(System.currentTimeMillis());
        root=new BranchGroup();
        //capabilities to extend and write the children of the root
        root.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        root.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
    }

    /**
     * Return ParticalSystem root BranchGroup that can be added to main tree in 3D world.
     * @return root BranchGroup
     */
    public BranchGroup getRoot(){
        return root;
    }
    
    /**
     * Creates new particals and adds them to the partical system. The size of particals is decided by scale attribute.
     * The partical directions are drawn randomly, with an upward component and random sideways components.
     * @see Shape3DPartical
     * @param position particle system location in the 3D world.
     * @param number number of particals.
     * @param scale particle size.
     * @param geometry particle geometry.
     * @param appearance particle appearance.
     */
    public void addNewParticles(Vector3f position,int number,float scale,Geometry geometry,Appearance appearance){
        for(int i=0;i<number;i++){
            // nextFloat is in [0,1), so x and z fall in (-1,1] and y in [1,5), meaning every
            // particle starts upward. After scaling, y lies in [0.1,0.5).
            Vector3f dir=new Vector3f(1-2*rand.nextFloat(), 1+4*rand.nextFloat(), 1-2*rand.nextFloat());
            dir.scale(0.1f);//scales the velocity down by 10
            Shape3DPartical particle=new Shape3DPartical(position,70,dir,scale,geometry,appearance);
            // The particle's node hangs under root until moveWithParticals detaches it when the
            // particle dies.
            root.addChild(particle.root);
            particles.add(particle);
        }
    }

    /**
     * Removes all particals from the particle system list and from the 3D world.
     */
    public void clear(){
        root.removeAllChildren();
        particles.clear();
    }
    
    /**
     * Moves all particles of the system. Removes particals when they are no longer alive.
     */
    public void moveWithParticals(){
        for(int i=0;i<particles.size();i++){
            particles.get(i).move();
            if(!particles.get(i).isAlive()){
                root.removeChild(particles.get(i).getRoot());
                particles.remove(i);
                // Step back so the element shifted into index i is not skipped.
                i--;
            }
        }
    }
}
