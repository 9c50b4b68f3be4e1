/*
 * Turns the hub's spectrum updates into four game values, one per channel setting in list order.
 * The constructor zeroes res and registers the listener with the hub. setSetting swaps in copies
 * of the settings. Each spectrumUpdate builds a fresh array and publishes it to res, which
 * getGameData returns.
 */
package gameData;

import data.SpectrumData;

import hub.Hub;

import java.util.List;

import setting.ChannelSettings;

import signalProcess.SpectrumListener;

/**
 * a1, senza 4 senceData senzitivity, b1,difficulty, buf1 limit,a2, senza 4
 * senceData senzitivity, b2, buf2 limit, b3 ........
 */
public class GameInterface {

    private Hub hub;
    /**
     * setSetting replaces this reference instead of editing the list, so a listener loop already
     * running keeps iterating the old list.
     */
    private List<ChannelSettings> chanelSettings = new java.util.ArrayList<>();

    /**
     * vypočtené hodnoty pro hru, jedna za každé nastavení kanálu
     */
    public Double res[] = new Double[4];

    SpectrumListener sl = new SpectrumListener() {
        long time[] = new long[16];
        private Double[] tmp = new Double[4];

        @Override
        public void spectrumUpdate(long lTimeStemp, SpectrumData spectrum, int iPos) {

            // A new array per update keeps any array a caller got from getGameData from changing
            // under it while it is being filled.
            tmp = new Double[4];

            int i = 0;
            double val = 0.0;
            // Each band becomes its share of delta+theta+alfa+beta; case 5 divides gama by this
            // same sum, which leaves gama out.
            double suma = spectrum.getDelta() + spectrum.getTheta() + spectrum.getAlfa() + spectrum.getBeta();
            for (ChannelSettings chanelSetting : chanelSettings) {
                switch (chanelSetting.getChannel()) {
                    case 1:
                        val = spectrum.getDelta() / suma;
                        break;
                    case 2:
                        val = spectrum.getTheta() / suma;
                        break;
                    case 3:
                        val = spectrum.getAlfa() / suma;
                        break;
                    case 4:
                        val = spectrum.getBeta() / suma;
                        break;
                    case 5:
                        val = spectrum.getGama() / suma;
                        break;
                }

                if (chanelSetting.getChannel() == 0) {
                    tmp[i] = 0.0;
                } else {
                    // Example: difficulty 1, limit 1, senzitivity 1, theta 2 of a sum of 10 gives
                    // 1*(1-1*0.2) = 0.8.
                    tmp[i] = chanelSetting.getDifficulty() * (chanelSetting.getLimit() - chanelSetting.getSenzitivity() * val);
                }
                i++;

            }
            // With fewer than four settings, the unused slots are set to 0.0, so res never holds
            // null entries.
            while (i < tmp.length) {
                tmp[i] = 0.0;
                i++;
            }
            res = tmp;
        }
    };

    public GameInterface(Hub hub) {
        this.hub = hub;
        for (int i = 0; i < res.length; i++) {
            res[i] = 0.0;
        }
        
        hub.addSpectrumListener(sl);
    }

    public Double[] getGameData() {
        return res;
    }

    /**
     * Nastaví parametry signální analýzy
     *
     * @param newSettings nastavení jednotlivých kanálů, ukládají se jejich kopie
     */
    public synchronized void setSetting(List<ChannelSettings> newSettings) {
        List<ChannelSettings> ret = new java.util.ArrayList<>();
        for (ChannelSettings channelSetting : newSettings) {
            ret.add(channelSetting.duplicate());
        }
        this.chanelSettings = ret;

    }
}
