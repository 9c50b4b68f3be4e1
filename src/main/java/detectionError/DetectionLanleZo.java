package detectionError;

import lanleZo.RawListener;

import hub.Hub;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Této instance se stará o monitorování závad v měření, chybčjící data a jejich převzorkování?
 *
 * testuje povolené výchylky
 *
 */
public class DetectionLanleZo {

    private Hub hubb;
    long dtRaw[] = null;//časové intervalu 

    long timeStempRaw[] = null;//posledni časové raznítko 
    int countRawTimeFailture[] = null;//počet chybných měření
    int countRawSamplingFailture[] = null;//počet měření, co nesplidí pravidlo 2/f

    // param mezi jakimi se musí hodnoty nacházet
    float rangeMin[] = null;
    float rangeMax[] = null;

    //vlákno na kontrolu delay
    public DetectionComunicationDelay dcd = null;
    public DetectionLanleZo(Hub hub) {
        this.hubb = hub;
    }

    /**
     * testuje, jakou dlohou dobu nastala mezi bloky dat, Pokud je vetší než
     * zadaná, ohlásí to
     */
    public void detectComunicationDelay() {
        // Call this before creating DetectionComunicationDelay, because its constructors size
        // their limits from dtRaw and leave them null while dtRaw is null. All four arrays are
        // indexed by channel and sized by the channel count at this moment. Each call also
        // registers one more listener, which keeps writing into the arrays made by its own call.
        final long[] dtRaw = this.dtRaw = new long[hubb.lanleZo.device.getCountChannel()];
        countRawTimeFailture = new int[hubb.lanleZo.device.getCountChannel()];
        countRawSamplingFailture = new int[hubb.lanleZo.device.getCountChannel()];
        final long[] timeStempRaw = this.timeStempRaw = new long[hubb.lanleZo.device.getCountChannel()];

        hubb.addRawListener(new RawListener() {

            @Override
            public void rawUpdate(long lTimeStemp, double fRaw,int iPos) {
                // Until a channel delivers its first sample, its timestamp stays 0. The watchdog
                // then sees a very large silence and counts failures from the start.
                dtRaw[iPos] = lTimeStemp - timeStempRaw[iPos];
                timeStempRaw[iPos] = lTimeStemp;
                // Range checking stays off until a setOutOfRangeRule variant sets rangeMax. From
                // then on, rangeMin must also hold an entry for every channel.
                if (rangeMax != null) {
                    outOfRange(fRaw, iPos);
                }

            }
        });

    }

    /**
     * určuje meze, za kterými by se měly nacházet data, tyto meze by měly být
     * nastavitelné uzivatelem, varuje pred jejich prekrocením
     *
     * @param min spodní mez
     * @param max horní mez
     */
    public void setOutOfRangeRule(float min, float max) {
        // Every channel gets the same limits. The arrays are sized by the current channel count,
        // so a change of channel count needs another call.
        rangeMax = new float[hubb.lanleZo.device.getCountChannel()];
        rangeMin = new float[hubb.lanleZo.device.getCountChannel()];
        Arrays.fill(rangeMax, max);
        Arrays.fill(rangeMin, min);
    }

    /**
     * Both arrays are kept by reference and need an entry for every channel index the listener can
     * deliver. Passing null as max switches range checking off.
     */
    public void setOutOfRangeRule(float[] min, float[] max) {
        rangeMax = max;
        rangeMin = min;
    }

    /**
     * po zjišteni chyby v datech sem zareaguje
     */
    private void outOfRange(double fRaw, int iPos) {
        // A value equal to a limit passes. NaN compares false both ways, so it is never reported.
        if (rangeMin[iPos] > fRaw || rangeMax[iPos] < fRaw) {
            Logger.getLogger(DetectionLanleZo.class.getName()).log(Level.SEVERE, " out of range on chanel: " + iPos);
                // No counter is kept here, so every out-of-range sample logs again and sets the
                // warning again.
                hubb.setState(hub.State.WARNINGOMOUTOFRANGE);
        }
    }

    /**
     * provádí kontrolu chybějících dat a nerovnoměrného převorkování
     */
    public class DetectionComunicationDelay extends Thread {

        final long MAXTIMECOMUNICATIONDELAY = 500;//ms
        /**
         * With the 20 ms sleep in run, 20 consecutive failing checks amount to roughly 400 ms.
         */
        final long MAXCOUNTOFCOMMUNICATIONFAILTURE = 20;//počet po sobě jdoucích warning

        //maximální zpoždění pro komunikaci 
        //lze nastavit zvlášt pro každý kanál
        long[] maxTimeCommDelay;
        //maximální počet povolených chyb pro každý kanál
        long[] maxCountOComFailture;

        /**
         * pro každý kanál zvlast, inicializuje každé pole na defaultních
         * hodnotách
         */
        public DetectionComunicationDelay() {
            // Both limit arrays stay null if detectComunicationDelay has not run yet.
            if (DetectionLanleZo.this.dtRaw != null) {
                maxTimeCommDelay = new long[dtRaw.length];
                maxCountOComFailture = new long[dtRaw.length];

                for (int i = 0; i < DetectionLanleZo.this.dtRaw.length; i++) {
                    maxTimeCommDelay[i] = MAXTIMECOMUNICATIONDELAY;
                    maxCountOComFailture[i] = MAXCOUNTOFCOMMUNICATIONFAILTURE;
                }

            }
        }

        /**
         * pro každý kanál zvlast, dovoluje zadavat parametry do pole
         *
         * @param _maxTimeCommDelay maximální povolené zpoždění pro každý kanál
         * @param _maxCountOComFailture maximální povolený počet chybných měření
         * pro každý kanál
         */
        public DetectionComunicationDelay(long[] _maxTimeCommDelay, long[] _maxCountOComFailture) {
            // The arrays are kept by reference and need one entry per channel.
            this.maxTimeCommDelay = _maxTimeCommDelay;
            this.maxCountOComFailture = _maxCountOComFailture;
        }

        /**
         * pro každý kanál zvlast, inicializuje každé pole na stejne hodnotě
         *
         * @param _maxTimeCommDelay nastavení maximálního povoleného zpoždění
         * @param _maxCountOComFailture nastavení maximálního povoleného počtu
         * chybných měření
         */
        public DetectionComunicationDelay(long _maxTimeCommDelay, long _maxCountOComFailture) {

            if (DetectionLanleZo.this.dtRaw != null) {
                maxTimeCommDelay = new long[dtRaw.length];
                maxCountOComFailture = new long[dtRaw.length];

                for (int i = 0; i < DetectionLanleZo.this.dtRaw.length; i++) {
                    maxTimeCommDelay[i] = _maxTimeCommDelay;
                    maxCountOComFailture[i] = _maxCountOComFailture;
                }
            }
        }

        /**
         * The thread ends only by returning after it sets an error or warning state. An interrupt
         * is logged and polling continues.
         */
        @Override
        public void run() {

            while (true) {
                
                if (DetectionLanleZo.this.dtRaw != null) {
                    for (int i = 0; i < DetectionLanleZo.this.dtRaw.length; i++) {
                        // A check fails when the channel has been silent longer than its limit, or
                        // when its dtRaw exceeds the limit. The non-short-circuit | evaluates both
                        // sides. Any passing check resets the count, so only consecutive failures
                        // accumulate.
                        if ((System.currentTimeMillis() - DetectionLanleZo.this.timeStempRaw[i] > maxTimeCommDelay[i])
                                | (DetectionLanleZo.this.dtRaw[i] > maxTimeCommDelay[i])) {
                            DetectionLanleZo.this.countRawTimeFailture[i]++;

                        } else {
                            DetectionLanleZo.this.countRawTimeFailture[i] = 0;
                        }

                        // This triggers at exactly maxCountOComFailture consecutive failures and
                        // stops checks on every channel, not just this one.
                        if (DetectionLanleZo.this.countRawTimeFailture[i] >= maxCountOComFailture[i]) {
                            Logger.getLogger(DetectionLanleZo.class.getName()).log(Level.SEVERE, DetectionLanleZo.this.countRawTimeFailture[i] + "x missing data on channel: " + i);
                            hubb.setState(hub.State.ERRORCOMTIME);
                            return;
                        }

                        if ((DetectionLanleZo.this.dtRaw[i] * 0.9 < hubb.lanleZo.device.getPeriod()[i])
                                && (hubb.lanleZo.device.getPeriod()[i] < DetectionLanleZo.this.dtRaw[i] * 1.1)) {
                            DetectionLanleZo.this.countRawSamplingFailture[i] = 0;
                        } else {
                            DetectionLanleZo.this.countRawSamplingFailture[i]++;
                            // This uses the fixed constant, not the per-channel limit, and needs
                            // more than 20, i.e. 21 consecutive failures.
                            if (DetectionLanleZo.this.countRawSamplingFailture[i] > MAXCOUNTOFCOMMUNICATIONFAILTURE) {
                                Logger.getLogger(DetectionLanleZo.class.getName()).log(Level.SEVERE, DetectionLanleZo.this.countRawSamplingFailture[i] + "x out of sampling rate on chanel: " + i);
                                hubb.setState(hub.State.WARNINGCOMSAMPLING);
                                return;
                            }
                        }

                    }
                }
                System.out.println("state: " + hubb.getState());
                try {
                    // Each pass over all channels repeats about every 20 ms.
                    sleep(20);
                } catch (InterruptedException ex) {
                    Logger.getLogger(DetectionLanleZo.class.getName()).log(Level.SEVERE, null, ex);
                }

            }
        }

    }
}
