package testdata;

import gameData.GameInterface;

import hub.Hub;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import setting.ChannelSettings;

/**
 * A GameInterface on a hub that replays test files/test_generator.edf, as the
 * games' hosts join them. Settings with sensitivity 0 make each game value
 * difficulty * limit, whatever the spectrum, so a test chooses the values.
 */
public final class GameFeed {

    private GameFeed() {
    }

    /**
     * A hub replaying the recording with its spectrum running, as TestHubGame starts it.
     */
    public static Hub replay() throws IOException {
        Hub hub = new Hub();
        hub.lanleZo.connect(new File("test files/test_generator.edf"));
        hub.setRawListener();
        hub.setSpectrumListener();
        hub.lanleZo.comunication.startRaw();
        hub.specCal.startCollectRaw();
        return hub;
    }

    public static GameInterface of(double... values) throws IOException, InterruptedException {
        GameInterface gi = new GameInterface(replay());
        List<ChannelSettings> settings = new ArrayList<>();
        for (double value : values) {
            settings.add(new ChannelSettings(1, value, 1, 0, 0));
        }
        gi.setSetting(settings);
        for (int i = 0; i < 250 && gi.getGameData()[0] != values[0]; i++) {
            Thread.sleep(20);
        }
        return gi;
    }
}
