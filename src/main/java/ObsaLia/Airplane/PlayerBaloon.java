/*
 * Builds the balloon player's part of the scene: a loaded balloon model under a position transform
 * and a translucent blue sphere showing the attraction radius, both attached to one root group
 * returned by getRoot. Each setNewTransform call moves the two together, lifting and enlarging
 * only the model. updateByGameData shifts speed, attraction, bonus multiplier and height by four
 * game-data values and clamps each to a fixed range. reset restores score, speed, attraction, type
 * and bonus multiplier to their starting values.
 */
package ObsaLia.Airplane;

import ObsaLia.Structions.ObjectLoader;

import com.sun.j3d.loaders.IncorrectFormatException;
import com.sun.j3d.loaders.ParsingErrorException;
import com.sun.j3d.loaders.Scene;
import com.sun.j3d.utils.geometry.Sphere;

import gameData.GameInterface;

import java.io.FileNotFoundException;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Material;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.AxisAngle4f;
import javax.vecmath.Vector3d;

public class PlayerBaloon extends Player{
    /**
     * Balloon model scene group
     */
    BranchGroup baloonBG;
    /**
     * Root podstrom hráče
     */
    BranchGroup root;
    
    /**
     * Carries the balloon model; setNewTransform rewrites its translation and scale on every call.
     */
    TransformGroup posTransformGroup;
    Transform3D posTransform;
    /**
     * Buble transform group used for rotating z axis up.
     */
    TransformGroup bubleTg;
    /**
     * Reused across calls, holding the bubble's translation, fixed rotation and scale.
     */
    Transform3D bubleTrans;

    /**
     * Buble in which are immersed all objects in atraction
     */
    Sphere buble;

    //in for buble
    Appearance bubleAppearance;
    
    public PlayerBaloon(){
        //load the balloon model
        ObjectLoader objLoader = new ObjectLoader(ObjectLoader.RESIZE | ObjectLoader.GENERATE_NORMALS);
        Scene s = null;
        try {
            s = objLoader.load("./models/baloon/baloon.obj");
        } catch (FileNotFoundException | IncorrectFormatException | ParsingErrorException ex) {
            ex.printStackTrace();
        }
        this.baloonBG = s.getSceneGroup();
        posTransformGroup = new TransformGroup();
        posTransform = new Transform3D();
        // Identity until the first setNewTransform call.
        posTransformGroup.setTransform( posTransform );
        
        // Write capability is needed because setNewTransform rewrites this transform after the
        // group is built.
        posTransformGroup.setCapability( TransformGroup.ALLOW_TRANSFORM_WRITE );
        posTransformGroup.addChild( baloonBG );
        
         //prepare buble node
        bubleAppearance = new Appearance();//buble ilusion appearance 
        Material m = new Material();
        m.setDiffuseColor( 0, 0.2f, 0.8f );
        m.setAmbientColor( 0, 0.05f, 0.2f );
        m.setSpecularColor( 0, 0, 0 );
        bubleAppearance.setMaterial( m );

        TransparencyAttributes ta = new TransparencyAttributes();
        ta.setTransparency( 0.7f );
        ta.setTransparencyMode( TransparencyAttributes.NICEST );
        bubleAppearance.setTransparencyAttributes( ta );

        PolygonAttributes pa = new PolygonAttributes();
        pa.setCullFace( PolygonAttributes.CULL_NONE );
        bubleAppearance.setPolygonAttributes( pa );

        // Unit radius, so the bubble transform's scale equals the attraction radius directly.
        buble = new Sphere( 1, bubleAppearance );

        bubleTg = new TransformGroup();
        bubleTrans = new Transform3D();
        // Uses attraction as it is at construction; setNewTransform applies later changes.
        bubleTrans.setScale( atraction );
        bubleTg.setTransform( bubleTrans );
        bubleTg.setCapability( TransformGroup.ALLOW_TRANSFORM_WRITE );

        bubleTg.addChild( buble );
//finish creating buble

        //set n moving player position nad buble
        root = new BranchGroup();
        root.addChild( posTransformGroup );
        // Model and bubble are siblings, so the model's scale of 5 leaves the bubble size alone.
        root.addChild( bubleTg );
        
    }
    
    @Override
    public void reset() {
       //reset initial values per speed / tier
        score = 0;
        speed = defaultSpeed;
        atraction = defaultAtraction;
        type = 0;
        bonusMult = 1.0f;
    }

    @Override
    public BranchGroup getRoot() {
        return root;
    }

    @Override
    public void setNewTransform(Vector3d newPos, Vector3d direction, Vector3d nextDir) {
        //set position height is 5 always

        Vector3d baloonPos = new Vector3d(newPos);
        // Works on a copy so the caller's vector is unchanged; point (0,0,0) puts the model at
        // (0,5,0) while the bubble stays at (0,0,0).
        baloonPos.y += 5;
        posTransform.setTranslation( baloonPos );
        posTransform.setScale( 5 );
        posTransformGroup.setTransform(  posTransform );
        
        
        //move buble 
        bubleTrans.setTranslation( newPos );
        // direction and nextDir are not read here, so the balloon never turns.
        bubleTrans.setRotation( new AxisAngle4f( 0.0f, 1, 0, (float) Math.PI / 2 ) );//calibrate rotation
        bubleTrans.setScale( atraction );
        bubleTg.setTransform( bubleTrans );
        
        
    }

    @Override
    public void updateByGameData(GameInterface gd) {
        //set speed

        double f = gd.getGameData()[0];
        // A first game value of 1000 adds 0.002, then speed is clamped to [0.001, 0.004].
        speed += (f / 500000); // nice speed change
        if (speed > 0.004f) {
            speed = 0.004f;
        } else if (speed < 0.001f) {
            speed = 0.001f;
        }
        // A tenth of the second value, bounded to [10, 40]; 50 adds 5.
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
