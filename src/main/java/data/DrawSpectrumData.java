/*
 * Serializable wrapper holding one channel's SpectrumData for drawing on the client; the reference
 * is kept and returned unchanged.
 */
package data;

import java.io.Serializable;

/**
 * Spektrum jednoho kanalu k vykresleni u klienta.
 */
public class DrawSpectrumData implements Serializable {

    private final SpectrumData spectrumData;

    public DrawSpectrumData(SpectrumData spectrumData) {
        this.spectrumData = spectrumData;
    }

    public SpectrumData getSpectrumData() {
        return spectrumData;
    }
}
