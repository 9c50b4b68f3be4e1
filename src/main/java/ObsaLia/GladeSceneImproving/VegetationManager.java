/*
 * Defines a fixed list of vegetation kinds, each with a size range, a distance band and an
 * instance count, then scatters that many Vegetation instances around one camera point. Their
 * TransformGroups are collected under vegetationRoot, which getRoot hands to the scene. All
 * placement happens in the constructor: initVegetationTypes fills vegetationsTypes first, then
 * each type's instances are built in list order with one shared Random. Every type uses the same
 * center point, which is also the point the instances turn toward, so each type's band sets how
 * far from the viewer it grows.
 */
package ObsaLia.GladeSceneImproving;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.GraphicsContext3D;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.IndexedQuadArray;
import javax.media.j3d.OrientedShape3D;
import javax.media.j3d.Texture;
import javax.media.j3d.Texture2D;
import javax.media.j3d.TextureAttributes;
import javax.media.j3d.TransparencyAttributes;
import javax.media.j3d.TriangleArray;
import javax.vecmath.Point3f;
import javax.vecmath.TexCoord2f;
import javax.vecmath.Vector3f;

public class VegetationManager {

	/**
	 * Scales every type's instance count; the int cast truncates, e.g. 25 * 0.75 = 18.75 becomes
	 * 18.
	 */
	float modelsDrivenCount = 0.75f;

	BranchGroup vegetationRoot = new BranchGroup();

	/**
	 * Every instance built, in creation order; the scene graph holds their groups too.
	 */
	ArrayList<Vegetation> vegetations;
	Terrain terrain;
	ArrayList<VegetationType> vegetationsTypes;

	/**
	 * Ranks instances by their stored dist, farthest first: o1 farther returns -1, so sorting puts
	 * it earlier. compare reads only dist.
	 */
	class VegetationDistComparator implements Comparator<Vegetation> {

		Vector3f camPos;

		VegetationDistComparator(Vector3f camPos) {
			this.camPos = camPos;
		}

		public int compare(Vegetation o1, Vegetation o2) {
			if (o1.dist > o2.dist) {
				return -1;
			} else if (o1.dist < o2.dist) {
				return 1;
			} else {
				return 0;
			}
		}

	}

	/**
	 * Needs the terrain loaded first, since instance and camera heights come from
	 * terrain.getHeightOn, which returns 0 outside the map or before loading.
	 */
	public VegetationManager(Terrain t) {
		terrain = t;
		vegetationsTypes = new ArrayList<VegetationType>();
		initVegetationTypes();

		Random rand = new Random();
		vegetations = new ArrayList<Vegetation>();
		// The camera point matches every type's maxXPos and maxZPos, so each instance's dist is
		// measured from it and each instance turns to face it.
		Vector3f camPos = new Vector3f(5660.5f, terrain.getHeightOn(5660.5f,
				6420.2f), 6420.2f);
		// k totals instances across types for the log line; with the counts below it reaches 18242
		// over 23 types.
		int k = 0;
		for (int i = 0; i < vegetationsTypes.size(); i++) {
			VegetationType type = vegetationsTypes.get(i);
			for (int j = 0; j < type.instances; j++) {
				// Each instance draws its own distance, split and scale from rand, which is
				// unseeded, so the layout differs on every run.
				Vegetation v = new Vegetation(type, terrain, rand, camPos);
				vegetations.add(v);
				vegetationRoot.addChild(v.transformGroup);
			}
			k += type.instances;
		}
		System.out.println("Vegetation instances: " + k);
	}

	/**
	 * Trees come first, then grass, then other plants. Each entry sets a uniform scale range and a
	 * band [minDist, maxDist) of |dx| + |dz| from the center, e.g. borovice3 puts small trees 500
	 * to 1200 units away while borovice1 puts large ones 2500 to 7000 out.
	 */
	private void initVegetationTypes() {
		VegetationType type = new VegetationType("borovice1",
				"./models/treeModels/borovice1.png");
		type.minSize = 80.0f;
		type.maxSize = 100.0f;
		type.maxXPos = 5660.5f;
		type.maxZPos = 6420.2f;
		type.minDist = 2500f;
		type.maxDist = 7000f;
		// 2000 * 0.75 gives 1500 instances.
		type.instances = (int) (2000 * modelsDrivenCount);
		vegetationsTypes.add(type);

		type = new VegetationType("borovice2",
				"./models/treeModels/borovice2.png");
		type.minSize = 20.0f;
		type.maxSize = 30.0f;
		type.maxXPos = 5660.5f;
		type.maxZPos = 6420.2f;
		type.minDist = 1000f;
		type.maxDist = 5000f;
		type.instances = (int) (500 * modelsDrivenCount);
		vegetationsTypes.add(type);

		type = new VegetationType("borovice3",
				"./models/treeModels/borovice3.png");
		type.minSize = 5.0f;
		type.maxSize = 7.0f;
		type.maxXPos = 5660.5f;
		type.maxZPos = 6420.2f;
		type.minDist = 500f;
		type.maxDist = 1200f;
		type.instances = (int) (25 * modelsDrivenCount);
		vegetationsTypes.add(type);

		type = new VegetationType("javor1",
				"./models/treeModels/javor1.png");
		type.minSize = 15.0f;
		type.maxSize = 20.0f;
		type.maxXPos = 5660.5f;
		type.maxZPos = 6420.2f;
		type.minDist = 500f;
		type.maxDist = 1200f;
		type.instances = (int) (150 * modelsDrivenCount);
		vegetationsTypes.add(type);

		type = new VegetationType("javor2",
				"./models/treeModels/javor2.png");
		type.minSize = 5.0f;
		type.maxSize = 7.0f;
		type.maxXPos = 5660.5f;
		type.maxZPos = 6420.2f;
		type.minDist = 500f;
		type.maxDist = 1200f;
		type.instances = (int) (100 * modelsDrivenCount);
		vegetationsTypes.add(type);

		type = new VegetationType("jedle1", "./models/treeModels/jedle1.png");
		type.minSize = 70.0f;
		type.maxSize = 100.0f;
		type.maxXPos = 5660.5f;
		type.maxZPos = 6420.2f;
		type.minDist = 4000f;
		type.maxDist = 7000f;
		type.instances = (int) (3500 * modelsDrivenCount);
		vegetationsTypes.add(type);

		type = new VegetationType("jedle2", "./models/treeModels/jedle2.png");
		type.minSize = 15.0f;
		type.maxSize = 25.0f;
		type.maxXPos = 5660.5f;
		type.maxZPos = 6420.2f;
		type.minDist = 1500f;
		type.maxDist = 5000f;
		type.instances = (int) (300 * modelsDrivenCount);
		vegetationsTypes.add(type);

		type = new VegetationType("jedle3", "./models/treeModels/jedle3.png");
		type.minSize = 8.0f;
		type.maxSize = 12.0f;
		type.maxXPos = 5660.5f;
		type.maxZPos = 6420.2f;
		type.minDist = 500f;
		type.maxDist = 1200f;
		type.instances = (int) (100 * modelsDrivenCount);
		vegetationsTypes.add(type);

		type = new VegetationType("modrin1",
				"./models/treeModels/modrin1.png");
		type.minSize = 70.0f;
		type.maxSize = 95.0f;
		type.maxXPos = 5660.5f;
		type.maxZPos = 6420.2f;
		type.minDist = 2500f;
		type.maxDist = 7000f;
		type.instances = (int) (2200 * modelsDrivenCount);
		vegetationsTypes.add(type);

		type = new VegetationType("modrin2",
				"./models/treeModels/modrin2.png");
		type.minSize = 25.0f;
		type.maxSize = 40.0f;
		type.maxXPos = 5660.5f;
		type.maxZPos = 6420.2f;
		type.minDist = 1500f;
		type.maxDist = 5000f;
		type.instances = (int) (100 * modelsDrivenCount);
		vegetationsTypes.add(type);

		type = new VegetationType("modrin3",
				"./models/treeModels/modrin3.png");
		type.minSize = 9.0f;
		type.maxSize = 15.0f;
		type.maxXPos = 5660.5f;
		type.maxZPos = 6420.2f;
		type.minDist = 500f;
		type.maxDist = 1200f;
		type.instances = (int) (100 * modelsDrivenCount);
		vegetationsTypes.add(type);

		type = new VegetationType("topol1", "./models/treeModels/topol1.png");
		type.minSize = 50.0f;
		type.maxSize = 70.0f;
		type.maxXPos = 5660.5f;
		type.maxZPos = 6420.2f;
		type.minDist = 3000f;
		type.maxDist = 7000f;
		type.instances = (int) (1400 * modelsDrivenCount);
		vegetationsTypes.add(type);

		type = new VegetationType("topol2", "./models/treeModels/topol2.png");
		type.minSize = 7.0f;
		type.maxSize = 12.0f;
		type.maxXPos = 5660.5f;
		type.maxZPos = 6420.2f;
		type.minDist = 850f;
		type.maxDist = 1100f;
		type.instances = (int) (200 * modelsDrivenCount);
		vegetationsTypes.add(type);

		type = new VegetationType("topol3", "./models/treeModels/topol3.png");
		type.minSize = 4.0f;
		type.maxSize = 6.0f;
		type.maxXPos = 5660.5f;
		type.maxZPos = 6420.2f;
		type.minDist = 500f;
		type.maxDist = 1000f;
		type.instances = (int) (150 * modelsDrivenCount);
		vegetationsTypes.add(type);

		// -----------------------
		// grass
		// -----------------------

		type = new VegetationType("grass1", "./models/plantModels/grass2.png");
		// The three grass entries share one image and cover the adjoining bands 8-100, 100-250 and
		// 250-600, with larger scales farther out.
		type.minSize = 0.5f;
		type.maxSize = 0.7f;
		type.maxXPos = 5660.5f;
		type.maxZPos = 6420.2f;
		type.minDist = 8f;
		type.maxDist = 100f;
		type.instances = (int) (6000 * modelsDrivenCount);
		vegetationsTypes.add(type);

		type = new VegetationType("grass2", "./models/plantModels/grass2.png");
		type.minSize = 1.2f;
		type.maxSize = 1.6f;
		type.maxXPos = 5660.5f;
		type.maxZPos = 6420.2f;
		type.minDist = 100f;
		type.maxDist = 250f;
		type.instances = (int) (2000 * modelsDrivenCount);
		vegetationsTypes.add(type);

		type = new VegetationType("grass3", "./models/plantModels/grass2.png");
		type.minSize = 1.6f;
		type.maxSize = 2.5f;
		type.maxXPos = 5660.5f;
		type.maxZPos = 6420.2f;
		type.minDist = 250f;
		type.maxDist = 600f;
		type.instances = (int) (2000 * modelsDrivenCount);
		vegetationsTypes.add(type);

		// -----------------------
		// others plants
		// -----------------------

		type = new VegetationType("kakost_lucni",
				"./models/plantModels/kakost_lucni.png");
		// These plants stay between 10 and 500 units from the center, at scales near 1.
		type.minSize = 0.8f;
		type.maxSize = 1.2f;
		type.maxXPos = 5660.5f;
		type.maxZPos = 6420.2f;
		type.minDist = 15f;
		type.maxDist = 450f;
		type.instances = (int) (500 * modelsDrivenCount);
		vegetationsTypes.add(type);

		type = new VegetationType("kakost1", "./models/plantModels/kakost1.png");
		type.minSize = 0.4f;
		type.maxSize = 0.6f;
		type.maxXPos = 5660.5f;
		type.maxZPos = 6420.2f;
		type.minDist = 10f;
		type.maxDist = 100f;
		type.instances = (int) (500 * modelsDrivenCount);
		vegetationsTypes.add(type);

		type = new VegetationType("kakost2", "./models/plantModels/kakost2.png");
		type.minSize = 0.4f;
		type.maxSize = 0.6f;
		type.maxXPos = 5660.5f;
		type.maxZPos = 6420.2f;
		type.minDist = 10f;
		type.maxDist = 100f;
		type.instances = (int) (500 * modelsDrivenCount);
		vegetationsTypes.add(type);

		type = new VegetationType("kakost3", "./models/plantModels/kakost3.png");
		type.minSize = 0.4f;
		type.maxSize = 0.6f;
		type.maxXPos = 5660.5f;
		type.maxZPos = 6420.2f;
		type.minDist = 10f;
		type.maxDist = 50f;
		type.instances = (int) (500 * modelsDrivenCount);
		vegetationsTypes.add(type);

		type = new VegetationType("kakost4", "./models/plantModels/kakost4.png");
		type.minSize = 0.4f;
		type.maxSize = 0.6f;
		type.maxXPos = 5660.5f;
		type.maxZPos = 6420.2f;
		type.minDist = 10f;
		type.maxDist = 100f;
		type.instances = (int) (1000 * modelsDrivenCount);
		vegetationsTypes.add(type);

		type = new VegetationType("kyprej2",
				"./models/plantModels/kyprej2.png");
		type.minSize = 1f;
		type.maxSize = 2f;
		type.maxXPos = 5660.5f;
		type.maxZPos = 6420.2f;
		type.minDist = 25f;
		type.maxDist = 500f;
		type.instances = (int) (500 * modelsDrivenCount);
		vegetationsTypes.add(type);

	}

	/**
	 * The body is empty, so all drawing goes through the group from getRoot.
	 */
	public void drawScene(GraphicsContext3D graphicsContext3D) {
	}

	/**
	 * Returns the same group each call; it holds every instance's TransformGroup once the
	 * constructor finishes.
	 */
	public BranchGroup getRoot() {
		return vegetationRoot;
	}

	/**
	 * Builds an upright textured unit quad as an OrientedShape3D; if the image cannot be read, the
	 * error is printed and the quad keeps a default appearance with no texture or transparency.
	 */
	private OrientedShape3D createBillboard(String path) {
		BufferedImage texImg = null;
		try {
			texImg = ImageIO.read(new File(path));
		} catch (IOException ex) {
			System.out.println("File err on " + path);
			ex.printStackTrace();
		}
		Appearance appearance = new Appearance();

		int vertexFormat = IndexedQuadArray.COORDINATES
				| IndexedQuadArray.TEXTURE_COORDINATE_2
				| GeometryArray.NORMALS;

		// Six unshared vertices form two triangles spanning x from -0.5 to 0.5 and y from 0 to 1,
		// so the base sits on the local origin and a scale sets the height.
		TriangleArray triangles = new TriangleArray(6, vertexFormat);

		if (texImg != null) {
			ImageComponent2D image = new ImageComponent2D(texImg.getType(),
					texImg);
			Texture2D texture = new Texture2D(Texture.BASE_LEVEL,
					image.getFormat(), image.getWidth(), image.getHeight());
			texture.setImage(0, image);
			appearance.setTexture(texture);
			TextureAttributes texAtribs = new TextureAttributes();
			texAtribs.setTextureMode(TextureAttributes.MODULATE);
			// BLENDED transparency after MODULATE lets texels with low alpha show what lies behind
			// the quad.
			TransparencyAttributes transparency = new TransparencyAttributes();
			transparency
					.setTransparencyMode(TransparencyAttributes.BLENDED);
			appearance.setTextureAttributes(texAtribs);
			appearance.setTransparencyAttributes(transparency);
		}

		// Both triangles wind counterclockwise seen from +Z, matching the +Z normals, so their
		// front faces point along +Z.
		triangles.setCoordinate(0, new Point3f(0.5f, 0.0f, 0));
		triangles.setCoordinate(1, new Point3f(-0.5f, 1.0f, 0));
		triangles.setCoordinate(2, new Point3f(-0.5f, 0.0f, 0));
		triangles.setNormal(0, new Vector3f(0f, 0f, 1f));
		triangles.setNormal(1, new Vector3f(0f, 0f, 1f));
		triangles.setNormal(2, new Vector3f(0f, 0f, 1f));
		// u runs from 0 at x = 0.5 to 0.95 at x = -0.5 and v from 0 at the base to 0.95 at the
		// top, so 95 percent of the image is used in each direction.
		triangles.setTextureCoordinate(0, 0, new TexCoord2f(0, 0));
		triangles.setTextureCoordinate(0, 1, new TexCoord2f(0.95f, 0.95f));
		triangles.setTextureCoordinate(0, 2, new TexCoord2f(0.95f, 0));

		triangles.setCoordinate(3, new Point3f(0.5f, 0.0f, 0));
		triangles.setCoordinate(4, new Point3f(0.5f, 1.0f, 0));
		triangles.setCoordinate(5, new Point3f(-0.5f, 1.0f, 0));
		triangles.setNormal(3, new Vector3f(0f, 0f, 1f));
		triangles.setNormal(4, new Vector3f(0f, 0f, 1f));
		triangles.setNormal(5, new Vector3f(0f, 0f, 1f));
		triangles.setTextureCoordinate(0, 3, new TexCoord2f(0, 0));
		triangles.setTextureCoordinate(0, 4, new TexCoord2f(0, 0.95f));
		triangles.setTextureCoordinate(0, 5, new TexCoord2f(0.95f, 0.95f));

		// Mode 0 is ROTATE_ABOUT_AXIS, so with the (0,1,0) axis the quad turns about the vertical
		// to face the viewer while staying upright.
		OrientedShape3D billboar = new OrientedShape3D(
				triangles, appearance,
				0, new Vector3f(0f, 1f, 0f));

		return billboar;
	}
}
