package setting;

import java.util.ArrayList;
import java.util.List;

/**
 * trida reprezentuje game settingna
 */
public class GameSet {

    public List<BandSettings> bands = new ArrayList<>();
    public List<ChannelSettings> channels = new ArrayList<>();

    public int duration;

    public GameSet() {
        if (bands.isEmpty()) {
            addBand(new BandSettings(0, "unused", -1, -1));
        }
    }

    /**
     * getr
     * @return session duration
     */
    public int getDuration() {
        return duration;
    }

    /**
     * setr
     * @param duration session duration
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }
    
    /**
     * addchanl
     * @param ch chanl
     */
    public void addChanel(ChannelSettings ch) {
        channels.add(ch);
    }

    /**
     * addband
     * 
     * @param b band
     */
    public void addBand(BandSettings b) {
        bands.add(b);
    }
}
