package lanleZo;

/**
 * Listener receiving the value of current electric field potential (EEG
 * signal).
 *
 */
public interface RawListener {

    /**
     * Save eeg samples
     *
     * @param timeStamp Time when the value was detected
     * @param value Value of the field potential
     * @param channel NO. OF CHANNEL
     */
    public void rawUpdate(long timeStamp, double value, int channel);

}
