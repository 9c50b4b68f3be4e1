/*
 * Replays channel values read from a text file to a raw listener, with one timer per channel. The
 * constructor reads the file through TXT, builds the Device from its channel count, rate and
 * names, and creates a Timer and a FillData task for each channel. startRaw() schedules each task
 * at that channel's period, and each tick calls sendData, which removes the channel's next value
 * and passes it on. A channel's timer is cancelled once its values run out or no listener is set,
 * while pause() only makes ticks skip and die() cancels every timer.
 */
package communication;

import communication.File.TXT.TXT;

import data.Device;

import lanleZo.QualityListener;
import lanleZo.RawListener;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class TXTReader implements IComunication {

    private boolean isPause = false;
    /**
     * One timer and one task per channel, indexed by channel number, so channels advance
     * independently at their own periods.
     */
    private Timer[] timer = null;
    private TXT txt = null;
    private FillData[] fillData = null;
    private Device device = null;
    private RawListener rawListener = null;
    private QualityListener qualityListener = null;
    private final boolean cancel = false;
    private File selectedFile = null;

    public TXTReader(File selectedFile) throws IOException {
        this.selectedFile = selectedFile;
        this.txt = new TXT();
        // The file is read here, so channel count, rate and names are known before the timers are
        // made; an IOException leaves no reader.
        this.txt.readTxts(selectedFile);
        this.device = new Device(selectedFile.getName(), txt.getNumberOfChannels(), txt.getRate(), txt.getChannelNames());
        this.timer = new Timer[this.txt.getNumberOfChannels()];
        this.fillData = new FillData[this.txt.getNumberOfChannels()];

        for (int i = 0; i < this.txt.getNumberOfChannels(); i++) {
            this.timer[i] = new Timer("TXT read: " + this.txt.getChannelNames()[i]);
            this.fillData[i] = new FillData(i);
        }
    }

    private class FillData extends TimerTask {

        private int iPos;

        public FillData(int iPos) {
            this.iPos = iPos;
        }

        @Override
        public void run() {
            // While paused, the task still ticks but consumes nothing; otherwise a false result
            // from sendData cancels this channel's timer for good.
            if (!isPause && !sendData(iPos)) {
                timer[iPos].cancel();
            }
        }
    }

    private boolean sendData(int iPos) {
        // Without a listener the send fails, so a listener must be set before startRaw(), or each
        // channel's first tick stops that channel.
        if (rawListener != null) {
            if (this.txt.getValuesInUnits()[iPos].isEmpty()) {
                return false;
            }
            // Each tick removes the front value of the channel's list, so data is consumed as it
            // is sent.
            rawListener.rawUpdate(System.currentTimeMillis(), this.txt.getValuesInUnits()[iPos].remove(0), iPos);
            return true;
        }
        return false;
    }

    @Override
    public void startRaw() {
        long[] period = this.device.getPeriod();
        for (int i = 0; i < timer.length; i++) {
            System.out.println("period: " + period[i]);
            // The first value arrives one period after start, and a second startRaw() throws
            // IllegalStateException because the tasks are already scheduled.
            timer[i].scheduleAtFixedRate(this.fillData[i], period[i], period[i]);
        }
    }

    @Override
    public void pause() {
        this.isPause = true;
    }

    @Override
    public void play() {
        this.isPause = false;
    }

    @Override
    public boolean isPause() {
        return isPause;
    }

    @Override
    public void die() {
        for (int i = 0; i < this.timer.length; i++) {
            this.timer[i].cancel();
        }
    }

    @Override
    public void setRawListener(RawListener rawListener) {
        this.rawListener = rawListener;
    }

    @Override
    public void setQualityListener(QualityListener qualityListener) {
        this.qualityListener = qualityListener;
        // Reports the fixed quality 5 for each channel right away, the same values startQuality()
        // sends.
        if (qualityListener != null) {
            for (int i = 0; i < device.getCountChannel(); i++) {
                qualityListener.qualityUpdate(System.currentTimeMillis(), 5f, i);
                System.out.println("set quality");
            }
        }
    }

    @Override
    public Device getDevice() {
        return device;
    }

    @Override
    public boolean connect() throws IOException {
        // Reads selectedFile again through the same TXT and returns that call's result.
        return this.txt.readTxts(selectedFile);
    }

    @Override
    public void startQuality() {
        if (qualityListener != null) {
            for (int i = 0; i < device.getCountChannel(); i++) {
                qualityListener.qualityUpdate(System.currentTimeMillis(), 5f, i);
            }
        }
    }
}
