/*
 * Models one bacterium unit of a player: its health, alive flag, position, current action, enemy
 * target, and the Java 3D transform groups that draw and animate it, plus a movement sound clip.
 * The constructor starts health at half the player's maximum, and hurt and heal change it
 * afterwards. The animation methods take a time value and write scale, translation and rotation
 * into the transforms. The transform and group fields are not created here, so they must be
 * assigned before any animation method runs. countRotationToEnemyTarget should run before the
 * attack or consume animation so that bakRot faces the target.
 */
package ObsaLia.BakteriumWar;

import ObsaLia.Structions.PointDefine;
import ObsaLia.Utilities;

import java.io.File;
import java.io.IOException;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;
import javax.vecmath.AxisAngle4f;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

public class Bakterie implements PointDefine {

	protected float hp;
	protected Vector3f position;
	protected boolean isAlive;
	public Player player;
	public int actionPostion;
	public Transform3D tranform;
	public TransformGroup tg;
	public BranchGroup bg;
	public BakterieAction lastAction;
	public Bakterie enemyTarget;
	public Vector3f creatingDirection;
	public static final float radius = 2.0f;
	/**
	 * Squared radius (4.0), so collision tests compare squared distances without a square root.
	 */
	public static final float radiusSq = radius * radius;
	public AxisAngle4f bakRot;
	public AxisAngle4f bakRotReverse;

	public TransformGroup attakRotTG;
	public Transform3D attakRotTransform;
	public TransformGroup attakTranslateTG;
	public Transform3D attakTraslateTranform;
	public TransformGroup attakRotRevreseTG;
	public Transform3D attakRotReverseTranform;
	Clip movement;
	
	public enum BakterieAction {
		Moving, Creating, Attaking, Staying, Borning, Consuming, IsConsuming
	}

	public Bakterie(Player player) {
		this.player = player;
		// With a max HP of 100, a new bacterium starts at 50.
		this.hp = player.getMaxHP() / 2f;
		this.enemyTarget = null;
		lastAction = BakterieAction.Moving;
		creatingDirection = new Vector3f(1, 0, 0);
		this.isAlive = true;

		bakRot = new AxisAngle4f();
		bakRotReverse = new AxisAngle4f();
		// Random angle in [0, π), so reverse rotations differ between bacteria.
		bakRotReverse.angle = (float) (Math.random() * Math.PI);
		bakRotReverse.y = 1;
		bakRot.y = 1f;
		
		// Any sound-loading failure is only printed, so the object is still constructed.
		try {
			movement = AudioSystem.getClip();
			AudioInputStream inputStream = AudioSystem.getAudioInputStream(new File("./sounds/bakterie_movement.wav"));
			movement.open(inputStream);
			// start the movement sound at a random point
			movement.setFramePosition((int)(movement.getFrameLength()*Math.random()));
		} catch (UnsupportedAudioFileException | IOException | LineUnavailableException ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public Vector3f getPosition() {
		return position;
	}

	public boolean collisionWith(Bakterie bakterie) {
		// True when centres are closer than 2 units; the identity check stops a bacterium
		// colliding with itself.
		if (Utilities.getDistanceSquard(bakterie.position, this.position) < radiusSq && bakterie != this) {
			return true;
		}
		return false;

	}

	public void hurt(float lessHP) {
		hp -= lessHP;
		// HP is not clamped here, so it can go negative; death is only flagged.
		if (hp <= 0) {
			isAlive = false;
		}
	}

	public void heal(float randomAdd) {
		// A random value that cancels the heal power is ignored rather than subtracted. With heal
		// power 3 and randomAdd -1, HP rises by 2, capped at max HP.
		if (isAlive && player.getHealPower() + randomAdd > 0) {
			hp += (player.getHealPower() + randomAdd);		
			if (hp > player.getMaxHP()) {
				hp = player.getMaxHP();
			}		
		}
	}
	
	
	public float getHp() {
		return hp;
	}

	public boolean isAlive() {
		return isAlive;
	}

	
	/**
	 * Requires a non-null enemyTarget. Computes a yaw about the y axis from atan(z/x), adding π
	 * when x is negative. A direction of (1,0,1) gives -π/4, and (-1,0,1) gives 5π/4.
	 */
	public void countRotationToEnemyTarget(){
		bakRot = new AxisAngle4f();
		bakRot.y = 1;
		bakRotReverse.y = 1;
		Vector3d dirToEnemy = new Vector3d();
		Utilities.countVectorFromVectors(enemyTarget.position, position, dirToEnemy);
		if(dirToEnemy.x > 0){
			if(dirToEnemy.z > 0)  {
				bakRot.angle = -(float)Math.atan(dirToEnemy.z/dirToEnemy.x);
			}else{
				bakRot.angle = -(float)Math.atan(dirToEnemy.z/dirToEnemy.x);
			}
		} else if (dirToEnemy.x < 0){
			if(dirToEnemy.z > 0)  {
				bakRot.angle = (float)Math.PI - (float)Math.atan(dirToEnemy.z/dirToEnemy.x);
			}else{
				bakRot.angle = (float)Math.PI - (float)Math.atan(dirToEnemy.z/dirToEnemy.x);
			}
		} else {
			if(dirToEnemy.z > 0)
				bakRot.angle = (float)Math.PI;  
			else
				bakRot.angle = -(float)Math.PI;		}
	}

	/**
	 * The time runs from 0 to 0.2 while scale grows from 1 to 1.4, then shrinks back to 1 by 0.9,
	 * because 0.5714 × 0.7 = 0.4. From 0.9 on, everything resets to identity and the angle is
	 * zeroed. At t=0.1, scale is 1.2.
	 */
	public void attakingAnimation(double animationTime){
		double scale = 1d;
		if(animationTime < 0.20d){
			scale =1d+2d*animationTime;
		}else if(animationTime < 0.90d){
			scale =1.4f-0.571428571d*(animationTime-0.2f);
		}else {
			Vector3d trans= new Vector3d(0d, 0d, 0d);
			attakTraslateTranform.setScale(new Vector3d(1d, 1d, 1d));
			attakTraslateTranform.setTranslation(trans);
			bakRot.angle =0f;
			attakRotTransform.setRotation(bakRot);
			attakRotTG.setTransform(attakRotTransform);
			attakTranslateTG.setTransform(attakTraslateTranform);
			return;
		}

		// Shifting by scale-1 along x makes the stretch grow outward from one side instead of
		// both.
		Vector3d trans= new Vector3d(scale-1d, 0d, 0d);
		attakTraslateTranform.setScale(new Vector3d(scale, 1d, 1d));
		attakTraslateTranform.setTranslation(trans);		
		attakRotTransform.setRotation(bakRot);
	
		
		attakRotTG.setTransform(attakRotTransform);
		attakTranslateTG.setTransform(attakTraslateTranform);
			
		
	}
	
	
	/**
	 * Scale peaks at 2.5 when t is 1/3 (1 + 4.5/3) and returns to 1 at t=1 (2.5 - 2.25 × 2/3).
	 */
	public void consumingAnimation(double animationTime){
		double scale = 1d;
		if(animationTime < 0.33333d){
			scale =1d+4.5d*animationTime;
		}else if(animationTime < 1d){
			scale =2.5d-2.25d*(animationTime-0.33333d);
		}else {
			Vector3d trans= new Vector3d(0d, 0d, 0d);
			attakTraslateTranform.setScale(new Vector3d(1d, 1d, 1d));
			attakTraslateTranform.setTranslation(trans);
			bakRot.angle =0f;
			attakRotTransform.setRotation(bakRot);
			attakRotTG.setTransform(attakRotTransform);
			attakTranslateTG.setTransform(attakTraslateTranform);
			return;
		}

		Vector3d trans= new Vector3d(scale-1d, 0d, 0d);
		attakTraslateTranform.setScale(new Vector3d(scale, 1d, 1d));
		attakTraslateTranform.setTranslation(trans);		
		attakRotTransform.setRotation(bakRot);
		
		attakRotTG.setTransform(attakRotTransform);
		attakTranslateTG.setTransform(attakTraslateTranform);
	
		attakRotReverseTranform.setRotation(bakRotReverse);
		attakRotRevreseTG.setTransform(attakRotReverseTranform);	
		
	}
	
	public void isConsumingAnimation(double animationTime){	
		if (animationTime > 0.25){			
			// At t=1 the scale reaches 0.625 of the player's bakterie scale.
			tranform.setScale(player.bakterieScale*(1-(animationTime-0.25)*0.5));
		}
			
		// in the second half, move from own position towards the target
		if(animationTime > 0.5){
			// Remaps 0.5..1 to 0..1 for linear interpolation on x and z. At t=0.75 it lands midway
			// to the target. creatingDirection is reused as scratch space and is overwritten.
			animationTime = (animationTime-0.5)*2;
			creatingDirection.x = (float)(position.x*(1-animationTime)+enemyTarget.position.x*animationTime);			
			creatingDirection.z =(float)(position.z*(1-animationTime)+enemyTarget.position.z*animationTime);
			tranform.setTranslation(creatingDirection);
		}else{
			tranform.setTranslation(position);
		}
		// Pushes the updated transform to the scene group.
		tg.setTransform(tranform);

	}
	
}
