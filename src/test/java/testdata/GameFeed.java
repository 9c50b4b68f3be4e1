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

    public static GameInterface of(double... values) throws IOException, InterruptedException {
        Hub hub = new Hub();
        hub.lanleZo.connect(new File("test files/test_generator.edf"));
        hub.setRawListener();
        hub.setSpectrumListener();
        hub.lanleZo.comunication.startRaw();
        hub.specCal.startCollectRaw();
        GameInterface gi = new GameInterface(hub);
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
