/*
 * Runs the loop that asks the owning game for its next command and passes it to the game's
 * communication thread until gameRunning is cleared. The flags are volatile so that changes made
 * from the game's thread become visible here.
 */
package bravelio.games;

import bravelio.server.CommunicationThread;

public class GameThread implements Runnable {

    private Command command;
    private volatile boolean gameRunning;
    private volatile boolean roundActive;
    CommunicationThread commThread;
    AbstractBravelioGame game;

    public GameThread(AbstractBravelioGame game) {
        this.game = game;
    }

    @Override
    public void run() {
        System.out.println("game thread run");
        // There is no pause in this loop, so it calls countCommandToSend as fast as the method
        // returns.
        while (gameRunning) {

            /* odesli do robota */
            command = game.countCommandToSend();
            // game.commThread must already be set, which prepareGame does before it starts this
            // thread.
            game.commThread.setCommand(command);

        }

        System.out.println("game thread end");

    }

    public boolean isGameRunning() {
        return gameRunning;
    }

    public boolean isRoundActive() {
        return roundActive;
    }

    public void setGameRunning(boolean gameRunning) {
        this.gameRunning = gameRunning;
    }

    public void setRoundActive(boolean roundActive) {
        this.roundActive = roundActive;
    }
}
