/*
 * Holds one EDF header and signal. Both are read with EDFParser from one stream, header first, and
 * written back in the same layout. readEdfSignal uses the header that readEdfHeader stored, so the
 * header must be read first, and both writes need both fields set. Writing pads or cuts each ASCII
 * field to its width and turns physical values back into little-endian 16-bit samples, record by
 * record.
 */
package communication.File.EDF;

import communication.File.EDFplus.EDFHeader;
import communication.File.EDFplus.EDFParser;
import communication.File.EDFplus.EDFSignal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Cteni a zapis EDF souboru. Cte se pres EDFParser, nejdriv hlavicka, pak
 * signal ze stejneho streamu.
 */
public class EDF {

    private EDFHeader header;
    private EDFSignal signal;

    public EDF() {
    }

    public void readEdfHeader(InputStream is) throws IOException {
        header = EDFParser.parseHeader(is);
    }

    public void readEdfSignal(InputStream is) throws IOException {
        signal = EDFParser.parseSignal(is, header);
    }

    public void writeEdfHeader(OutputStream out) throws IOException {
        int ns = header.getNumberOfChannels();
        StringBuilder sb = new StringBuilder();
        field(sb, header.getIdCode(), 8);
        field(sb, header.getSubjectID(), 80);
        field(sb, header.getRecordingID(), 80);
        field(sb, header.getStartDate(), 8);
        field(sb, header.getStartTime(), 8);
        // The header size is recomputed as 256 + 256 * ns rather than taken from getBytesInHeader;
        // with 4 channels this gives 1280.
        field(sb, "" + (256 + 256 * ns), 8);
        field(sb, header.getFormatVersion(), 44);
        field(sb, "" + header.getNumberOfRecords(), 8);
        // number writes 1 instead of 1.0, so a whole value leaves more of the 8-character field
        // free.
        field(sb, number(header.getDurationOfRecords()), 8);
        field(sb, "" + ns, 4);
        // Each per-signal field is written for every channel before the next field starts, the
        // same order in which EDFParser.parseHeader reads them.
        for (int j = 0; j < ns; j++) {
            field(sb, header.getChannelLabels()[j], 16);
        }
        for (int j = 0; j < ns; j++) {
            field(sb, header.getTransducerTypes()[j], 80);
        }
        for (int j = 0; j < ns; j++) {
            field(sb, header.getDimensions()[j], 8);
        }
        for (int j = 0; j < ns; j++) {
            field(sb, number(header.getMinInUnits()[j]), 8);
        }
        for (int j = 0; j < ns; j++) {
            field(sb, number(header.getMaxInUnits()[j]), 8);
        }
        for (int j = 0; j < ns; j++) {
            field(sb, "" + header.getDigitalMin()[j], 8);
        }
        for (int j = 0; j < ns; j++) {
            field(sb, "" + header.getDigitalMax()[j], 8);
        }
        for (int j = 0; j < ns; j++) {
            field(sb, header.getPrefilterings()[j], 80);
        }
        for (int j = 0; j < ns; j++) {
            field(sb, "" + header.getNumberOfSamples()[j], 8);
        }
        for (int j = 0; j < ns; j++) {
            field(sb, header.getReserveds()[j], 32);
        }
        out.write(sb.toString().getBytes(StandardCharsets.US_ASCII));
    }

    /**
     * Zapise datove zaznamy; fyzikalni hodnoty se prevedou zpet na digitalni.
     */
    public void writeEdfSignal(OutputStream out) throws IOException {
        int ns = header.getNumberOfChannels();
        int[] samples = header.getNumberOfSamples();
        List<Double>[] values = signal.getValuesInUnits();
        for (int r = 0; r < header.getNumberOfRecords(); r++) {
            for (int j = 0; j < ns; j++) {
                // This is the inverse of the parser's scale. Example: digital -32768..32767 and
                // physical -100..100 give 65535 / 200 = 327.675.
                double scale = (header.getDigitalMax()[j] - header.getDigitalMin()[j])
                        / (header.getMaxInUnits()[j] - header.getMinInUnits()[j]);
                byte[] record = new byte[2 * samples[j]];
                for (int s = 0; s < samples[j]; s++) {
                    // Record r of channel j starts at r * samples[j], so each list needs
                    // numberOfRecords * samples[j] values; fewer values throw
                    // IndexOutOfBoundsException.
                    double value = values[j].get(r * samples[j] + s);
                    int digital = (int) Math.round((value - header.getMinInUnits()[j]) * scale + header.getDigitalMin()[j]);
                    // Low byte first, then high byte (little-endian); the byte casts keep only 8
                    // bits each, so a digital value outside the 16-bit range wraps.
                    record[2 * s] = (byte) digital;
                    record[2 * s + 1] = (byte) (digital >> 8);
                }
                out.write(record);
            }
        }
    }

    public EDFHeader getHeader() {
        return header;
    }

    public EDFSignal getSignal() {
        return signal;
    }

    /**
     * Text doplneny mezerami na delku pole (delsi text se zkrati).
     */
    private static void field(StringBuilder sb, String text, int length) {
        // Longer text is cut to the field length; a null text throws NullPointerException.
        String value = text.length() > length ? text.substring(0, length) : text;
        sb.append(value);
        for (int i = value.length(); i < length; i++) {
            sb.append(' ');
        }
    }

    /**
     * Cislo bez zbytecne desetinne casti, napr. 1 misto 1.0.
     */
    private static String number(double value) {
        // A value equal to its rint prints without a decimal part; anything else, NaN included,
        // prints through the double's own text.
        return value == Math.rint(value) ? "" + (long) value : "" + value;
    }

    @Override
    public String toString() {
        return header + "\n" + signal;
    }
}
