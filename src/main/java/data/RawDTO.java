package data;

import java.io.Serializable;
import java.util.List;

/**
 * Zprava s raw vzorky prijatymi od posledni zpravy, jeden seznam na kanal.
 */
public class RawDTO implements Serializable {

    private final List[] samples;

    public RawDTO(List[] samples) {
        this.samples = samples;
    }

    public List[] getSamples() {
        return samples;
    }
}
