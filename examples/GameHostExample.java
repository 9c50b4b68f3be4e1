/*
 * Example: a game under its host, as the platform hosts the games. It connects a hub.Hub to a
 * recording, starts the raw and spectrum collection, gives the game a gameData.GameInterface with
 * four channel settings, and drives the game: prepareGame, startRound, 10 s, endRound, startRound,
 * 10 s, closeGame. The game values are printed once a second.
 *
 * Start (from the repository root): see README.md, "Games under their host".
 * Arguments: the game (target, cans, papertoss, robot, airplane, balloon, bacterium, glade,
 * puzzle), the recording (default test files/test_generator.edf) and the difficulty of the four
 * channel settings (default 40).
 */

import BelnoDex.PaperTossGame.Board;
import BelnoDex.ShootingGame.ShootingGame;

import ObsaLia.Airplane.AirplaneGame;
import ObsaLia.BakteriumWar.BakteriumWar;
import ObsaLia.GladeSceneImproving.GladeScene;
import ObsaLia.Puzzle3D.Puzzle3DGame;

import bravelio.games.ColorBasicBravelioGame;

import gameData.Game;
import gameData.GameInterface;

import hub.Hub;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import setting.ChannelSettings;

public class GameHostExample {

    static Game create(String name) {
        switch (name) {
            case "target":
                return new ShootingGame(false, ShootingGame.GameVariant.TARGET);
            case "cans":
                return new ShootingGame(false, ShootingGame.GameVariant.CANS);
            case "papertoss":
                return new Board();
            case "robot":
                return new ColorBasicBravelioGame();
            case "airplane":
                return new AirplaneGame(AirplaneGame.GameType.AIRPLANE);
            case "balloon":
                return new AirplaneGame(AirplaneGame.GameType.BALOON);
            case "bacterium":
                return new BakteriumWar(false);
            case "glade":
                return new GladeScene(false);
            case "puzzle":
                return new Puzzle3DGame(Puzzle3DGame.GameVariant.PYRAMIDS);
            default:
                throw new IllegalArgumentException("unknown game: " + name);
        }
    }

    static void play(String round, GameInterface gi) throws InterruptedException {
        for (int s = 1; s <= 10; s++) {
            Thread.sleep(1000);
            System.out.println(round + ", " + s + " s: " + Arrays.toString(gi.getGameData()));
        }
    }

    public static void main(String[] args) throws Exception {
        File recording = new File(args.length > 1 ? args[1] : "test files/test_generator.edf");
        Hub hub = new Hub();
        hub.lanleZo.connect(recording);
        hub.setRawListener();
        hub.setSpectrumListener();
        hub.lanleZo.comunication.startRaw();
        hub.specCal.startCollectRaw();

        double difficulty = args.length > 2 ? Double.parseDouble(args[2]) : 40;
        // value = difficulty * (0.5 - the band's share of the power): positive while the band holds
        // less than half of it, negative while it holds more
        GameInterface gi = new GameInterface(hub);
        List<ChannelSettings> settings = new ArrayList<>();
        for (int band : new int[]{3, 4, 2, 1}) { // alfa, beta, theta, delta
            settings.add(new ChannelSettings(band, 0.5, difficulty, 1, 1));
        }
        gi.setSetting(settings);
        // the first values come once the spectrum's window is full
        for (int i = 0; i < 50 && gi.getGameData()[0] == 0; i++) {
            Thread.sleep(100);
        }

        Game game = create(args[0]);
        game.setGameInterface(gi);
        game.prepareGame();
        game.startRound();
        play("round 1", gi);
        game.endRound();
        game.startRound();
        play("round 2", gi);
        game.closeGame();
        System.exit(0);
    }
}
