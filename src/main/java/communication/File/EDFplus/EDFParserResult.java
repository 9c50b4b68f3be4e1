/*
 * Immutable pair that EDFParser.parseEDF returns, holding the header and signal read from one
 * stream.
 */
package communication.File.EDFplus;

/**
 * Hlavicka a signal nacteneho EDF souboru.
 */
public class EDFParserResult {

    private final EDFHeader header;
    private final EDFSignal signal;

    public EDFParserResult(EDFHeader header, EDFSignal signal) {
        this.header = header;
        this.signal = signal;
    }

    public EDFHeader getHeader() {
        return header;
    }

    public EDFSignal getSignal() {
        return signal;
    }
}
