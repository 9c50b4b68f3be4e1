/*
 * Places one vegetation instance: it picks a random distance and split to set x and z, takes the
 * ground height from the Terrain, and builds a TransformGroup over a Shape3D of the type's
 * geometry and appearance, translated, scaled and turned about the vertical axis toward the camera
 * point.
 */
package ObsaLia.GladeSceneImproving;

import java.util.Random;

import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.AxisAngle4f;
import javax.vecmath.Vector3f;

public class Vegetation {

	Vector3f position;
	float scale;
	float dist;
	VegetationType type;

	Shape3D shape3D;
	TransformGroup transformGroup;
	Transform3D translation;

	public Vegetation(VegetationType type, Terrain t, Random rand,
			Vector3f camPos) {
		// plusX in [0,1) splits dist between the axes so |dx| + |dz| = dist from (maxXPos,
		// maxZPos); e.g. dist 1000 and plusX 0.25 give x = maxXPos - 250, z = maxZPos - 750.
		float plusX = rand.nextFloat();
		dist = rand.nextFloat() * (type.maxDist - type.minDist) + type.minDist;
		float x = type.maxXPos - dist * plusX;
		float z = type.maxZPos - dist * (1.0f - plusX);
		position = new Vector3f(x , t.getHeightOn(x , z ), z );
		this.type = type;
		shape3D = new Shape3D(type.geometry, type.appearance);
		transformGroup = new TransformGroup();
		translation = new Transform3D();
		translation.setTranslation(position);
		translation.setScale(type.minSize
				+ rand.nextFloat() * (type.maxSize - type.minSize));
		setRotationToCamera(camPos, position, translation);
		transformGroup.setTransform(translation);
		transformGroup.addChild(shape3D);
	}

	/**
	 * Turns local +Z toward the camera in the XZ plane: px > 0 gives π/2 - atan(pz/px), px < 0
	 * adds π, px == 0 gives 0. A camera straight along +X gives π/2, mapping +Z onto +X.
	 */
	private void setRotationToCamera(Vector3f camPos, Vector3f pos,
			Transform3D transform) {
		float px = (camPos.getX() - pos.getX());
		float pz = (camPos.getZ() - pos.getZ());
		AxisAngle4f rot = new AxisAngle4f(0, 1, 0, 0);
		if (px == 0) {
			rot.angle = 0;
		} else {
			if ((pz / px) > 0) {
				if (px > 0) {
					rot.angle = (float) ((Math.PI / 2) - Math.atan(pz / px));
				} else {
					rot.angle = (float) ((Math.PI * 1.5) - Math
							.atan(pz / px));
				}
			} else {
				if (px > 0) {
					rot.angle = (float) ((Math.PI / 2) - Math.atan(pz / px));
				} else {
					rot.angle = (float) ((Math.PI * 1.5) - Math
							.atan(pz / px));
				}
			}
		}
		transform.setRotation(rot);
	}

	public TransformGroup gerRoot() {
		return transformGroup;
	}

}
