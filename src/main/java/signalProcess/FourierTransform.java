package signalProcess;

import data.WindowType;

import edu.emory.mathcs.jtransforms.fft.DoubleFFT_1D;

/**
 * Vykonove spektrum realneho signalu: okno, realna FFT (JTransforms) a
 * jednostranne spektrum s frekvencni osou v Hz.
 */
public class FourierTransform {

    private WindowType windowType = WindowType.GAUSSIAN;
    private double windowParameter = 2.5;

    public FourierTransform() {
    }

    public void setWindowType(WindowType windowType, double windowParameter) {
        this.windowType = windowType;
        this.windowParameter = windowParameter;
    }

    /**
     * @param samples vzorky signalu
     * @param samplingFrequency vzorkovaci frekvence v Hz
     * @return [0] frekvence v Hz, [1] vykon, pro frekvence 0 az fs / 2
     */
    public double[][] powerSpectrumReal(double[] samples, int samplingFrequency) {
        int n = samples.length;
        double[] x = new double[n];
        for (int i = 0; i < n; i++) {
            x[i] = samples[i] * window(i, n);
        }
        new DoubleFFT_1D(n).realForward(x);

        // rozlozeni vysledku realForward: x[2k] = Re[k], x[2k+1] = Im[k];
        // x[1] je Re[n/2] pro sude n, Im[(n-1)/2] pro liche n
        int count = n / 2 + 1;
        double[][] spectrum = new double[2][count];
        for (int k = 0; k < count; k++) {
            double re;
            double im;
            if (k == 0) {
                re = x[0];
                im = 0;
            } else if (n % 2 == 0 && k == n / 2) {
                re = x[1];
                im = 0;
            } else if (n % 2 == 1 && k == (n - 1) / 2) {
                re = x[n - 1];
                im = x[1];
            } else {
                re = x[2 * k];
                im = x[2 * k + 1];
            }
            spectrum[0][k] = (double) k * samplingFrequency / n;
            spectrum[1][k] = (re * re + im * im) / n;
        }
        return spectrum;
    }

    private double window(int i, int n) {
        switch (windowType) {
            case GAUSSIAN:
                double half = (n - 1) / 2.0;
                double t = windowParameter * (i - half) / half;
                return Math.exp(-0.5 * t * t);
            default:
                return 1;
        }
    }
}
