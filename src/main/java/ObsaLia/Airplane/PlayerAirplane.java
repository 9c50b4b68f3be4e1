package ObsaLia.Airplane;

import ObsaLia.Structions.ObjectLoader;
import ObsaLia.Utilities;

import com.sun.j3d.loaders.IncorrectFormatException;
import com.sun.j3d.loaders.ParsingErrorException;
import com.sun.j3d.loaders.Scene;
import com.sun.j3d.utils.geometry.Sphere;

import gameData.GameInterface;

import java.io.FileNotFoundException;
import java.util.Enumeration;

import javax.media.j3d.Appearance;
import javax.media.j3d.BoundingBox;
import javax.media.j3d.Bounds;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Material;
import javax.media.j3d.Node;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.AxisAngle4f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

/**
 * Třída reprezentující hráče ve hře.
 */
public class PlayerAirplane extends Player {

    /**
     * kořen podstromu pro hráče ve scéne
     */
    protected BranchGroup airPlane;
    //TG used to rot plane
    TransformGroup tgRot;
    Transform3D transformRot;
    //another for floating on sky
    TransformGroup tgRot2;
    Transform3D transformRot2;
    //TG used for for moving player to correct place position in world
    TransformGroup tgTrans;
    Transform3D transformTrans;

    /**
     * Root podstrom hráče
     */
    BranchGroup root;

    /**
     * Buble transform group used for rotating z axis up.
     */
    TransformGroup bubleTg;
    Transform3D bubleTrans;

    /**
     * Buble in which are immersed all objects in atraction
     */
    Sphere buble;

    //in for buble
    Appearance bubleAppearance;

    //propeller rotation attributes

    TransformGroup tg1 = new TransformGroup();
    Transform3D trans1 = new Transform3D();
    Vector3f toCenter = new Vector3f();
   
    TransformGroup tg2 = new TransformGroup();
    Transform3D trans2 = new Transform3D();
    Vector3f backFromCenter = new Vector3f();
    //end propeller rotation attributes 

    public PlayerAirplane() {
        //load the plane model
        ObjectLoader objLoader = new ObjectLoader(ObjectLoader.RESIZE | ObjectLoader.GENERATE_NORMALS);
        Scene s = null;
        try {
            s = objLoader.load("./models/Airplane1/airplane.obj");
        } catch (FileNotFoundException | IncorrectFormatException | ParsingErrorException ex) {
            ex.printStackTrace();
        }
        //get the scene group of the plane
        airPlane = s.getSceneGroup();
        //get all ods airPlane nodes
        Enumeration<Node> childs = airPlane.getAllChildren();
        // The loop breaks right after changing airPlane's children, so the enumeration taken
        // before the change is never read again.
        boolean findPropeller = false;//flag whether find propeller node
        //must remove because we need moving with propeller
        while (childs.hasMoreElements()) {
            Node n = childs.nextElement();
            if (n.getName().equals("vrtule")) {
                airPlane.removeChild(n);
                //insert new propeller sub tree 
                airPlane.addChild(getPropellerSubTree((BranchGroup) n));
                findPropeller = true;
                break;
            }

        }
        if (!findPropeller) {
            System.out.println("Err: propeller sub tree in air plane dont found");
        }
        //transform group for turning plane if neeeded
        tgRot = new TransformGroup();
        transformRot = new Transform3D();

        // Write capability has to be set before the graph goes live, or later setTransform calls
        // on this group fail.
        tgRot.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        tgRot.setTransform(transformRot);

        tgTrans = new TransformGroup();
        transformTrans = new Transform3D();

        tgTrans.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);

        //another for floating on sky
        tgRot2 = new TransformGroup();
        transformRot2 = new Transform3D();

        tgRot2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        tgRot2.setTransform(transformRot2);

        //make graph 
        tgTrans.addChild(tgRot);
        // The order matters. The bank of tgRot2 is applied to the model first, then tgRot's yaw
        // and scale, then tgTrans's translation.
        tgRot.addChild(tgRot2);
        tgRot2.addChild(airPlane);

        //prepare buble node
        bubleAppearance = new Appearance();//buble ilusion appearance 
        Material m = new Material();
        m.setDiffuseColor(0, 0.2f, 0.8f);
        m.setAmbientColor(0, 0.05f, 0.2f);
        m.setSpecularColor(0, 0, 0);
        bubleAppearance.setMaterial(m);

        TransparencyAttributes ta = new TransparencyAttributes();
        ta.setTransparency(0.7f);
        ta.setTransparencyMode(TransparencyAttributes.NICEST);
        bubleAppearance.setTransparencyAttributes(ta);

        PolygonAttributes pa = new PolygonAttributes();
        // CULL_NONE draws back faces too, so the bubble stays visible from inside it.
        pa.setCullFace(PolygonAttributes.CULL_NONE);
        bubleAppearance.setPolygonAttributes(pa);

        // This is a unit sphere, so the scale set below makes its radius equal to atraction.
        buble = new Sphere(1, bubleAppearance);

        bubleTg = new TransformGroup();
        bubleTrans = new Transform3D();
        // This takes atraction as held at construction; setNewTransform re-applies the current
        // value on every call.
        bubleTrans.setScale(atraction);
        bubleTg.setTransform(bubleTrans);
        bubleTg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);

        bubleTg.addChild(buble);
//finish creating buble

        //set n moving player position nad buble
        root = new BranchGroup();
        root.addChild(tgTrans);
        root.addChild(bubleTg);
        
    }

    //make propeller graf from node propeller 
    private BranchGroup getPropellerSubTree(BranchGroup bg) {
        // Builds tg1 (+toCenter) -> propellerRotTg -> tg2 (-toCenter) -> bg. Inner transforms
        // apply first, so the Z rotation turns the propeller about the point toCenter, not the
        // model origin.
        BranchGroup propellerRoot = new BranchGroup();

        Node n = bg.getChild(0);
        Bounds b = n.getBounds();

        System.out.println(b.getClass().toString());
        Point3d lower = new Point3d();
        Point3d upper = new Point3d();

        if (b instanceof BoundingBox) {
            BoundingBox bb = (BoundingBox) b;
            bb.getLower(lower);
            bb.getUpper(upper);
        }
        //rotation graph
        tg1 = new TransformGroup();
        tg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        trans1 = new Transform3D();
        toCenter = new Vector3f();
        //fixed offset of the propeller rotation center
        toCenter.x = 0.17284036f;
        toCenter.y = -0.048758343f;
        trans1.setTranslation(toCenter);
        tg1.setTransform(trans1);
        propellerRoot.addChild(tg1);

        propellerRotTg = new TransformGroup();
        propellerRotTg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        propellerRotTrans = new Transform3D();
        tg1.addChild(propellerRotTg);

        tg2 = new TransformGroup();
        tg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        trans2 = new Transform3D();
        backFromCenter = new Vector3f();
        // This must stay the exact negation of toCenter, or the propeller drifts off its pivot as
        // it turns.
        backFromCenter.x = -toCenter.x;
        backFromCenter.y = -toCenter.y;
        trans2.setTranslation(backFromCenter);
        tg2.setTransform(trans2);
        propellerRotTg.addChild(tg2);

        tg2.addChild(bg);

        return propellerRoot;
    }

    /**
     * Reset player on initial values
     */
    @Override
    public void reset() {
        //reset initial values per speed / tier
        score = 0;
        // 0.002 speed and 20 atraction are the 100% baselines of the percentage getters.
        speed = defaultSpeed;
        atraction = defaultAtraction;
        type = 0;
        bonusMult = 1.0f;
    }

    @Override
    public BranchGroup getRoot() {
        return root;
    }

    /**
     * Propeller rotation
     */
    TransformGroup propellerRotTg;
    Transform3D propellerRotTrans;
    private double prevRot = 0;
    private float propellerRot = 0.0f;

    @Override
    public void setNewTransform(Vector3d newPos, Vector3d direction, Vector3d nextDir) {
       
        //set postion 
        this.transformTrans.setTranslation(newPos);
        tgTrans.setTransform(transformTrans);
        //move buble 
        bubleTrans.setTranslation(newPos);
        bubleTrans.setRotation(new AxisAngle4f(0.0f, 1, 0, (float) Math.PI / 2));//calibrate rotation
        // Re-applied so that atraction changes from updateByGameData resize the bubble.
        bubleTrans.setScale(atraction);
        bubleTg.setTransform(bubleTrans);
        //rotate propeller
        propellerRotTrans.setRotation(new AxisAngle4f(0.0f, 0, 1, propellerRot));
        // The step per call grows with speed: 0.001 gives 0.25 rad, 0.002 gives 1/3 rad, 0.004
        // gives 0.5 rad.
        propellerRot -= (1.0f / 6.0f * (speed / defaultSpeed) + 1.0f / 6.0f);
        propellerRotTg.setTransform(propellerRotTrans);

        //rotation with z axe and y axe 
        //match x and z axe way of direction 
        double angle = 0;
        // The division is skipped when x is near zero; then the heading is PI/2 for positive z and
        // -PI/2 otherwise. Example: direction (1,0,1) gives angle PI/4, (-1,0,1) gives 3PI/4.
        if (direction.x > 1.e-6 || direction.x < -1.e-6) {
            
            double value = direction.z / direction.x;
            if (direction.x > 0) {
                angle =  Math.atan(value);
            } else {
                angle = Math.PI + Math.atan(value);
            }
           
        } else {
            
            if (direction.z > 0) {
                angle = Math.PI / 2;
            } else {
                angle =  -Math.PI / 2;
            }
        }

        // rotY overwrites the whole rotation and scale, so setScale(5) must come after it.
        transformRot.rotY(-Math.PI / 2 - angle);// mine calibration  of axe ( if rotate left Z axe is negative)
        transformRot.setScale(5);

        //rotation on Z axe
        double rot = 0;
        //if go way up then is negative z direction axe,  in next pattern is more forward so angle is negative 
        //if go way down then is positive z direction axe,  in next pattern is more backward so angle is negative 
        //if same stand is angle 0

        if (direction.z > nextDir.z) {
            // The bank is 30 times the distance between the two directions, signed by whether z
            // falls or rises.
            rot = 30.0f * Utilities.getDistance(nextDir, direction);
        } else if (direction.z < nextDir.z) {
            rot = -30.0f * Utilities.getDistance(nextDir, direction);
        }
        
        // change rot
        if (Math.abs(prevRot - rot) > 0.035) {
            if (prevRot > rot) {
                rot = prevRot - 0.035;
            } else {
                rot = prevRot + 0.035;
            }

        }

        // rotZ replaces the previous matrix, so the bank is absolute, not accumulated.
        transformRot2.rotZ(rot);

        //save prev rot
        prevRot = rot;
        tgRot2.setTransform(transformRot2);

        tgRot.setTransform(transformRot);

    
    }

  
   
    /**
     * @param value value to add
     */
    @Override
    public void addScore(int value) {
        // The value is scaled by bonusMult (0.5 to 2.0); for example, value 10 at 1.5 adds 15.
        this.score += value * bonusMult;

    }

    @Override
    public int getPrecentageSpeed() {
        // speed is clamped to 0.001..0.004, so this returns 50 to 200.
        return (int) (100.0f * speed / defaultSpeed);
    }

    @Override
    public int getPrecentageAtraction() {

        // After updateByGameData, atraction lies within 10..40, so this returns 50 to 200.
        return (int) (100.0f * atraction / defaultAtraction);

    }

    @Override
    public void updateByGameData(GameInterface gd) {
        //set speed

        double f = gd.getGameData()[0];
        // Reads getGameData()[0..3], so the array needs at least four entries. Example: f = 100
        // adds 0.0002 before clamping.
        speed += (f / 500000); // nice speed change
        if (speed > 0.004f) {
            speed = 0.004f;
        } else if (speed < 0.001f) {
            speed = 0.001f;
        }
        // Each value is added, then clamped: atraction 10..40, bonusMult 0.5..2.0, height
        // -50..200.
        atraction += gd.getGameData()[1] / 10;
        if (atraction > 40.0f) {
            atraction = 40.0f;
        } else if (atraction < 10.0) {
            atraction = 10.0f;
        }
        //set bonus mult

        bonusMult += gd.getGameData()[2] / 1000;
        if (bonusMult > 2.0f) {
            bonusMult = 2.0f;
        } else if (bonusMult < 0.5) {
            bonusMult = 0.5f;
        }

        //set height
        height += gd.getGameData()[3] / 50;
        if (height > 200.0) {
            height = 200.0;
        } else if (height < -50.0) {
            height = -50.0;
        }

    }

}
