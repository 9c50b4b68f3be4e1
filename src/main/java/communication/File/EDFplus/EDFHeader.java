/*
 * Plain holder that EDFParser.parseHeader fills through the protected fields, which are reachable
 * from the same package. The getters return the stored arrays themselves, so changes made through
 * them reach EDF's writers. Each per-signal array has numberOfChannels entries, and index j means
 * the same signal in every array. toString leaves out the transducer types, prefiltering and
 * reserved fields.
 */
package communication.File.EDFplus;

import java.util.Arrays;

/**
 * Hlavicka EDF/EDF+ souboru: 256 bytu spolecnych udaju a 256 bytu za kazdy
 * signal.
 */
public class EDFHeader {

    /**
     * The parser keeps this field untrimmed, with its padding, as it does startDate and startTime;
     * the other text fields are trimmed.
     */
    protected String idCode;
    protected String subjectID;
    protected String recordingID;
    protected String startDate;
    protected String startTime;
    /**
     * This is the value read from the file; EDF.writeEdfHeader does not use it and writes 256 +
     * 256 * numberOfChannels instead.
     */
    protected int bytesInHeader;
    protected String formatVersion;
    /**
     * If negative, parseSignal gives empty lists: the capacity is clamped to 0 and its record loop
     * runs zero times.
     */
    protected int numberOfRecords;
    protected double durationOfRecords;
    protected int numberOfChannels;
    protected String[] channelLabels;
    protected String[] transducerTypes;
    protected String[] dimensions;
    /**
     * Together with maxInUnits, digitalMin and digitalMax, these set the linear mapping between
     * digital samples and physical values that the parser and the writer both use.
     */
    protected double[] minInUnits;
    protected double[] maxInUnits;
    protected int[] digitalMin;
    protected int[] digitalMax;
    protected String[] prefilterings;
    /**
     * A data record holds 2 * (sum of these) bytes, the samples of channel 0 first, then channel
     * 1, and so on.
     */
    protected int[] numberOfSamples;
    protected String[] reserveds;

    public String getIdCode() {
        return idCode;
    }

    public String getSubjectID() {
        return subjectID;
    }

    public String getRecordingID() {
        return recordingID;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getBytesInHeader() {
        return bytesInHeader;
    }

    /**
     * @return rezervovane pole hlavicky, u EDF+ "EDF+C" nebo "EDF+D"
     */
    public String getFormatVersion() {
        return formatVersion;
    }

    public int getNumberOfRecords() {
        return numberOfRecords;
    }

    /**
     * @return delka jednoho zaznamu v sekundach
     */
    public double getDurationOfRecords() {
        return durationOfRecords;
    }

    public int getNumberOfChannels() {
        return numberOfChannels;
    }

    public String[] getChannelLabels() {
        return channelLabels;
    }

    public String[] getTransducerTypes() {
        return transducerTypes;
    }

    public String[] getDimensions() {
        return dimensions;
    }

    public double[] getMinInUnits() {
        return minInUnits;
    }

    public double[] getMaxInUnits() {
        return maxInUnits;
    }

    public int[] getDigitalMin() {
        return digitalMin;
    }

    public int[] getDigitalMax() {
        return digitalMax;
    }

    public String[] getPrefilterings() {
        return prefilterings;
    }

    /**
     * @return pocet vzorku kazdeho signalu v jednom zaznamu
     */
    public int[] getNumberOfSamples() {
        return numberOfSamples;
    }

    public String[] getReserveds() {
        return reserveds;
    }

    @Override
    public String toString() {
        return "EDFHeader:"
                + "\n idCode: " + idCode
                + "\n subjectID: " + subjectID
                + "\n recordingID: " + recordingID
                + "\n startDate: " + startDate
                + "\n startTime: " + startTime
                + "\n bytesInHeader: " + bytesInHeader
                + "\n formatVersion: " + formatVersion
                + "\n numberOfRecords: " + numberOfRecords
                + "\n durationOfRecords: " + durationOfRecords
                + "\n numberOfChannels: " + numberOfChannels
                + "\n channelLabels: " + Arrays.toString(channelLabels)
                + "\n dimensions: " + Arrays.toString(dimensions)
                + "\n minInUnits: " + Arrays.toString(minInUnits)
                + "\n maxInUnits: " + Arrays.toString(maxInUnits)
                + "\n digitalMin: " + Arrays.toString(digitalMin)
                + "\n digitalMax: " + Arrays.toString(digitalMax)
                + "\n numberOfSamples: " + Arrays.toString(numberOfSamples);
    }
}
