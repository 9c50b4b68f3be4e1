/*
 * Replays an EDF or EDF+ recording parsed in one pass by EDFParser: the constructor computes each
 * channel's samples per second, builds the Device and prepares one named Timer and one FillData
 * per channel. startRaw schedules every channel at its own period, and each tick moves the oldest
 * remaining value of that channel to the RawListener. A channel stops when its list is empty or
 * when no listener is set at tick time, so setRawListener must come before startRaw. Because sent
 * values are removed, a finished playback cannot be rerun here.
 */
package communication;

import communication.File.EDFplus.EDFParser;
import communication.File.EDFplus.EDFParserResult;

import data.Device;

import lanleZo.QualityListener;
import lanleZo.RawListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class EDFplusReader implements IComunication {

    private boolean isPause = false;
    private Timer[] timer = null;
    private EDFParserResult edf = null;
    private FillData[] fillData = null;
    private Device device;
    private RawListener rawListener = null;

    /**
     * Gives the parsed result, including the per-channel value lists that sendData empties as
     * playback goes on.
     */
    public EDFParserResult getEdf() {
        return edf;
    }
    private QualityListener qualityListener = null;
    private boolean cancel = false;

    private int[] frek;


    public EDFplusReader(File selectedFile) throws FileNotFoundException, IOException {
        // The whole file is parsed through a buffered stream; try-with-resources closes it even
        // when parsing throws.
        try (InputStream is = new BufferedInputStream(new FileInputStream(selectedFile))) {
            edf = EDFParser.parseEDF(is);
        }
        frek = new int[edf.getHeader().getNumberOfChannels()];
        for (int i = 0; i < frek.length; i++) {
            // 1000 samples in a 4-second record give 250 per second.
            frek[i] = (int) (edf.getHeader().getNumberOfSamples()[i] / edf.getHeader().getDurationOfRecords());
            System.out.println("frek" + frek[i]);
        }
        device = new Device(selectedFile.getName(), edf.getHeader().getNumberOfChannels(), frek, edf.getHeader().getChannelLabels());
        timer = new Timer[edf.getHeader().getNumberOfChannels()];
        fillData = new FillData[edf.getHeader().getNumberOfChannels()];
        for (int i = 0; i < edf.getHeader().getNumberOfChannels(); i++) {
            // Timer threads are named after the channel label so each channel's thread can be told
            // apart.
            timer[i] = new Timer("Read data channel: " + edf.getHeader().getChannelLabels()[i]);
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
     * Takes and removes the first value of the channel; false for an empty list or a missing
     * listener makes FillData cancel that channel's timer.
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
            // Each channel starts one period after startRaw and then repeats at fixed rate.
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
