/*
 * Collects raw samples per channel from the hub into sliding windows and turns each window into a
 * power spectrum with band values. The result goes to one optional listener. startCollectRaw must
 * run before any spectrum appears, and it rebuilds the buffers for the device's current channel
 * count.
 */
package signalProcess;

import data.SpectrumData;
import data.SpectrumSetting;

import lanleZo.RawListener;

import hub.Hub;

import java.util.ArrayList;

public class SpectrumCaltulation {

    private Hub hub;
    private FourierTransform fft;
    private SpectrumListener spectrumListener;
    private SpectrumSetting spectrumSetting;
    private ArrayList<Double>[] data;
    private RawListener rawListener;

    public SpectrumCaltulation(Hub hub) {
        this.hub = hub;
        fft = new FourierTransform();
        spectrumSetting = new SpectrumSetting();
    }

    public void startCollectRaw() {
        // listener z predchoziho spusteni by plnil i nova okna
        hub.removeRawListener(rawListener);
        // There is one buffer per device channel, so iPos in each raw update must be below this
        // count.
        data = new ArrayList[hub.lanleZo.device.getCountChannel()];
        for (int i = 0; i < data.length; i++) {
            data[i] = new ArrayList<>(spectrumSetting.getCountSampleForFFT());
        }
        rawListener = new RawListener() {
            // These are per-channel counts of samples shifted since the last spectrum.
            int[] i = new int[data.length];

            @Override
            public void rawUpdate(long lTimeStemp, double fRaw, int iPos) {
                data[iPos].add(fRaw);
                // posuvne okno; spektrum se pocita po kazdem posunu o (1 - cover) delky okna
                if (data[iPos].size() > spectrumSetting.getCountSampleForFFT()) {
                    i[iPos]++;
                    data[iPos].remove(0);
                    // Take a window of N=256 with cover 0.5: the threshold is 128. The first
                    // spectrum comes at sample 384, then one every 128 samples. A cover of 1 gives
                    // a spectrum on every sample.
                    if (i[iPos] >= spectrumSetting.getCountSampleForFFT() * (1F - spectrumSetting.getCover())) {
                        i[iPos] = 0;
                        spectrum(iPos);
                    }
                }
            }
        };
        hub.addRawListener(rawListener);

    }

    private void spectrum(int iPos) {
        // The window type is read anew for each spectrum, so changes to the setting apply to the
        // next window.
        fft.setWindowType(spectrumSetting.windowType, spectrumSetting.windowParameter);
        double[] channel = new double[spectrumSetting.getCountSampleForFFT()];
        for (int i = 0; i < spectrumSetting.getCountSampleForFFT(); i++) {
            channel[i] = data[iPos].get(i);
        }
        double[][] x = fft.powerSpectrumReal(channel, hub.lanleZo.device.getSamplingFrequency()[iPos]);
        SpectrumData spectrumdata = new SpectrumData(x, spectrumSetting);
        spectrumdata.calculateBands();
        // With no listener set, the spectrum is computed and then dropped.
        if (spectrumListener != null) {
            spectrumListener.spectrumUpdate(System.currentTimeMillis(), spectrumdata, iPos);
        }

    }

    /**
     * @param spectrumListener the spectrumListener to set
     */
    public void setSpectrumListener(SpectrumListener spectrumListener) {
        this.spectrumListener = spectrumListener;
    }

    /**
     * @return the spectrumListener
     */
    public SpectrumListener getSpectrumListener() {
        return spectrumListener;
    }

    /**
     * @return the spectrumSetting
     */
    public SpectrumSetting getSpectrumSetting() {
        return spectrumSetting;
    }

    /**
     * @param spectrumSetting the spectrumSetting to set
     */
    public void setSpectrumSetting(SpectrumSetting spectrumSetting) {
        this.spectrumSetting = spectrumSetting;
    }

}
