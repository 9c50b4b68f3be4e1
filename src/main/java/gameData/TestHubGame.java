package gameData;

import VelraRia.Graf;

import data.SpectrumSetting;
import data.WindowType;

import hub.Hub;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import setting.ChannelSettings;

/**
 * Testovací spuštění hry nad daty z testovacího souboru.
 */
public class TestHubGame {

    private static Hub hub;

    public static void main(String[] args) throws IOException, InterruptedException {
        hub = new Hub();

        // The path is relative to the working directory. canRead only prints and does not stop the
        // run.
        File file = new File("test files/test_generator.edf");
	    if (file.canRead()) System.out.println("ok");
        hub.lanleZo.connect(file);
        System.out.println("samplink: " + hub.lanleZo.device.getSamplingFrequency());

        // Listeners are set before startRaw, so the first samples reach detection and the spectrum
        // calculation.
        hub.setRawListener();

        //zavolám detect chyb v datech
        //príjmu posledni data a časový rězítko
        hub.setQualityListener();

        //vyvolám vyopčet bandu a spektra
        hub.setSpectrumListener();

        //zpustím sběr dat
        hub.lanleZo.comunication.startRaw();

        SpectrumSetting spectrumSetting = hub.specCal.getSpectrumSetting();
        spectrumSetting.setCover(0.90f);
        spectrumSetting.setCountSampleForFFT(200);
        spectrumSetting.windowType = WindowType.GAUSSIAN;
        // Six edges bound five adjacent bands: 1-4, 4-8, 8-12, 12-30 and 30-35 Hz.
        spectrumSetting.setBands = new float[6];
        spectrumSetting.setBands[0] = 1f;
        spectrumSetting.setBands[1] = 4f;
        spectrumSetting.setBands[2] = 8f;
        spectrumSetting.setBands[3] = 12f;
        spectrumSetting.setBands[4] = 30f;
        spectrumSetting.setBands[5] = 35f;

        hub.specCal.startCollectRaw();

        // Registers its spectrum listener in the constructor, so results arrive once collection is
        // running.
        GameInterface gi = new GameInterface(hub);
        // ctyri hodnoty hry: podil pasma delta, theta, alfa a beta
        List<ChannelSettings> settings = new ArrayList<>();
        for (int band = 1; band <= 4; band++) {
            settings.add(new ChannelSettings(band, 1, 1, 1, 1));
        }
        gi.setSetting(settings);

        Graf g = new Graf();

        g.setGameInterface(gi);
        g.prepareGame();

        System.err.println("start");

        g.startRound();

    }
}
