package lanleZo;

/**
 * Listener monitoring quality of connection channels to device.
 *
 */
public interface QualityListener {

    /**
     * Save value of channel quality
     *
     * @param timeStamp Time when the value was detected
     * @param value value of channel activity
     * @param channel NO. OF CHANNEL
     */
    public void qualityUpdate(long timeStamp, float value, int channel);

}
