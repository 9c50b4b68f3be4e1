/*
 * Wraps one array of per-channel spectra into a single serializable message; the array is stored
 * and returned as given, without copying.
 */
package data;

import java.io.Serializable;

/**
 * Zprava se spektry vsech kanalu.
 */
public class DrawSpectrumDTO implements Serializable {

    private final DrawSpectrumData[] drawSpectrumData;

    public DrawSpectrumDTO(DrawSpectrumData[] drawSpectrumData) {
        this.drawSpectrumData = drawSpectrumData;
    }

    public DrawSpectrumData[] getDrawSpectrumData() {
        return drawSpectrumData;
    }
}
