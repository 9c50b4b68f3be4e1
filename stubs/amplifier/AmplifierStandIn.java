/*
 * Stand-in for the 19-channel EEG amplifier ("standard19"), a device that is not here. It sends
 * UDP datagrams to port 3001 of this machine in the layout communication.TCPIPCommunicator reads:
 * 18 16-bit words it skips, then whole frames of one signed 16-bit little-endian word per channel,
 * the value in microvolts times 10, at 128 frames a second (8 frames a datagram). The values are a
 * synthetic EEG with a 10 Hz alpha rhythm.
 *
 * Start: java stubs/amplifier/AmplifierStandIn.java [seconds]   (default: until stopped)
 */

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class AmplifierStandIn {

    static final int CHANNELS = 19;
    static final int RATE = 128;
    static final int FRAMES_PER_DATAGRAM = 8;

    public static void main(String[] args) throws Exception {
        long end = args.length > 0 ? System.currentTimeMillis() + 1000L * Integer.parseInt(args[0]) : Long.MAX_VALUE;
        InetAddress thisMachine = InetAddress.getLoopbackAddress();
        try (DatagramSocket socket = new DatagramSocket()) {
            long frame = 0;
            long start = System.currentTimeMillis();
            while (System.currentTimeMillis() < end) {
                byte[] data = new byte[2 * (18 + CHANNELS * FRAMES_PER_DATAGRAM)];
                int pos = 36;
                for (int f = 0; f < FRAMES_PER_DATAGRAM; f++, frame++) {
                    double t = (double) frame / RATE;
                    for (int ch = 0; ch < CHANNELS; ch++) {
                        double microvolts = 30 * Math.sin(2 * Math.PI * 10 * t + ch) + 10 * Math.sin(2 * Math.PI * 4 * t)
                                + 5 * (Math.random() - 0.5);
                        int word = (int) Math.round(microvolts * 10);
                        data[pos++] = (byte) word;
                        data[pos++] = (byte) (word >> 8);
                    }
                }
                socket.send(new DatagramPacket(data, data.length, thisMachine, 3001));
                long due = start + frame * 1000 / RATE;
                Thread.sleep(Math.max(0, due - System.currentTimeMillis()));
            }
        }
    }
}
