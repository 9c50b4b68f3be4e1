/*
 * Reads EDF/EDF+ from a stream in two steps: parseHeader, then parseSignal on the same stream with
 * that header; parseEDF does both. Each step wraps the stream in its own DataInputStream, which
 * does not buffer ahead, so the signal step starts right where the header ended. A short stream
 * ends in EOFException from readFully, and a malformed number field ends in NumberFormatException.
 */
package communication.File.EDFplus;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Cteni EDF/EDF+ souboru: ASCII hlavicka, pak datove zaznamy s 16bitovymi
 * vzorky (little-endian), v kazdem zaznamu postupne numberOfSamples vzorku
 * kazdeho signalu.
 */
public class EDFParser {

    public static EDFParserResult parseEDF(InputStream is) throws IOException {
        EDFHeader header = parseHeader(is);
        return new EDFParserResult(header, parseSignal(is, header));
    }

    /**
     * Precte hlavicku, stream pak stoji na prvnim datovem zaznamu.
     */
    public static EDFHeader parseHeader(InputStream is) throws IOException {
        DataInputStream in = new DataInputStream(is);
        EDFHeader h = new EDFHeader();
        // The common fields are read in order, 8 + 80 + 80 + 8 + 8 + 8 + 44 + 8 + 8 + 4 = 256
        // bytes.
        h.idCode = read(in, 8);
        h.subjectID = read(in, 80).trim();
        h.recordingID = read(in, 80).trim();
        h.startDate = read(in, 8);
        h.startTime = read(in, 8);
        // bytesInHeader is stored but not used to position the stream; the data are read straight
        // after the per-signal fields.
        h.bytesInHeader = Integer.parseInt(read(in, 8).trim());
        h.formatVersion = read(in, 44).trim();
        h.numberOfRecords = Integer.parseInt(read(in, 8).trim());
        h.durationOfRecords = Double.parseDouble(read(in, 8).trim());
        int ns = Integer.parseInt(read(in, 4).trim());
        h.numberOfChannels = ns;
        // The per-signal fields are 16 + 80 + 8 + 8 + 8 + 8 + 8 + 80 + 8 + 32 = 256 bytes per
        // signal, each read for all ns signals before the next field.
        h.channelLabels = readTexts(in, ns, 16);
        h.transducerTypes = readTexts(in, ns, 80);
        h.dimensions = readTexts(in, ns, 8);
        h.minInUnits = readDoubles(in, ns);
        h.maxInUnits = readDoubles(in, ns);
        h.digitalMin = readInts(in, ns);
        h.digitalMax = readInts(in, ns);
        h.prefilterings = readTexts(in, ns, 80);
        h.numberOfSamples = readInts(in, ns);
        h.reserveds = readTexts(in, ns, 32);
        return h;
    }

    /**
     * Precte vsechny datove zaznamy a prevede je na fyzikalni hodnoty.
     */
    public static EDFSignal parseSignal(InputStream is, EDFHeader h) throws IOException {
        DataInputStream in = new DataInputStream(is);
        int ns = h.numberOfChannels;
        EDFSignal signal = new EDFSignal();
        signal.valuesInUnits = new List[ns];
        int recordSize = 0;
        double[] scale = new double[ns];
        for (int j = 0; j < ns; j++) {
            // Math.max keeps the capacity from going negative when numberOfRecords is negative.
            signal.valuesInUnits[j] = new ArrayList<>(h.numberOfSamples[j] * Math.max(h.numberOfRecords, 0));
            recordSize += h.numberOfSamples[j];
            // Physical units per digital step. Example: physical -200..200 and digital -2048..2047
            // give 400 / 4095. Equal digital limits divide by zero, giving an infinite or NaN
            // scale.
            scale[j] = (h.maxInUnits[j] - h.minInUnits[j]) / (h.digitalMax[j] - h.digitalMin[j]);
        }
        // One buffer of 2 * total samples is reused for every record, and readFully fills it
        // completely each time.
        byte[] record = new byte[2 * recordSize];
        for (int r = 0; r < h.numberOfRecords; r++) {
            in.readFully(record);
            int pos = 0;
            for (int j = 0; j < ns; j++) {
                for (int s = 0; s < h.numberOfSamples[j]; s++, pos += 2) {
                    // Little-endian: the low byte is masked to 0..255, and the high byte keeps its
                    // sign through the shift, then the cast to short sign-extends. Example: bytes
                    // 0xFE, 0xFF give -2.
                    int digital = (short) ((record[pos] & 0xff) | (record[pos + 1] << 8));
                    // At digital == digitalMin the value is exactly minInUnits, and at digitalMax
                    // it is maxInUnits.
                    signal.valuesInUnits[j].add((digital - h.digitalMin[j]) * scale[j] + h.minInUnits[j]);
                }
            }
        }
        return signal;
    }

    private static String read(DataInputStream in, int length) throws IOException {
        byte[] b = new byte[length];
        in.readFully(b);
        // Every field is fixed-width ASCII; readFully throws EOFException if fewer than length
        // bytes remain.
        return new String(b, StandardCharsets.US_ASCII);
    }

    private static String[] readTexts(DataInputStream in, int count, int length) throws IOException {
        String[] texts = new String[count];
        for (int i = 0; i < count; i++) {
            texts[i] = read(in, length).trim();
        }
        return texts;
    }

    private static double[] readDoubles(DataInputStream in, int count) throws IOException {
        double[] values = new double[count];
        for (int i = 0; i < count; i++) {
            values[i] = Double.parseDouble(read(in, 8).trim());
        }
        return values;
    }

    private static int[] readInts(DataInputStream in, int count) throws IOException {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = Integer.parseInt(read(in, 8).trim());
        }
        return values;
    }
}
