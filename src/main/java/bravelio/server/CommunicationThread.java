/*
 * Serves one client socket. It waits for the client's first line, marks itself ready, and then,
 * every sendingInterval milliseconds, writes the current Command's text as one line until endGame
 * is set. The game side swaps commands in through setCommand while this loop reads them.
 */
package bravelio.server;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;

import bravelio.games.Command;

public class CommunicationThread implements Runnable {

	private Socket clientSocket;

	private BufferedReader input;
	private BufferedWriter writer;
	private long sendingInterval = 3000;
	private Command command;
	private boolean endGame;
	private boolean ready = false;

	public CommunicationThread(Socket clientSocket) {

		this.clientSocket = clientSocket;

		try {
			// Without an explicit charset, these readers and writers use the platform default
			// encoding.
			this.input = new BufferedReader(new InputStreamReader(this.clientSocket.getInputStream()));
			this.writer = new BufferedWriter(new OutputStreamWriter(clientSocket.getOutputStream()));
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public void run() {
		String clientMessage = null;
		String commandToSend = null;
		// Reset at the start of run, so a setEndGame(true) made before the thread runs is
		// overwritten.
		endGame = false;
                boolean nothingReadReported = false;
                System.out.print("Communication thread running");
		
		while (!Thread.currentThread().isInterrupted()) {
			try {
				// readLine returns null once the client has closed its side, which leads to the
				// else branch.
				if ((clientMessage = input.readLine()) != null) {
					System.out.println("Recieved message from client: " + clientMessage);

					// ServerThread.isReady polls this flag, and prepareGame waits on it.
					ready = true;
					// periodically send the current command until the game ends
					while (!endGame) {
						System.out.println("command (communication thread): " + command);

						try {
							// Sleeping before each write means the first command goes out one
							// interval after the client's message: 3 seconds with the default of
							// 3000.
							Thread.sleep(sendingInterval);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// The command stays null until the game sets one, and nothing is written
						// until then.
						if (command != null) {
							commandToSend = command.toString();
							// Command.toString orders heading, speed, then RGB. For example, the
							// basic stand command becomes "0.0f:0.0f:58:95:205".
							writer.write(commandToSend);
							writer.newLine();
							writer.flush();
						}
					}
				}
                                else{
                                    // Reported only once, because readLine keeps returning null
                                    // after the stream ends and the outer loop keeps retrying.
                                    if(!nothingReadReported){
                                        System.out.println("No message from client was read.");
                                        nothingReadReported = true;
                                    }
                                }

			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	public boolean isReady() {
		return ready;
	}

	public Command getCommand() {
		return command;
	}

	public void setCommand(Command command) {
		this.command = command;
	}

	public boolean isEndGame() {
		return endGame;
	}

	public void setEndGame(boolean endGame) {
		this.endGame = endGame;
	}

	public long getSendingInterval() {
		return sendingInterval;
	}

	public void setSendingInterval(long sendingInterval) {
		this.sendingInterval = sendingInterval;
	}

}
