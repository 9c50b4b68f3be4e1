/*
 * Checks the EDF reader and writer with a round trip of a recorded file, and checks EDFParser on a
 * small generated file. For the generated file, the header fields are compared and the digital
 * samples are scaled into physical units.
 */
package communication.File.EDF;

import communication.File.EDFplus.EDFHeader;
import communication.File.EDFplus.EDFParser;
import communication.File.EDFplus.EDFParserResult;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testdata.TestFiles;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class EDFTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The signal is read from the same stream right after the header, so the two calls must run in
     * this order.
     */
    private static EDF read(File file) throws IOException {
        EDF edf = new EDF();
        try (InputStream is = new FileInputStream(file)) {
            edf.readEdfHeader(is);
            edf.readEdfSignal(is);
        }
        return edf;
    }

    /**
     * What NewMain does: read a recording, write it with EDF, read the copy.
     */
    @Test
    public void copyWrittenByEdfReadsBackEqual() throws Exception {
        File original = new File("test files/test_generator.edf");
        EDF edf = read(original);
        File copy = tmp.newFile("copy.edf");
        try (OutputStream out = new FileOutputStream(copy)) {
            // The header and the signal are written one after the other to the same stream,
            // mirroring the way they are read.
            edf.writeEdfHeader(out);
            edf.writeEdfSignal(out);
        }
        EDF again = read(copy);

        assertEquals(edf.getHeader().toString(), again.getHeader().toString());
        for (int i = 0; i < edf.getHeader().getNumberOfChannels(); i++) {
            assertEquals(edf.getSignal().getValuesInUnits()[i], again.getSignal().getValuesInUnits()[i]);
        }
        // Besides the decoded values, the copy must match the original byte for byte.
        assertArrayEquals(Files.readAllBytes(original.toPath()), Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void parserReadsHeaderAndScalesRecordsToUnits() throws Exception {
        // Two records: channel Fz has 2 samples per record, so 4 in all, and Cz has 1 per record,
        // so 2 in all.
        short[][] digital = {{-2048, 0, 2047, 1024}, {100, -100}};
        File file = TestFiles.edf(tmp.getRoot(), "r.edf", new String[]{"EEG Fz", "EEG Cz"}, new int[]{2, 1},
                -500, 500, -2048, 2047, digital);
        EDFParserResult result;
        try (InputStream is = new BufferedInputStream(new FileInputStream(file))) {
            result = EDFParser.parseEDF(is);
        }
        EDFHeader h = result.getHeader();
        assertEquals("0", h.getIdCode().trim());
        assertEquals(2, h.getNumberOfRecords());
        assertEquals(1.0, h.getDurationOfRecords(), 0);
        assertEquals(2, h.getNumberOfChannels());
        // One 256-byte block for the common header plus one for each of the two channels.
        assertEquals(256 * 3, h.getBytesInHeader());
        assertArrayEquals(new String[]{"EEG Fz", "EEG Cz"}, h.getChannelLabels());
        assertArrayEquals(new int[]{2, 1}, h.getNumberOfSamples());
        // Physical span 1000 over digital span 4095. A digital value x maps to -500 + (x + 2048) *
        // step, so 0 gives about 0.122 and 2047 gives 500.
        double step = 1000.0 / 4095;
        Double[] fz = result.getSignal().getValuesInUnits()[0].toArray(new Double[0]);
        assertEquals(-500, fz[0], 1e-9);
        assertEquals(-500 + 2048 * step, fz[1], 1e-9);
        assertEquals(500, fz[2], 1e-9);
        assertEquals(-500 + 3072 * step, fz[3], 1e-9);
        Double[] cz = result.getSignal().getValuesInUnits()[1].toArray(new Double[0]);
        // Cz's 100 is 2148 steps above -2048, and its -100 is 1948 steps above it.
        assertEquals(-500 + 2148 * step, cz[0], 1e-9);
        assertEquals(-500 + 1948 * step, cz[1], 1e-9);
    }
}
