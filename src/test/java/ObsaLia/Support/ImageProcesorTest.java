/*
 * Checks that createTransparentImg merges a colour PNG with a grey mask PNG into one PNG whose RGB
 * comes from the colour image and whose alpha comes from the mask.
 */
package ObsaLia.Support;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;

public class ImageProcesorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void outputKeepsTheColourAndTakesItsAlphaFromTheMask() throws Exception {
        BufferedImage colour = new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB);
        BufferedImage mask = new BufferedImage(4, 2, BufferedImage.TYPE_BYTE_GRAY);
        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 2; y++) {
                // Each column gets its own blue byte, so a pixel that ends up in the wrong place
                // would be caught.
                colour.setRGB(x, y, 0x204060 + x);
                // Mask values x * 80 + y run from 0 to 241 and differ for every pixel.
                mask.getRaster().setSample(x, y, 0, x * 80 + y);
            }
        }
        File c = new File(tmp.getRoot(), "grass.png");
        File m = new File(tmp.getRoot(), "mask.png");
        File out = new File(tmp.getRoot(), "grass2.png");
        ImageIO.write(colour, "png", c);
        ImageIO.write(mask, "png", m);

        ImageProcesor.createTransparentImg(c.getPath(), m.getPath(), out.getPath());

        BufferedImage result = ImageIO.read(out);
        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 2; y++) {
                // Alpha sits in the top byte. For x = 3, y = 1 this gives 241 << 24 | 0x204063, a
                // negative int, which is also what getRGB returns.
                assertEquals((x * 80 + y) << 24 | 0x204060 + x, result.getRGB(x, y));
            }
        }
    }
}
