package data;

import java.io.Serializable;

/**
 * Nastaveni vypoctu spektra. Vychozi hodnoty jsou ty, ktere nastavuji
 * testovaci spusteni (200 vzorku, prekryti 0.9, Gaussovo okno, pasma 1, 4, 8,
 * 12, 30, 35 Hz).
 */
public class SpectrumSetting implements Serializable {

    public WindowType windowType = WindowType.GAUSSIAN;
    /**
     * Parametr okna, pro Gaussovo okno alfa (sirka okna je umerna 1 / alfa).
     */
    public double windowParameter = 2.5;
    /**
     * Hranice pasem v Hz: delta od, theta od, alfa od, beta od, gama od, gama
     * do.
     */
    public float[] setBands = {1, 4, 8, 12, 30, 35};
    /**
     * Prekryti oken 0 - 0.9.
     */
    private float cover = 0.9f;
    private int countSampleForFFT = 200;

    public float getCover() {
        return cover;
    }

    public void setCover(float cover) {
        this.cover = cover;
    }

    public int getCountSampleForFFT() {
        return countSampleForFFT;
    }

    public void setCountSampleForFFT(int countSampleForFFT) {
        this.countSampleForFFT = countSampleForFFT;
    }
}
