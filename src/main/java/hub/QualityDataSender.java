/*
 * Keeps the latest quality value per channel, written by the listener it hands out. Every 100 ms a
 * timer task sends the whole array as a QualityDTO through the communicator, unless the device is
 * paused. LOCK guards the array between the data thread and the timer thread.
 */
package hub;

import data.QualityDTO;

import lanleZo.QualityListener;

import java.util.Timer;
import java.util.TimerTask;

import protocol.Message;

public class QualityDataSender {

    private final Object LOCK = new Object();
    private final int PERIOD = 100;
    /**
     * One slot per channel, indexed by iPos and overwritten on each update. A channel with no
     * update yet sends 0.0, and a silent channel keeps resending its last value.
     */
    float[] quality;
    private Timer timer;
    private final Hub hub;

    private FillData fillData = new FillData();

    public QualityDataSender(Hub hub) {
        this.hub = hub;
        quality = new float[hub.lanleZo.device.getCountChannel()];
        timer = new Timer("QualityDataSenderTimer");
        fillData = new FillData();
    }

    public QualityListener createQualityListener(QualityListener qualityListener) {
        // The first send comes 100 ms after the listener is created, then one follows every 100
        // ms.
        timer.scheduleAtFixedRate(fillData, PERIOD, PERIOD);
        return qualityListener = new QualityListener() {
            @Override
            public void qualityUpdate(long lTimeStemp, float fQuality, int iPos) {
                synchronized (LOCK) {
                    quality[iPos] = fQuality;
                }
            }
        };
    }

    public void isPaused(boolean pause) {
        // Passing true only cancels; passing false replaces the timer and task with new ones and
        // restarts them.
        if (pause) {
            timer.cancel();
        } else {
            // zruseny casovac ani jiz naplanovanou ulohu nelze naplanovat znovu
            timer.cancel();
            timer = new Timer("QualityDataSenderTimer");
            fillData = new FillData();
            timer.scheduleAtFixedRate(fillData, PERIOD, PERIOD);
        }
    }

    private class FillData extends TimerTask {

        @Override
        public void run() {
            if (!hub.lanleZo.comunication.isPause()) {
                synchronized (LOCK) {
                    QualityDTO qualityDTO = new QualityDTO(quality);
                    Message message = new Message(qualityDTO);
                    Installer.getCommunicator().send(message);
                }
            }
        }
    }
}
