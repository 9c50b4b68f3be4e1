package data;

import java.io.Serializable;

/**
 * Popis zarizeni: jmeno, pocet kanalu, vzorkovaci frekvence kazdeho kanalu a
 * jmena kanalu.
 */
public class Device implements Serializable {

    private final String name;
    private final int countChannel;
    private final int[] samplingFrequency;
    private final String[] channelNames;

    /**
     * Vsechny kanaly maji stejnou vzorkovaci frekvenci.
     */
    public Device(String name, int countChannel, int samplingFrequency, String[] channelNames) {
        this.name = name;
        this.countChannel = countChannel;
        this.samplingFrequency = new int[countChannel];
        java.util.Arrays.fill(this.samplingFrequency, samplingFrequency);
        this.channelNames = channelNames;
    }

    /**
     * Kazdy kanal ma svou vzorkovaci frekvenci.
     */
    public Device(String name, int countChannel, int[] samplingFrequency, String[] channelNames) {
        this.name = name;
        this.countChannel = countChannel;
        this.samplingFrequency = samplingFrequency;
        this.channelNames = channelNames;
    }

    public String getName() {
        return name;
    }

    public int getCountChannel() {
        return countChannel;
    }

    /**
     * @return vzorkovaci frekvence v Hz pro kazdy kanal
     */
    public int[] getSamplingFrequency() {
        return samplingFrequency;
    }

    public int getHighestSamplingFrequency() {
        int highest = 0;
        for (int frequency : samplingFrequency) {
            highest = Math.max(highest, frequency);
        }
        return highest;
    }

    /**
     * @return perioda vzorku kazdeho kanalu v celych ms, nejmene 1 ms
     */
    public long[] getPeriod() {
        long[] period = new long[samplingFrequency.length];
        for (int i = 0; i < period.length; i++) {
            period[i] = Math.max(1, Math.round(1000.0 / samplingFrequency[i]));
        }
        return period;
    }
}
