/*
 * Base for games that drive a client over a socket. Construction starts a ServerThread at once.
 * prepareGame then waits until a client has sent its first line, installs the subclass's initial
 * command on that connection, and starts a GameThread. The GameThread keeps pulling
 * countCommandToSend results into the connection. startRound and endRound only toggle a flag that
 * subclasses read, and closeGame stops and joins the loop thread.
 */
package bravelio.games;

import gameData.Game;

import java.util.logging.Level;
import java.util.logging.Logger;

import bravelio.server.CommunicationThread;
import bravelio.server.ServerThread;

/**
 * Base for Bravelio games. It owns the socket server thread and the game loop thread; subclasses
 * only supply the commands to send.
 */
public abstract class AbstractBravelioGame extends Game {

    protected Command command;
    protected double oldEegValue;
    protected long commandInterval = 1000;
    protected ServerThread serverThread;
    protected GameThread gameThread;
    /**
     * Package-private so GameThread can read it directly; it stays null until prepareGame assigns
     * it.
     */
    CommunicationThread commThread;
    Thread threadG;
    Thread threadS;

    /**
     * The listener starts here, so merely constructing a game opens the server port; the game
     * thread is only created, not started.
     */
    public AbstractBravelioGame() {
        command = new Command();
        serverThread = new ServerThread();
        gameThread = new GameThread(this);
        threadS = new Thread(serverThread);
        threadG = new Thread(gameThread);
        threadS.start();
        System.out.println("Socket was started");

    }

    public abstract Command prepareBravelioGame();

    public abstract Command countCommandToSend();

    public ServerThread getServerThread() {
        return serverThread;
    }

    public void setServerThread(ServerThread serverThread) {
        this.serverThread = serverThread;
    }

    @Override
    public void prepareGame() {
        /*zapnuti threadu na pocitani */
        gameThread.setGameRunning(true);

        // wait until a client has connected and sent its first message
        while (!getServerThread().isReady()) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException ex) {
                Logger.getLogger(AbstractBravelioGame.class.getName()).log(Level.SEVERE, null, ex);
            }
        }


        System.out.println("commthread OK");

        // Fetched only after isReady is true, so it refers to the connection that reported its
        // first message.
        commThread = getServerThread().getCommThread();

        Command command = prepareBravelioGame();
        commThread.setCommand(command);

        // A Thread can be started once only, so prepareGame must not be called twice.
        threadG.start();

    }

    @Override
    public void startRound() {
        gameThread.setRoundActive(true);
    }

    @Override
    public void endRound() {

        gameThread.setRoundActive(false);

    }

    @Override
    public void closeGame() {
        gameThread.setRoundActive(false);
        // Clearing this flag ends the GameThread loop. join then waits for it; if prepareGame
        // never started the thread, join returns at once.
        gameThread.setGameRunning(false);

        try {
            threadG.join();
        } catch (InterruptedException ex) {
            Logger.getLogger(AbstractBravelioGame.class.getName()).log(Level.SEVERE, null, ex);
            System.out.println("problem zastavovani threadu (bravelio)");
        }
    }
}
