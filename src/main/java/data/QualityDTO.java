package data;

import java.io.Serializable;

/**
 * Zprava s kvalitou signalu kazdeho kanalu.
 */
public class QualityDTO implements Serializable {

    private final float[] quality;

    public QualityDTO(float[] quality) {
        this.quality = quality;
    }

    public float[] getQuality() {
        return quality;
    }
}
