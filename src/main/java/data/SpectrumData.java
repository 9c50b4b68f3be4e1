/*
 * Holds one channel's power spectrum, with frequencies in row 0 and powers at matching indexes in
 * row 1, together with the SpectrumSetting that produced it. calculateBands sums the powers into
 * five band totals, which the getters and toString then read.
 */
package data;

import java.io.Serializable;

/**
 * Vykonove spektrum jednoho kanalu a vykon v jednotlivych pasmech.
 */
public class SpectrumData implements Serializable {

    /**
     * [0] frekvence v Hz, [1] vykon.
     */
    private final double[][] spectrum;
    private final SpectrumSetting setting;
    /**
     * Zero until calculateBands runs; indexes 0 to 4 are delta through gama.
     */
    private final double[] bands = new double[5];

    public SpectrumData(double[][] spectrum, SpectrumSetting setting) {
        this.spectrum = spectrum;
        this.setting = setting;
    }

    /**
     * Secte vykon mezi sousednimi hranicemi pasem (dolni hranice patri do
     * pasma, horni ne).
     */
    public void calculateBands() {
        for (int band = 0; band < bands.length; band++) {
            // Reset first so that repeated calls recompute the totals rather than add to the
            // previous ones.
            bands[band] = 0;
            for (int i = 0; i < spectrum[0].length; i++) {
                // Bounds 1, 4, 8, 12, 30, 35 Hz put a bin at exactly 4 Hz in theta only, and bins
                // below 1 Hz or from 35 Hz up fall in no band.
                if (spectrum[0][i] >= setting.setBands[band] && spectrum[0][i] < setting.setBands[band + 1]) {
                    bands[band] += spectrum[1][i];
                }
            }
        }
    }

    public double[][] getSpectrum() {
        return spectrum;
    }

    public double getDelta() {
        return bands[0];
    }

    public double getTheta() {
        return bands[1];
    }

    public double getAlfa() {
        return bands[2];
    }

    public double getBeta() {
        return bands[3];
    }

    public double getGama() {
        return bands[4];
    }

    @Override
    public String toString() {
        return "delta: " + getDelta() + " theta: " + getTheta() + " alfa: " + getAlfa()
                + " beta: " + getBeta() + " gama: " + getGama();
    }
}
