/*
 * Stand-in for the robot of the robot game (bravelio), a device that is not here. It connects to
 * the game's server (port 6001 of this machine, bravelio.server.ServerThread.SERVERPORT), sends
 * one line, and prints every command line it receives (heading f:speed f:R:G:B).
 *
 * Start: java stubs/robot/RobotStandIn.java [port]
 */

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.Socket;

public class RobotStandIn {

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 6001;
        Socket socket = null;
        // the game's server may start after the robot
        while (socket == null) {
            try {
                socket = new Socket("localhost", port);
            } catch (ConnectException e) {
                Thread.sleep(500);
            }
        }
        try (Socket s = socket;
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                PrintWriter out = new PrintWriter(s.getOutputStream(), true)) {
            out.println("robot ready");
            String line;
            while ((line = in.readLine()) != null) {
                System.out.println("command: " + line);
            }
        }
    }
}
