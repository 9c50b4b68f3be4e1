/*
 * Turns a grayscale height map image into a textured, lit Java 3D terrain mesh and answers height
 * queries on it. loadHeightMap reads the image and keeps its Raster. It lays one vertex per pixel
 * on a tileSize grid, joins neighbours into quads, generates normals and hangs the resulting
 * Shape3D under terrainRoot. getWidth, getHeight and getHeightOn read the raster and extents
 * stored by that load, so before it they report 0.
 */
package ObsaLia.GladeSceneImproving;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.IndexedGeometryArray;
import javax.media.j3d.IndexedQuadArray;
import javax.media.j3d.Material;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Texture;
import javax.media.j3d.Texture2D;
import javax.media.j3d.TextureAttributes;
import javax.vecmath.Point3f;
import javax.vecmath.TexCoord2f;

public class Terrain {

	BranchGroup terrainRoot;
	private Raster raster;

	float tileSize = 20.0f;
	float heightScale = 2.0f;

	/**
	 * Three-slot buffer reused by every getPixel call here, so reads fill it instead of
	 * allocating; only its first band is used.
	 */
	float helpFloatArray[];

	/**
	 * World extents are the pixel count times tileSize, e.g. a 512-pixel-wide image gives 10240.
	 */
	float maxWidth;
	float maxHeight;
	
	Shape3D shape;

	public Terrain() {
		terrainRoot = new BranchGroup();
	}

	/**
	 * Returns terrainRoot in every case; if the image cannot be read, the error is printed and the
	 * group comes back without a shape.
	 */
	public BranchGroup loadHeightMap(String path) {

		BufferedImage img = null;
		try {
			img = ImageIO.read(new File(path));
		} catch (IOException e) {
			System.out.println(e.toString());
			System.out.println("Loading " + path + " crash");
		}
		if (img != null) {
			raster = img.getData();
			helpFloatArray = new float[3];

			int vertexFormat = IndexedQuadArray.COORDINATES
					| IndexedQuadArray.TEXTURE_COORDINATE_2 | GeometryArray.NORMALS;
			// One vertex per pixel and four indices per grid cell: a 3x3 image gives 9 vertices
			// and 2*2*4 = 16 indices.
			IndexedQuadArray quads = new IndexedQuadArray(
					raster.getWidth() * raster.getHeight(), vertexFormat,
					(raster.getWidth() - 1) * (raster.getHeight() - 1) * 4);

			int[] texCoordMap = new int[1];
			texCoordMap[0] = 0;
			quads.setTextureCoordinate(0, 0, new TexCoord2f(0, 0));
			quads.setTextureCoordinate(0, 1, new TexCoord2f(1, 0));
			quads.setTextureCoordinate(0, 2, new TexCoord2f(0, 1));
			quads.setTextureCoordinate(0, 3, new TexCoord2f(1, 1));

			int k = 0;
			int i = 0;

			maxWidth = raster.getWidth() * tileSize;
			maxHeight = raster.getHeight() * tileSize;

			// vertices are stored column by column: index = x * height + y
			for (int x = 0; x < raster.getWidth(); x++) {
				for (int y = 0; y < raster.getHeight(); y++) {
					float[] color = raster.getPixel(x, y, helpFloatArray);
					float grayPart = color[0];
					// Height is the first band times heightScale; for an 8-bit image, values
					// 0..255 give heights 0 to 510.
					Point3f coord = new Point3f(x * tileSize, grayPart
							* heightScale, y * tileSize);
					quads.setCoordinate(i, coord);
					// The last column and row start no cell, so exactly (W-1)*(H-1) quads are
					// written.
					if ((x < raster.getWidth() - 1)
							&& (y < raster.getHeight() - 1)) {
						// Corners go i, i+1, i+H+1, i+H, where i+H is the same y one column over;
						// for a 3-high image the first cell is 0, 1, 4, 3.
						quads.setCoordinateIndex(k, i);
						quads.setCoordinateIndex(k + 3, i + raster.getHeight());
						quads.setCoordinateIndex(k + 2,
								i + raster.getHeight() + 1);
						quads.setCoordinateIndex(k + 1, i + 1);
						// Odd columns swap the t side of the texture and y%2 flips the s side, so
						// each cell shows the whole texture mirrored against its neighbours and a
						// vertex shared by two cells gets the same coordinate in both.
						if (x % 2 == 0) {
							quads.setTextureCoordinateIndex(0, k, y % 2);
							quads.setTextureCoordinateIndex(0, k + 1,
									(y + 1) % 2);
							quads.setTextureCoordinateIndex(0, k + 3,
									2 + y % 2);
							quads.setTextureCoordinateIndex(0, k + 2,
									2 + (y + 1) % 2);
						} else {
							quads.setTextureCoordinateIndex(0, k + 3, y % 2);
							quads.setTextureCoordinateIndex(0, k + 2,
									(y + 1) % 2);
							quads.setTextureCoordinateIndex(0, k, 2 + y % 2);
							quads.setTextureCoordinateIndex(0, k + 1,
									2 + (y + 1) % 2);
						}
						k += 4;
					}
					i++;
				}
			}
			// NormalGenerator computes per-vertex normals from the quad faces, since none were
			// set, and the Shape3D uses the array it returns.
			GeometryInfo geometryInfo = new GeometryInfo(quads);
			NormalGenerator normalGenerator = new NormalGenerator();
			normalGenerator.generateNormals(geometryInfo);
			IndexedGeometryArray indexedGeometryArray = geometryInfo
					.getIndexedGeometryArray();

			Appearance appearance = new Appearance();
			Material mat = new Material();
			mat.setDiffuseColor(1f, 1f, 1f);
			mat.setAmbientColor(0.25f, 0.25f, 0.25f);

			try {
				BufferedImage texImg = ImageIO
						.read(new File("./models/groundGrass3.jpg"));
				if (texImg != null) {
					ImageComponent2D image = new ImageComponent2D(texImg
							.getType(), texImg);
					Texture2D texture = new Texture2D(Texture.BASE_LEVEL, image
							.getFormat(), image.getWidth(),
							image.getHeight());
					texture.setImage(0, image);
					texture.setMinFilter(Texture.NICEST);
					texture.setMagFilter(Texture.NICEST);
					appearance.setTexture(texture);
					TextureAttributes texAtribs = new TextureAttributes();
					// MODULATE multiplies the grass texture by the lit white material so lighting
					// shades it; if the texture fails to load the terrain stays untextured white.
					texAtribs.setTextureMode(TextureAttributes.MODULATE);
					appearance.setTextureAttributes(texAtribs);
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}

			appearance.setMaterial(mat);
			shape = new Shape3D(indexedGeometryArray, appearance);
			terrainRoot.addChild(shape);
		}
		return terrainRoot;
	}

	public float getWidth() {
		return maxWidth;
	}

	public float getHeight() {
		return maxHeight;
	}

	/**
	 * x and y are world X and Z. The sample is the pixel at floor(coord / tileSize) with no
	 * interpolation, e.g. x = 45 reads column 2; points outside [0, max) return 0.
	 */
	public float getHeightOn(float x, float y) {
		if ((x >= 0) && (y >= 0) && (x < maxWidth) && (y < maxHeight)) {
			float[] color = raster.getPixel((int) (x / tileSize),
					(int) (y / tileSize), helpFloatArray);
			return color[0] * heightScale;
		} else {
			return 0f;
		}
	}

}
