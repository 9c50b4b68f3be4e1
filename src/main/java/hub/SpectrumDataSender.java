/*
 * Keeps the latest spectrum per position from the listener it hands out. Every 1000 ms it sends a
 * copy of the whole array as a DrawSpectrumDTO, skipping ticks while the device is paused. Slots
 * not yet updated stay null in the message.
 */
package hub;

import data.DrawSpectrumDTO;
import data.DrawSpectrumData;
import data.SpectrumData;

import java.util.Timer;
import java.util.TimerTask;

import protocol.Message;

import signalProcess.SpectrumListener;

public class SpectrumDataSender {

    private final Object LOCK = new Object();
    private final int PERIOD = 1000;
    DrawSpectrumData[] drawSpectrumArray;

    private Timer timer;
    private final Hub hub;

    private FillData fillData = new FillData();

    public SpectrumDataSender(Hub hub) {
        this.hub = hub;
        // Has one slot more than the channel count, so an iPos from 0 up to the channel count is
        // accepted.
        drawSpectrumArray = new DrawSpectrumData[hub.lanleZo.device.getCountChannel() + 1];
        timer = new Timer("SpectrumDataSenderTimer");
        fillData = new FillData();

    }

    public SpectrumListener createSpectrumListener(SpectrumListener spectrumListener) {
        timer.scheduleAtFixedRate(fillData, PERIOD, PERIOD);
        return spectrumListener = new SpectrumListener() {


            @Override
            public void spectrumUpdate(long lTimeStemp, SpectrumData spectrum, int iPos) {
                synchronized (LOCK) {
                    // Each update replaces its slot with a new DrawSpectrumData built from the
                    // spectrum.
                    drawSpectrumArray[iPos] = new DrawSpectrumData(spectrum);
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
            timer = new Timer("SpectrumDataSenderTimer");
            fillData = new FillData();
            timer.scheduleAtFixedRate(fillData, PERIOD, PERIOD);
        }
    }

    private class FillData extends TimerTask {

        DrawSpectrumData[] drawSpectrumArraycopy;

        @Override
        public void run() {
            if (!hub.lanleZo.comunication.isPause()) {
                synchronized (LOCK) {
                    if (drawSpectrumArray != null) {
                        // The clone copies the array under LOCK, so the message sees a fixed set
                        // of slots. Because the send happens inside the lock, the listener waits
                        // until it finishes.
                        drawSpectrumArraycopy = drawSpectrumArray.clone();
                        DrawSpectrumDTO spectrumDTO = new DrawSpectrumDTO(drawSpectrumArraycopy);
                        Message message = new Message(spectrumDTO);
                        Installer.getCommunicator().send(message);
                    }
                }
            }
        }
    }

}
