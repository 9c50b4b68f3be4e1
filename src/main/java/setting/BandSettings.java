package setting;

/**
 *Trida reprezentujici band setting
 */
public class BandSettings {

    int id;
    int channel;
    String band_name;
    int low;
    int high;

    /**
     * konsruktor
     * @param channel Id Chanell
     * @param band_name band name
     * @param low low freque
     * @param high high freque
     */
    public BandSettings(int channel, String band_name, int low, int high) {
        this.channel = channel;
        this.band_name = band_name;
        this.low = low;
        this.high = high;
    }

    /**
     * getr
     * @return band name 
     */
    public String getBand_name() {
        return band_name;
    }
    
    /**
     * getr
     * @return channel id 
     */
    public int getChannel() {
        return channel;
    }

    /**
     * getr
     * @return hight band
     */
    public int getHigh() {
        return high;
    }

    /**
     * getr
     * @return band id
     */
    public int getId() {
        return id;
    }

    /**
     * getr
     * @return low band
     */
    public int getLow() {
        return low;
    }

    
}
