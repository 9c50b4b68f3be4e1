/*
 * Common contract of the playback readers: a caller sets the listeners, takes the Device, starts
 * raw or quality output, toggles pause and play, and ends with die.
 */
package communication;

import data.Device;

import lanleZo.QualityListener;
import lanleZo.RawListener;

import java.io.IOException;

public interface IComunication {

    public void setRawListener(RawListener rawListener);
    
    public void setQualityListener(QualityListener qualityListener);

    public Device getDevice();

    public boolean connect() throws IOException;
    
    public void startRaw();

    public void startQuality();
    
    public void pause();
    
    public void play();

    public boolean isPause();
    
    public void die();
}
