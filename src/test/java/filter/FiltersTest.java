package filter;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Coefficients of y[n] = a[0]x[n] + a[1]x[n-1] + a[2]x[n-2] + b[0]y[n-1] +
 * b[1]y[n-2], checked through the response they give.
 */
public class FiltersTest {

    /**
     * |H| at frequency f of the filter's coefficients.
     */
    private static double gain(IIRFilter filter, double f) {
        // Normalised angular frequency in radians per sample; 60 Hz at 250 Hz gives about 1.508.
        double w = 2 * Math.PI * f / filter.getSampleRate();
        float[] a = filter.getCoefA();
        float[] b = filter.getCoefB();
        // The numerator accumulates a[k]·e^(-ikw). The denominator starts at 1 for y[n] and
        // subtracts b[k]·e^(-i(k+1)w), because the b terms are added as feedback in the difference
        // equation.
        double nr = 0, ni = 0, dr = 1, di = 0;
        for (int k = 0; k < a.length; k++) {
            nr += a[k] * Math.cos(k * w);
            ni -= a[k] * Math.sin(k * w);
        }
        for (int k = 0; k < b.length; k++) {
            dr -= b[k] * Math.cos((k + 1) * w);
            di += b[k] * Math.sin((k + 1) * w);
        }
        return Math.hypot(nr, ni) / Math.hypot(dr, di);
    }

    @Test
    public void highPassComputesItsCoefficientsOnConstruction() {
        HP hp = new HP(1, 250);
        // Expected first feedback coefficient: exp(-2π·1/250) ≈ 0.9752. The test also expects zero
        // gain at 0 Hz and unity gain at 60 Hz.
        assertEquals(Math.exp(-2 * Math.PI / 250), hp.getCoefB()[0], 1e-6);
        assertEquals(0, gain(hp, 0), 1e-6);
        assertEquals(1, gain(hp, 60), 0.01);
    }

    @Test
    public void bandPassPassesItsCentreAndDampsFarFrequencies() {
        BandPass bp = new BandPass(10, 4, 250);
        assertEquals(4, bp.getBandWidth(), 1e-4);
        // Unity gain is expected at the 10 Hz centre and near-zero gain at 100 Hz, well outside
        // the 4 Hz band.
        assertEquals(1, gain(bp, 10), 0.05);
        assertEquals(0, gain(bp, 100), 0.1);
    }

    @Test
    public void notchRemovesItsCentreAndKeepsOthers() {
        NotchFilter notch = new NotchFilter(50, 5, 250);
        // The notch is expected to cut 50 Hz to within 1e-4 while leaving 10 Hz near unity.
        assertEquals(0, gain(notch, 50), 1e-4);
        assertEquals(1, gain(notch, 10), 0.05);
    }
}
