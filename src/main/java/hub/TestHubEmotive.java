/*
 * Runs the Hub by hand from the console, without the communicator. It connects to the named device
 * and attaches printing listeners for raw, quality and spectrum data. It then starts the raw and
 * quality streams, sets spectrum options and starts spectrum computation. Each listener prints a
 * rate estimated from the gap since the previous timestamp at the same position.
 */
package hub;

import data.SpectrumData;
import data.SpectrumSetting;
import data.WindowType;

import lanleZo.QualityListener;
import lanleZo.RawListener;

import java.io.IOException;

import signalProcess.SpectrumListener;

import storage.Strings;

public class TestHubEmotive implements Strings {

    private static Hub hub;

    public static void main(String[] args) throws IOException {
        hub = new Hub();
        // Connects by device name; an IOException ends main.
        hub.lanleZo.connect("Emotive");

        System.out.println("samplink: " + hub.lanleZo.device.getSamplingFrequency());

        hub.setRawListener();
        hub.addRawListener(new RawListener() {
            // Last timestamp per position, for positions 0 to 15.
            long[] time = new long[16];

            @Override
            public void rawUpdate(long lTimeStemp, double fRaw, int iPos) {
                // If timestamps are in milliseconds, a 7 ms gap gives 1000 / 8 = 125 in long
                // division. The +1 avoids dividing by zero on equal timestamps, and the first call
                // at a position uses a stored value of 0.
                System.out.println("hz: " + 1000 / (lTimeStemp - time[iPos] + 1) + "iPos: " + iPos + " fRaw: " + fRaw);
                time[iPos] = lTimeStemp;
            }
        });
        hub.setQualityListener();

        hub.addQualityListener(new QualityListener() {
            long[] time = new long[16];

            @Override
            public void qualityUpdate(long lTimeStemp, float fQuality, int iPos) {
                System.out.println("hz: " + 1000 / (lTimeStemp - time[iPos] + 1) + "iPos: " + iPos + " fRaw: " + fQuality);
                time[iPos] = lTimeStemp;
            }
        }); 
        // The raw and quality streams start before the spectrum options are set.
        hub.lanleZo.comunication.startRaw();
        hub.lanleZo.comunication.startQuality();
        SpectrumSetting spectrumSetting = hub.specCal.getSpectrumSetting();
        // Sets cover 0.9, 200 samples per FFT, a Gaussian window and six band edges: 1, 4, 8, 12,
        // 30 and 35.
        spectrumSetting.setCover(0.9f);
        spectrumSetting.setCountSampleForFFT(200);
        spectrumSetting.windowType = WindowType.GAUSSIAN;
        spectrumSetting.setBands = new float[6];
        spectrumSetting.setBands[0] = 1;
        spectrumSetting.setBands[1] = 4;
        spectrumSetting.setBands[2] = 8;
        spectrumSetting.setBands[3] = 12;
        spectrumSetting.setBands[4] = 30;
        spectrumSetting.setBands[5] = 35;

        // The fan-out is installed before the printing listener is added and before spectrum
        // computation starts.
        hub.setSpectrumListener();
        hub.addSpectrumListener(new SpectrumListener() {
            long[] time = new long[16];

            @Override
            public void spectrumUpdate(long lTimeStemp, SpectrumData spectrum, int iPos) {
                System.out.println("hz: " + 1000 / (lTimeStemp - time[iPos] + 1) + "iPos: " + iPos + " Spec: " + spectrum);
                time[iPos] = lTimeStemp;
            }
        });
        // main returns after this, while the acquisition and spectrum work keeps running.
        hub.specCal.startCollectRaw();


    }
}
