/*
 * Replays a whole EDF recording from memory: the constructor reads the header and all signal
 * values, derives each channel's samples per second and prepares one Timer and one FillData per
 * channel. startRaw schedules each channel at its own period from the Device, and every tick
 * removes the oldest value of that channel and hands it to the RawListener. A channel's timer
 * cancels itself when its values run out or when no RawListener is set, so the listener has to be
 * set before startRaw. Values are consumed as they are sent, so finished playback cannot be
 * repeated from this instance.
 */
package communication;

import communication.File.EDF.EDF;

import data.Device;

import lanleZo.QualityListener;
import lanleZo.RawListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class EDFReader implements IComunication {

    private boolean isPause = false;
    private Timer[] timer = null;
    private EDF edf = null;
    private FillData[] fillData = null;
    private Device device;
    private RawListener rawListener = null;
    private QualityListener qualityListener = null;
    private boolean cancel = false;

    private int[] frek;


    public EDFReader(File selectedFile) throws FileNotFoundException, IOException {
        InputStream is = new FileInputStream(selectedFile);
        edf = new EDF();
        edf.readEdfHeader(is);
        edf.readEdfSignal(is);
        is.close();
        frek = new int[edf.getHeader().getNumberOfChannels()];
        for (int i = 0; i < frek.length; i++) {
            // Samples per record divided by record duration; 500 samples in a 2-second record give
            // 250 per second.
            frek[i] = (int) (edf.getHeader().getNumberOfSamples()[i] / edf.getHeader().getDurationOfRecords());
            System.out.println("frek" + frek[i]);
        }
        device = new Device(selectedFile.getName(), edf.getHeader().getNumberOfChannels(), frek, edf.getHeader().getChannelLabels());
        timer = new Timer[edf.getHeader().getNumberOfChannels()];
        fillData = new FillData[edf.getHeader().getNumberOfChannels()];
        for (int i = 0; i < edf.getHeader().getNumberOfChannels(); i++) {
            timer[i] = new Timer();
            fillData[i] = new FillData(i);
        }
    }

    @Override
    public Device getDevice() {
        return device;
    }

    @Override
    public void setRawListener(RawListener rawListener) {
        this.rawListener = rawListener;
    }

    /**
     * Returns false both for an empty channel and for a missing listener; either case makes
     * FillData cancel that channel's timer.
     */
    private boolean sendData(int iPos) {
        if (rawListener != null) {
            if (edf.getSignal().getValuesInUnits()[iPos].isEmpty()) {
                return false;
            }
            rawListener.rawUpdate(System.currentTimeMillis(), edf.getSignal().getValuesInUnits()[iPos].remove(0), iPos);
            return true;
        }
        return false;
    }

    @Override
    public boolean connect() throws IOException {
        // Succeeds only when the header lists at least one data record.
        return edf.getHeader().getNumberOfRecords() > 0;
    }

    @Override
    public void setQualityListener(QualityListener qualityListener) {
        this.qualityListener = qualityListener;
    }

    @Override
    public void startQuality() {
        if (qualityListener != null) {
            for (int i = 0; i < device.getCountChannel(); i++) {
                qualityListener.qualityUpdate(System.currentTimeMillis(), 5.0f, i);
            }
        }
    }

    private class FillData extends TimerTask {

        private int iPos;

        public FillData(int iPos) {
            this.iPos = iPos;
        }

        @Override
        public void run() {
            if (!isPause) {
                if (!sendData(iPos)) {
                    timer[iPos].cancel();
                }
            }
        }
    }

    @Override
    public void startRaw() {
        long[] period = device.getPeriod();
        System.out.println("start");
        for (int i = 0; i < timer.length; i++) {
            System.out.println("period: " + period[i]);
            // The initial delay equals the period, so each channel's first value arrives one
            // period after start.
            timer[i].scheduleAtFixedRate(fillData[i], period[i], period[i]);
        }
    }

    @Override
    public void pause() {
        isPause = true;
    }

    @Override
    public void play() {
        isPause = false;
    }

    @Override
    public boolean isPause() {
        return isPause;
    }

    @Override
    public void die() {
        for (int i = 0; i < timer.length; i++) {
            timer[i].cancel();
        }
    }
}
