/*
 * Receives EEG samples as UDP datagrams on its own thread and hands them to a raw listener from a
 * timer thread. run() binds a datagram socket and decodes each datagram into little-endian 16-bit
 * values through arr2short. It scales those values by unit and groups them into 19-channel frames,
 * which it queues in dataBuffer. FillData, scheduled by startRaw(), takes one frame per tick from
 * that queue, reports each channel to the listener, and stops itself after enough empty ticks.
 * connect() resolves and probes the host without keeping a socket, pause() holds the receive
 * thread each time a frame is complete, and die() stops the timer, closes the socket and waits for
 * run() to end.
 */
package communication;

import data.Device;

import lanleZo.QualityListener;
import lanleZo.RawListener;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * @description Připojení, čtení a interpretace dat pro EEG zařízení.
 */
public class TCPIPCommunicator extends Thread implements IComunication {

    private String remoteHostIp = "127.0.0.1";
    private int localPort = 3001;
    /**
     * remotePort is both the TCP target in readData() and the local port that run() binds to
     * receive datagrams.
     */
    private int remotePort = 3001;
    private InetAddress ia;
    /**
     * Frame size: run() groups decoded values into frames of this many slots, and the device is
     * declared with the same count.
     */
    private int channels_count = 19;
    /**
     * Frames are queued by the receive thread and drained by FillData on the timer thread, and
     * both sides lock on this queue.
     */
    private Queue<float[]> dataBuffer = new LinkedList<float[]>();
    /**
     * Divisor applied to each raw 16-bit value, so a raw 4660 becomes 466.0.
     */
    private int unit = 10;
    private FillData fillData;
    /**
     * Set by die(), which also closes dsocket to end a receive that waits for a datagram.
     */
    volatile boolean finished = false;
    private volatile DatagramSocket dsocket = null;
    private Timer timer = new Timer("tcpipcomunication");
    private boolean isPause;
    /**
     * Zesilovac: 19 kanalu systemu 10-20 se vzorkovaci frekvenci 128 Hz.
     */
    private Device device = new Device("standard19", channels_count, 128, new String[]{"Fp1", "Fp2", "F7", "F3", "Fz",
        "F4", "F8", "T3", "C3", "Cz", "C4", "T4", "T5", "P3", "Pz", "P4", "T6", "O1", "O2"});
    private RawListener rawListener = null;
    private QualityListener qualityListener = null;

    /**
     * @description Připojí se ke komunikačnímu portu EEG zařízení.
     */
    private void connectToHost() {
        // connect to remote socket
        try {
            ia = InetAddress.getByName(remoteHostIp);
            try {
                // Waits up to 5000 ms; an unreachable host only prints a message, and connect()
                // still returns true.
                if (!ia.isReachable(5000)) {
                    System.err.println("EEG zarizeni je nedostupne");
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }

        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        String s = "testovací datagram";
        byte[] ba;

        try {
            ba = s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            ba = new byte[0];
        }

        DatagramPacket dp = new DatagramPacket(ba, ba.length);
        try {
            // If the host name did not resolve, ia is null and connect() throws, which the catch
            // below reports.
            DatagramSocket sock = new DatagramSocket(localPort);
            sock.connect(ia, remotePort);
            // run() binds the port again to receive
            sock.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @description Načte samplovanou hodnotu z EEG zařízení.
     * @see Thread#run() 
     */
    @Override
    public void run() {
        try {
            ia = InetAddress.getByName(remoteHostIp);
        } catch (UnknownHostException ex) {
            ex.printStackTrace();
        }

        try {
            // Binds remotePort as the local receive port; if the port cannot be bound, the thread
            // ends without queuing anything.
            dsocket = new DatagramSocket(remotePort);
        } catch (SocketException e) {
            e.printStackTrace();
            return;
        }
        // Datagrams longer than 2048 bytes are truncated to this buffer.
        byte[] buffer = new byte[2048];
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
        byte[] buff = new byte[2];
        while (!finished) {
            try {
                dsocket.receive(packet);
            } catch (IOException ex) {
                if (!finished) {
                    ex.printStackTrace();
                }
                // nothing was received, so the last datagram is not read again
                continue;
            }
            ByteArrayInputStream bin;
            bin = new java.io.ByteArrayInputStream(packet.getData());
            DataInputStream din = new DataInputStream(bin);
            float[] actualData = new float[this.channels_count];

            // Each value is two bytes, so a 74-byte datagram gives 37 values and an odd trailing
            // byte is ignored.
            for (int i = 0; i < (packet.getLength() / 2); i++) {
                try {
                    din.readFully(buff, 0, 2);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                float actual_data = arr2short(buff, 0);
                // The first 18 values are skipped and the rest fill channel slots 0 to 18 in turn,
                // so 37 values make exactly one frame; a trailing partial group is never queued,
                // because each datagram starts a new array.
                if (i > 17) {
                    int dataPosition = (i - 18) % this.channels_count;
                    actualData[dataPosition] = actual_data / this.unit;
                    if (dataPosition == this.channels_count - 1) {
                        // While paused, the receive thread checks the flag every 40 ms and reads
                        // no further datagrams until play() clears it.
                        while (this.isPause) {
                            try {
                                sleep(40);
                            } catch (InterruptedException ex) {
                                Logger.getLogger(TCPIPCommunicator.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        }
                        synchronized (this.dataBuffer) {
                            // The clone is needed because actualData is overwritten by the next
                            // group in the same datagram.
                            this.dataBuffer.add(actualData.clone());
                        }
                    }
                }
            }
            // receive() shrinks the packet length to the datagram just read, and restoring it lets
            // a later, longer datagram fit.
            packet.setLength(buffer.length);

        }

        dsocket.close();
    }

    /**
     * @description Převede dvě samplované binární hodnoty na decimální.
     */
    public static short arr2short(byte[] arr, int start) {
        // Little-endian: the byte at start+1 is the high byte, so {0x34, 0x12} gives 0x1234 = 4660
        // and {0xFF, 0xFF} gives -1.
        short i = (short) arr[start + 1];
        i = (short) (i << 8);
        // Masking keeps the low byte from being sign-extended over the high byte.
        i = (short) (i | (arr[start] & 0xff));
        return i;
    }

    /**
     * @description Načte jednotlivé řádky ze zařízení a vypíše je.
     */
    public void readData() {
        Socket sock;
        try {
            sock = new Socket(remoteHostIp, remotePort);
        } catch (Exception e) {
            sock = null;
            e.printStackTrace();
        }

        BufferedReader br;
        try {
            br = new BufferedReader(new InputStreamReader(sock.getInputStream()));
        } catch (IOException e) {
            br = null;
            e.printStackTrace();
        }

        String line = "";
        // Prints lines from a TCP connection to remoteHostIp:remotePort until readLine returns
        // null at end of stream.
        while (line != null) {
            try {
                line = br.readLine();
                if (line != null) {
                    System.out.println(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            sock.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void die() {
        finished = true;
        // Cancelling the timer stops further FillData ticks, so frames still in dataBuffer are not
        // delivered.
        this.timer.cancel();
        if (dsocket != null) {
            dsocket.close();
        }
        try {
            // Returns once the receive loop sees the flag; closing the socket ends its receive.
            join();
        } catch (InterruptedException ex) {
            Logger.getLogger(TCPIPCommunicator.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * @description Načítání dat ze zařízení
     */
    private void readUDPData() {
        // A Thread may be started only once, so a second startRaw() throws
        // IllegalThreadStateException.
        start();
        fillData = new FillData();
        // FillData runs with fixed delay at the period the device reports for channel 0,
        // delivering at most one frame per tick.
        timer.schedule(fillData, 0, this.device.getPeriod()[0]);
    }

    @Override
    public void startRaw() {
        this.readUDPData();
    }

    @Override
    public void pause() {
        this.isPause = true;
    }

    @Override
    public void play() {
        isPause = false;
    }

    @Override
    public boolean isPause() {
        return isPause;
    }

    @Override
    public boolean connect() {
        this.connectToHost();
        return true;
    }

    @Override
    public void setRawListener(RawListener rawListener) {
        this.rawListener = rawListener;
    }

    @Override
    public void setQualityListener(QualityListener qualityListener) {
        this.qualityListener = qualityListener;
    }

    @Override
    public Device getDevice() {
        return device;
    }

    @Override
    public void startQuality() {
        // Quality is not measured: every channel is reported once with the fixed value 5.
        if (qualityListener != null) {
            for (int i = 0; i < device.getCountChannel(); i++) {
                qualityListener.qualityUpdate(System.currentTimeMillis(), 5f, i);
            }
        }
    }

    private class FillData extends TimerTask {

        /**
         * Counts empty polls over the task's whole life and is never reset when data arrives.
         */
        private int interupt = 0;
        private int maxtime;

        public FillData() {
            // At 128 Hz the limit is 7680, and the task cancels itself on the first empty poll
            // after the count exceeds it, that is, the 7682nd empty poll.
            this.maxtime = 60 * device.getSamplingFrequency()[0];
        }

        @Override
        public void run() {
            try {
                float[] data;
                synchronized (dataBuffer) {
                    // Polls under the same lock that the receive thread adds under; null means no
                    // frame is waiting.
                    data = dataBuffer.poll();
                }
                if (data != null) {
                    if (rawListener != null) {
                        for (int i = 0; i < data.length; i++) {
                            // Each channel value is sent in a separate call with its index, and
                            // each call reads the clock anew.
                            rawListener.rawUpdate(System.currentTimeMillis(), data[i], i);
                        }
                    }
                } else {
                    if (this.maxtime < this.interupt) {
                        System.out.println("Nedostatek dat.");
                        cancel();
                    } else {
                        this.interupt++;
                    }
                }
            } catch (Exception e) {
                System.out.println("Prazdny buffer " + e.getMessage());
            }
        }
    }
}
