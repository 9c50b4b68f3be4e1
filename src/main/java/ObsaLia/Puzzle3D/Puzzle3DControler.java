/*
 * Drives the glass variant frame by frame. Each 25 ms wake-up adds the player's speed to the
 * progress value pos. That progress first plays the animations of the newest model, then slides
 * the model from the origin to its slot. When the slide ends, a new clone of game.modelToCopy is
 * added and the slot target moves one step along a row, starting a new row every seven models. The
 * behavior shares game.anims, game.models and game.modelRoot with Puzzle3DGame, and it only ever
 * moves the last entry in game.models.
 */
package ObsaLia.Puzzle3D;

import ObsaLia.Structions.ObjectLoader;

import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.WakeupOnElapsedTime;
import javax.vecmath.Vector3d;

/**
 * Behavior of the glass variant: plays the animation of the current shattered
 * model by the player's speed, then moves it to its place in the grid and adds
 * the next model.
 */
public class Puzzle3DControler extends Behavior{



    /**
     * Wakes the behavior 25 ms after each arming; processStimulus re-arms it at its end on every
     * call, or Java 3D would not call it again.
     */
    protected WakeupOnElapsedTime animationFrameTime = new WakeupOnElapsedTime(25);

    Puzzle3DGame game;

    /**
     * Progress of the current model: 0 to 1 plays its animation and 1 to 2 slides it to
     * moveToPosition; it is clamped at 0 below and 2 above.
     */
    double pos;
    
    /**
     * Translation the current model reaches when pos is 2.
     */
    Vector3d moveToPosition;
    Vector3d newPosition;
    
    /**
     * One step between slots in a row; after the constructor it has length 2.
     */
    Vector3d dirNext;
    
     /**
      * Step from one row to the next, length 3, at right angles to dirNext since
      * (6.5,0,-10)·(-10,0,-6.5) = -65 + 65 = 0.
      */
     Vector3d dirNewLine;
    
    /**
     * Steps taken in the current row; a row holds its start slot plus six steps, seven models.
     */
    int moveNext=0;

    public Puzzle3DControler(Puzzle3DGame scene) {
        this.game=scene;
        pos=0;
        moveToPosition =new Vector3d(-6.5,0,10);
        dirNext =new Vector3d(-10,0,-6.5);
        dirNext.normalize();
        // (-10,0,-6.5) has length about 11.93, so this gives about (5.03,0,3.27), six units long,
        // and the first target becomes about (-1.47,0,13.27).
        dirNext.scale(-6d);
        
        dirNewLine=new Vector3d(6.5,0,-10);
        dirNewLine.normalize();
        dirNewLine.scale(3d);
         moveToPosition.add(dirNext);
         // Dividing by -3 turns the six-unit offset into the row step of about (-1.68,0,-1.09),
         // length 2.
         dirNext.scale(-1.0/3.0);
         newPosition=new Vector3d();
    }

    /**
     * Rebuilds the same row path as the constructor and adds a fresh model; dirNewLine is not
     * recreated, but normalizing and scaling by 3 leaves it at length 3.
     */
    public void reset() {
        moveToPosition =new Vector3d(-6.5,0,10);
        pos=0;
        dirNext =new Vector3d(-10,0,-6.5);
        dirNext.normalize();
        dirNext.scale(-6d);
        
        dirNewLine.normalize();
        dirNewLine.scale(3d);
        
        moveToPosition.add(dirNext);
        dirNext.scale(-1.0/3.0);
        moveNext=0;
        
        addNewShateredModel();
        
    
    }
    
    public void initialize() {
        wakeupOn(animationFrameTime);
    }

    public void processStimulus(Enumeration enmrtn) {
        
        if (game.gd != null) {
            game.player.updateByGameData(game.gd);
        }
        
        // A negative speed winds pos back, but never below 0.
        pos+=game.player.speed;
        
        if(pos<0) pos=0;
        
        for(int i=0;i<game.anims.size();i++) {
               game.anims.get(i).updateAnimState(pos);
        }
           
        if(pos>1.){
                //move it
                
                    Transform3D trans=new Transform3D();
                   
                   
                   // During the slide the speed is added a second time, so the move runs at twice
                   // the animation rate; the clamp makes the equality test below reachable.
                   pos+=game.player.speed;
                   if(pos>2)pos=2;
                   
                   
                   // Linear slide: at pos 1.5 the model sits at half of moveToPosition.
                   newPosition.x=moveToPosition.x*(pos-1);
                   newPosition.y=moveToPosition.y*(pos-1);
                   newPosition.z=moveToPosition.z*(pos-1);
                   
                   trans.setTranslation(newPosition);
                   
                    
                    game.models.get(game.models.size()-1).setTransform(trans);
                    
                    if(pos==2){
                         pos=0.0;
                         this.addNewShateredModel();
                         moveNext++;
                         if(moveNext<7){
                             moveToPosition.add(dirNext);
                         }else{
                             // end of the row: go back to its start and move to a new line
                             moveNext=0;
                             // Adding the reversed step six times undoes this row's six steps, 12
                             // units, before the move by dirNewLine.
                             dirNext.scale(-1.0);
                             moveToPosition.add(dirNext);
                             moveToPosition.add(dirNext);
                             moveToPosition.add(dirNext);
                             moveToPosition.add(dirNext);
                             moveToPosition.add(dirNext);
                             moveToPosition.add(dirNext);
                             dirNext.scale(-1.0);
                             
                             moveToPosition.add(dirNewLine);
                          
                         }
                    }

        }
        
        
        
        wakeupOn(animationFrameTime);
    }
    
    /**
     * Clones modelToCopy into a writable TransformGroup under a detachable BranchGroup, so
     * Puzzle3DGame.reset can remove it, and makes its animations the list processStimulus drives.
     */
    private void addNewShateredModel(){
            //add shetered model
            
            TransformGroup tg=new TransformGroup();
            tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
                
            BranchGroup model=game.modelToCopy.cloneScene(ObjectLoader.RESIZE | ObjectLoader.GENERATE_NORMALS | ObjectLoader.LOAD_ANIMATIONS);
            tg.addChild(model);
                
            // game.anims is replaced by the list modelToCopy now returns; processStimulus updates
            // only that list.
            game.anims = game.modelToCopy.getAnimations();
            game.models.add(tg);
                
            BranchGroup bg2=new BranchGroup();
            bg2.addChild(tg);
            bg2.setCapability(BranchGroup.ALLOW_DETACH);
            game.modelRoot.addChild(bg2);
                
            for(int i=0;i<game.anims.size();i++){
                // The same start setup Puzzle3DGame gives the first model, so the new model starts
                // at state 0 while pos is 0.
                game.anims.get(i).setFromKeyPosition(1);
                game.anims.get(i).setToKeyPosition(0);
                game.anims.get(i).updateAnimState(0);
            }
                            
    }
   
}
