/*
 * Exercises a Hub against a recorded file by connecting it, printing its sampling frequency and
 * attaching anonymous quality, raw and spectrum listeners. It then starts raw streaming and delay
 * detection, and configures the spectrum setting before spectrum collection begins. The file is
 * connected before the device's sampling frequency is read.
 */
package hub;

import data.SpectrumData;
import data.SpectrumSetting;
import data.WindowType;

import lanleZo.QualityListener;
import lanleZo.RawListener;

import java.io.File;
import java.io.IOException;

import signalProcess.SpectrumListener;

public class  TestHubFile {
        private static Hub hub;      

    public static void main(String[] args) throws IOException{
        hub = new Hub();
        File file = new File("test files/edffile.rec");
        if (file.canRead()) System.out.println("ok");
        hub.lanleZo.connect(file);
        System.out.println("samplink: " + hub.lanleZo.device.getSamplingFrequency());
        hub.addQualityListener(new QualityListener() {
            // Holds the previous timestamp for each position, so iPos must stay within 0 to 15.
            long[] time = new long[16];
            @Override
            public void qualityUpdate(long lTimeStemp, float fQuality, int iPos) {
                    // Rate is 1000 over the gap since the last update at this position; stamps
                    // 1000 then 1004 give 250, and a zero gap throws ArithmeticException from long
                    // division.
                    System.out.println("hz: " + (1000/(lTimeStemp - time[iPos])) + "iPos: " + iPos + " quality: " + fQuality);
                time[iPos] = lTimeStemp;
            }
        });
        hub.addRawListener(new RawListener() {
            long[] time = new long[16];

            public void rawUpdate(long lTimeStemp, double fRaw, int iPos) {
                // Only position 1 is printed, which keeps the output to one channel.
                if (iPos==1) System.out.println("fRaw:" + fRaw);
            }
        });
        hub.setRawListener();
        hub.setQualityListener();
        hub.setSpectrumListener();
        hub.addSpectrumListener(new SpectrumListener(){
            long[] time = new long[16];

            public void spectrumUpdate(long lTimeStemp, SpectrumData spectrum, int iPos) {
               time[iPos] = lTimeStemp;
            }

        });
        hub.lanleZo.comunication.startRaw();
        hub.dda.detectComunicationDelay();
        // The inner detector class is built through the existing dda instance, so it is bound to
        // that outer object.
        hub.dda.dcd = hub.dda.new DetectionComunicationDelay();
        hub.dda.dcd.start();
        // The setting is changed here before startCollectRaw, so collection starts with these
        // values.
        SpectrumSetting spectrumSetting = hub.specCal.getSpectrumSetting();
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
        hub.specCal.startCollectRaw();
        hub.dda.detectComunicationDelay();
        // This second detector is started with arguments 4 and 2, and no reference to it is kept.
        hub.dda.new DetectionComunicationDelay(4L, 2L).start();
    }
}
