/*
 * Picks a reader by file extension, ignoring case: .d goes to DFileReader, .edf and .rec to
 * EDFplusReader, .txt to TXTReader.
 */
package communication;

import java.io.File;
import java.io.IOException;

public final class FileReader {
    
    public static IComunication chooseFile(File selectedFile) throws IOException{
        if (selectedFile.getName().toLowerCase().endsWith(".d")) {
            return new DFileReader(selectedFile);
        } else if (selectedFile.getName().toLowerCase().endsWith(".edf")
                || selectedFile.getName().toLowerCase().endsWith(".rec")) {
            return new EDFplusReader(selectedFile);
        } else if (selectedFile.getName().toLowerCase().endsWith(".txt")) {
            return new TXTReader(selectedFile);
        } else {
            // Any other extension gives null, so callers must check the result.
            return null;
        }
    }
    
}
