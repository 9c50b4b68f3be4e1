/*
 * Listens on TCP port 6001 and starts a new CommunicationThread for each accepted connection. It
 * keeps a reference only to the most recent connection. isReady reports whether that latest
 * connection has received its first client message, and the game polls it before preparing.
 */
package bravelio.server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class ServerThread implements Runnable {

	private ServerSocket serverSocket;
	Thread serverThread;
	/**
	 * Overwritten on every accept, so getCommThread and isReady always reflect the newest client.
	 */
	CommunicationThread commThread;

	public final static int SERVERPORT = 6001;

	@Override
	public void run() {
		Socket socket = null;

		try {
			serverSocket = new ServerSocket(SERVERPORT);
                        System.out.println("INET IP ADDRESS:"+ InetAddress.getLocalHost());
			System.out.println("LOCAL SOCKET ADDRESS IP ADDRESS:" + serverSocket.getLocalSocketAddress());
		} catch (IOException e) {
			e.printStackTrace();
		}

		while (!Thread.currentThread().isInterrupted()) {

			try {

				socket = serverSocket.accept();
				commThread = new CommunicationThread(socket);
				new Thread(commThread).start();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		System.out.println("serverThread - konec ");
	}

	public CommunicationThread getCommThread() {
		return commThread;
	}

	public boolean isReady() {
		// The field is null before the first client is accepted, which counts as not ready.
		if (commThread == null) {
			return false;
		} else {
			return commThread.isReady();
		}

	}

}
