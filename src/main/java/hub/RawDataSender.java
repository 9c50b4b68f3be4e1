/*
 * Buffers raw samples per channel from the listener it hands out. Every 20 ms a timer task wraps
 * the buffers in a RawDTO, swaps in empty lists and sends the message. LOCK makes each append and
 * the swap exclusive, so every sample lands in exactly one batch. The task also counts empty
 * buffers across ticks and cancels its own timer once that count reaches the channel count times
 * the highest sampling frequency.
 */
package hub;

import data.RawDTO;

import lanleZo.RawListener;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import protocol.Message;

public class RawDataSender {

    private final Object LOCK = new Object();
    private final int PERIOD = 20;
    /**
     * One list per channel, indexed by the listener's iPos.
     */
    ArrayList<Double>[] rawList;
    private Timer timer;
    private final Hub hub;
    private FillData fillData = new FillData();

    public RawDataSender(Hub hub) {
        this.hub = hub;
        // A generic array cannot be created directly, so a raw ArrayList array is filled with
        // empty lists below.
        rawList = new ArrayList[hub.lanleZo.device.getCountChannel()];
        timer = new Timer();
        fillData = new FillData();
        for (int i = 0; i < rawList.length; i++) {
            rawList[i] = new ArrayList<Double>();
        }
    }

    public RawListener createRawListener(RawListener rawListener) {
        timer.scheduleAtFixedRate(fillData, PERIOD, PERIOD);
        return rawListener = new RawListener() {
            @Override
            public void rawUpdate(long lTimeStamp, double fRaw, int iPos) {
                synchronized (LOCK) {
                    rawList[iPos].add(fRaw);
                }
            }
        };
    }

    public void isPaused(boolean pause) {
        if (pause) {
            timer.cancel();
        } else {
            // zruseny casovac ani jiz naplanovanou ulohu nelze naplanovat znovu
            timer.cancel();
            timer = new Timer();
            fillData = new FillData();
            timer.scheduleAtFixedRate(fillData, PERIOD, PERIOD);
        }
    }

    private class FillData extends TimerTask {
        /**
         * Persists across ticks. Each empty channel adds one and each non-empty channel resets it
         * to 0. With 14 channels and a highest frequency of 128, the limit is 1792, reached after
         * 128 consecutive all-empty ticks, about 2.56 s.
         */
        int empty = 0;
        @Override
        public void run() {
            // a paused device sends nothing, so its ticks do not count as empty
            if (hub.lanleZo.comunication.isPause()) {
                return;
            }
            for (ArrayList channelList : rawList) {
                if (channelList.isEmpty()) {
                    empty++;
                } else {
                    empty = 0;
                }
            }
            if (empty >= hub.lanleZo.device.getCountChannel()*hub.lanleZo.device.getHighestSamplingFrequency()) {
                // After the cancel, this run still goes on to send the current batch.
                timer.cancel();
            }

            if (!hub.lanleZo.comunication.isPause()) {
                Message message;
                synchronized (LOCK) {
                    // clone copies only the array. The new array assigned next takes later
                    // samples, so the lists in the message are no longer appended to.
                    message = new Message(new RawDTO(rawList.clone()));
                    rawList = new ArrayList[hub.lanleZo.device.getCountChannel()];
                    for (int i = 0; i < rawList.length; i++) {
                        rawList[i] = new ArrayList<Double>();
                    }
                }
                // Sent outside the lock, so a slow send does not block the listener.
                Installer.getCommunicator().send(message);
            }
        }
    }
}
