/*
 * Checks the statistics of GeneralParameters on float arrays given in ascending order. Most
 * results come back as strings rounded to two decimals, while najdiKvartil returns a plain float.
 */
package datamanipulation;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class GeneralParametersTest {

    private final GeneralParameters p = new GeneralParameters();

    @Test
    public void statisticsOfASortedArrayRoundedToTwoDecimals() {
        float[] sorted = {1, 2, 3, 4, 10};
        assertEquals("1.0", p.min(sorted));
        assertEquals("10.0", p.max(sorted));
        assertEquals("4.0", p.getStredniHodnotu(sorted));
        // For 1,2,3,4,10 the mean is 4 and the squared deviations 9,4,1,0,36 sum to 50. Dividing
        // by the count 5 gives variance 10, and sqrt(10) = 3.162 rounds to "3.16".
        assertEquals("10.0", p.getRozptyl(sorted));
        assertEquals("3.16", p.getSmerodatnaOdchylka(sorted));
    }

    @Test
    public void quartilesOfEvenAndOddLengths() {
        float[] even = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        // For ten values the 25th percentile is expected halfway between the 2nd and 3rd elements
        // (2.5). For nine values it is expected on an element (2).
        assertEquals(2.5f, p.najdiKvartil(even, 25), 0);
        assertEquals("5.0", p.Kvartil(even));
        float[] odd = {1, 2, 3, 4, 5, 6, 7, 8, 9};
        assertEquals(2f, p.najdiKvartil(odd, 25), 0);
        assertEquals("5.0", p.getKvantil(odd, 50));
        // a small percent or 100 stays within the array
        float[] eight = {1, 2, 3, 4, 5, 6, 7, 8};
        // Expected: 10 percent of eight values gives 1.5. 100 percent gives 7.5 for eight values,
        // the midpoint of the last two, but 9, the last element, for nine values.
        assertEquals(1.5f, p.najdiKvartil(eight, 10), 0);
        assertEquals(7.5f, p.najdiKvartil(eight, 100), 0);
        assertEquals(9f, p.najdiKvartil(odd, 100), 0);
    }
}
