/*
 * Lets the user pick an EDF file in a Swing chooser that uses the system look and feel. It reads
 * the file's header and then its signal into one EDF object from a single input stream, and prints
 * both. It then asks for a save location and writes the header and then the signal to a single
 * output stream. Each stream is opened before its first call and closed after its second.
 */
package communication.File.TXT;

import communication.File.EDF.EDF;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JFileChooser;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class NewMain {

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) throws FileNotFoundException, ClassNotFoundException, InstantiationException, IllegalAccessException, UnsupportedLookAndFeelException, IOException {
        //Open file 
        File file = null;        
        // Set before the chooser is built so the chooser takes the platform's look and feel.
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        final JFileChooser fcOpen = new JFileChooser();
        // file is assigned only when the user approves the dialog.
        if (fcOpen.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
            file = fcOpen.getSelectedFile();
        }
        InputStream is = new FileInputStream(file);

        EDF edf = new EDF();
        // Header and signal are read from the same stream, header first.
        edf.readEdfHeader(is);
        edf.readEdfSignal(is);
        is.close();

        System.out.println(edf.getHeader().toString());
        System.out.println(edf.getSignal().toString());

        // save to file
        File saveFile = null;        
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        final JFileChooser fcSave = new JFileChooser();
        if (fcSave.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
            saveFile = fcSave.getSelectedFile();
        }
        
        OutputStream out = new FileOutputStream(saveFile);
        // Written in the same order as read: header, then signal.
        edf.writeEdfHeader(out);
        edf.writeEdfSignal(out);
        out.close();

    }
}
