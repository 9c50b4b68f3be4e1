/*
 * Writes each array element to the file as its own line ending in "\n", replacing any earlier
 * content; an IOException is only printed, so callers get no failure signal.
 */
package communication.File.TXT;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class SaveTextFile {

    public static void saveTo(String[] content, File fileToWrite) {
        Writer f = null;
        try {
            f = new BufferedWriter(new FileWriter(fileToWrite));
            for (int i = 0; i < content.length; i++) {
                f.write(content[i]+"\n");
            }
            f.close();
        } catch (IOException ex) {
           System.out.println("vyjimka "+ex);
        }
    }
}
