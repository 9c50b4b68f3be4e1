/*
 * Builds a PNG whose RGB channels come from one image and whose alpha comes from the first channel
 * of a second, grayscale image. If either read fails, it prints the error and returns without
 * writing; write errors are printed.
 */
package ObsaLia.Support;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ImageProcesor {

    public static void createTransparentImg(String imgPath, String grayTransparencyImgPath, String newImgPath) {
        String name = imgPath;
        BufferedImage img1 = null;
        try {
            img1 = ImageIO.read(new File(name));
        } catch (IOException e) {
            System.out.println(e.toString());
            System.out.println("Loading " + name + " crash");
            return;
        }
        name = grayTransparencyImgPath;
        BufferedImage img2 = null;
        try {
            img2 = ImageIO.read(new File(name));
        } catch (IOException e) {
            System.out.println(e.toString());
            System.out.println("Loading " + name + " crash");
            return;
        }

        Raster r1 = img1.getData();
        Raster r2 = img2.getData();

        // The output takes the first image's size, so the second image must be at least that large
        // or getPixel goes outside its bounds.
        BufferedImage newImg = new BufferedImage(r1.getWidth(), r1.getHeight(), BufferedImage.TYPE_INT_ARGB);
        WritableRaster newRaster = newImg.getRaster();

        int[] helpIntArray = new int[4];
        // separate buffer, getPixel returns the array it fills
        int[] grayHelpArray = new int[4];
        int[] writeColor = new int[4];

        for (int y = 0; y < r1.getHeight(); y++) {
            for (int x = 0; x < r1.getWidth(); x++) {
                // For a grayscale image, band 0 is its gray level.
                int[] grayScale = r2.getPixel(x, y, grayHelpArray);
                int[] color = r1.getPixel(x, y, helpIntArray);
                writeColor[0] = color[0];
                writeColor[1] = color[1];
                writeColor[2] = color[2];
                // In ARGB, gray 255 gives a fully opaque pixel and 0 a fully transparent one.
                writeColor[3] = grayScale[0];
                newRaster.setPixel(x, y, writeColor);
            }
        }

        try {
            // PNG keeps the alpha channel.
            ImageIO.write(newImg, "png", new File(newImgPath));
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public static void main(String[] args) {
        createTransparentImg("./models/plantModels/grass.png", "./models/plantModels/grassTransparency.png", "./models/plantModels/grass2.png");
    }
}
