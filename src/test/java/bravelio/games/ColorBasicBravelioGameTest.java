/*
 * Plays the robot side of the game's server: it connects, announces itself, lets the game prepare
 * and start a round, and checks the first command line the robot receives.
 */
package bravelio.games;

import bravelio.server.ServerThread;

import gameData.GameInterface;

import hub.Hub;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.Socket;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class ColorBasicBravelioGameTest {

    /**
     * The test plays the robot; its socket stays open, as a robot's would.
     */
    @Test(timeout = 30000)
    public void robotReceivesCommandLinesAfterPrepareGame() throws Exception {
        ColorBasicBravelioGame game = new ColorBasicBravelioGame();
        game.setGameInterface(new GameInterface(new Hub()));
        Socket robot = null;
        // The server may not be listening yet, so the connection is retried every 50 ms. The 30
        // second timeout bounds the wait.
        while (robot == null) {
            try {
                robot = new Socket("localhost", ServerThread.SERVERPORT);
            } catch (ConnectException e) {
                Thread.sleep(50);
            }
        }
        // The writer flushes on println, so the ready line is sent at once.
        new PrintWriter(robot.getOutputStream(), true).println("robot ready");
        game.prepareGame();
        game.startRound();
        String line = new BufferedReader(new InputStreamReader(robot.getInputStream())).readLine();
        game.closeGame();
        // The line must hold two signed decimals, each ending in f, followed by three unsigned
        // integers, all joined by colons, for example "1.5f:-0.25f:10:20:30".
        assertTrue(line, line.matches("-?\\d+\\.\\d+f:-?\\d+\\.\\d+f:\\d+:\\d+:\\d+"));
    }
}
