/*
 * Builds small recording files for tests in three layouts: one-channel text, a D file with a
 * 128-byte header, and EDF with one-second records. Each writer builds the content in memory or
 * through a writer, then writes it to the named file in dir, replacing any file of that name, and
 * returns that File. sine makes sample values for txt, while pad and le fill the fixed-width
 * fields of the binary headers.
 */
package testdata;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Writes small recordings in the formats the readers take.
 */
public final class TestFiles {

    private TestFiles() {
    }

    /**
     * One channel of a text recording: "name r:250Hz", then one value a line.
     */
    public static File txt(File dir, String fileName, String channel, int rate, double[] values) throws IOException {
        File file = new File(dir, fileName);
        // println writes each double through Double.toString, so a value of 1 is written as "1.0",
        // and the header reads like "Fp1 r:250Hz".
        try (PrintWriter w = new PrintWriter(file, "UTF-8")) {
            w.println(channel + " r:" + rate + "Hz");
            for (double v : values) {
                w.println(v);
            }
        }
        return file;
    }

    /**
     * A D file: 32-byte header, an extended header with the CN section of names,
     * then frames of 16-bit little-endian values (value = raw / unit - zero).
     */
    public static File d(File dir, String fileName, String[] names, int rate, int unit, short[][] frames) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] header = new byte[32];
        // The 15 bytes copied are the 13 letters and two spaces, so the type letter 'D' lands at
        // byte 15.
        System.arraycopy("TESTGENERATOR  ".getBytes(StandardCharsets.US_ASCII), 0, header, 0, 15);
        header[15] = 'D';
        // The channel count takes one byte, so 256 names would be stored as 0.
        header[16] = (byte) names.length;
        // Rate takes two bytes, low byte first, at offsets 18 and 19; for example, 250 is stored
        // as 0xFA 0x00.
        le(header, 18, rate, 2);
        le(header, 20, frames.length, 4);
        header[25] = (byte) unit;
        // Both offsets are counted in 16-byte units: 8 * 16 = 128 and 2 * 16 = 32.
        le(header, 28, 8, 2);   // data at byte 128
        le(header, 30, 2, 2);   // extended header at byte 32
        out.write(header);
        // The extended header is fixed at 96 bytes, so the CN section of 4 + 4 * n bytes fits at
        // most 23 names. A 24th name would start at index 96 and make arraycopy throw.
        byte[] xhdr = new byte[96];
        xhdr[0] = 'C';
        xhdr[1] = 'N';
        le(xhdr, 2, 4 * names.length, 2);
        for (int i = 0; i < names.length; i++) {
            byte[] n = names[i].getBytes(StandardCharsets.US_ASCII);
            // A name is cut to 4 bytes, and a shorter name leaves zero bytes after it.
            System.arraycopy(n, 0, xhdr, 4 + 4 * i, Math.min(4, n.length));
        }
        out.write(xhdr);
        // Frames are not checked against names.length. Each short goes out low byte first; for
        // example, -2 is written as 0xFE 0xFF.
        for (short[] frame : frames) {
            for (short v : frame) {
                out.write(v & 0xff);
                out.write((v >> 8) & 0xff);
            }
        }
        File file = new File(dir, fileName);
        Files.write(file.toPath(), out.toByteArray());
        return file;
    }

    /**
     * An EDF file with records of one second; digital[channel] holds whole
     * records of rates[channel] samples each.
     */
    public static File edf(File dir, String fileName, String[] labels, int[] rates, double physMin, double physMax,
            int digMin, int digMax, short[][] digital) throws IOException {
        int ns = labels.length;
        // The record count comes from channel 0 alone and is truncated: 600 samples at rate 256
        // give 2 records, and the rest are dropped. Every other channel must hold at least records
        // * rates[c] samples.
        int records = digital[0].length / rates[0];
        StringBuilder h = new StringBuilder();
        // The fixed part adds up to 256 bytes (8+80+80+8+8+8+44+8+8+4), matching the header size
        // of 256 + 256 * ns. pad never truncates, so any longer text shifts every later field.
        h.append(pad("0", 8)).append(pad("X X X X", 80)).append(pad("Startdate X", 80)).append(pad("17.12.26", 8))
                .append(pad("10.00.00", 8)).append(pad("" + (256 + 256 * ns), 8)).append(pad("", 44))
                .append(pad("" + records, 8)).append(pad("1", 8)).append(pad("" + ns, 4));
        for (String l : labels) {
            h.append(pad(l, 16));
        }
        // Each channel has an 80-byte transducer field and an 8-byte physical dimension field,
        // both left blank.
        h.append(pad("", 80 * ns)).append(pad("", 8 * ns));
        for (int i = 0; i < ns; i++) {
            // physMin and physMax are written through Double.toString. A value such as -500.0 fits
            // in 8 bytes, but a longer one such as -12345.678 spills over the field.
            h.append(pad("" + physMin, 8));
        }
        for (int i = 0; i < ns; i++) {
            h.append(pad("" + physMax, 8));
        }
        for (int i = 0; i < ns; i++) {
            h.append(pad("" + digMin, 8));
        }
        for (int i = 0; i < ns; i++) {
            h.append(pad("" + digMax, 8));
        }
        h.append(pad("", 80 * ns));
        for (int rate : rates) {
            h.append(pad("" + rate, 8));
        }
        h.append(pad("", 32 * ns));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(h.toString().getBytes(StandardCharsets.US_ASCII));
        // Each record holds every channel's samples in turn. With rates {256, 128}, record r holds
        // channel 0 samples 256r to 256r+255, then channel 1 samples 128r to 128r+127.
        for (int r = 0; r < records; r++) {
            for (int c = 0; c < ns; c++) {
                for (int s = 0; s < rates[c]; s++) {
                    short v = digital[c][r * rates[c] + s];
                    out.write(v & 0xff);
                    out.write((v >> 8) & 0xff);
                }
            }
        }
        File file = new File(dir, fileName);
        Files.write(file.toPath(), out.toByteArray());
        return file;
    }

    public static double[] sine(double frequency, int rate, int count, double amplitude) {
        double[] values = new double[count];
        for (int i = 0; i < count; i++) {
            // At frequency 10 and rate 250, one period spans 25 samples, and sample 0 is always 0.
            values[i] = amplitude * Math.sin(2 * Math.PI * frequency * i / rate);
        }
        return values;
    }

    private static String pad(String text, int length) {
        StringBuilder sb = new StringBuilder(text);
        // pad appends spaces up to the length and leaves longer text untouched.
        while (sb.length() < length) {
            sb.append(' ');
        }
        return sb.toString();
    }

    private static void le(byte[] b, int pos, long value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            // le stores value low byte first in the given number of bytes and drops any higher
            // bits; for example, value 8 in 2 bytes gives 0x08 0x00.
            b[pos + i] = (byte) (value >> (8 * i));
        }
    }
}
