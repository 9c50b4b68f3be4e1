/*
 * Reads one Java-serialized object from a file under the setting folder, falling back to the
 * setting/devices subfolder. It returns null when neither file exists or when reading fails. The
 * static file field holds the path chosen by the latest call.
 */
package setting;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

import storage.Data;

/**
 * treida loadi ze souboru
 */
public class Load implements Data {

    private static File file;

    /**
     * metoda na nacitani
     * 
     * @param nazev nazev
     * @return return loadu
     */
    public static Object load(String nazev) {
        Object o = null;

        file = new File("setting" + File.separator + nazev);
        if (!file.exists()) {

            // This fallback path is used only when setting/<nazev> is absent.
            file = new File("setting" + File.separator + "devices" + File.separator + nazev);
            System.out.println("soubor nalezen");
        }

        // The fallback may be missing too, so the result is null.
        if (!file.exists()) {
            System.out.println("Soubor neexistuje.");
            return null;

        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new FileInputStream(file));
            try {
                o = ois.readObject();
                ois.close();
            } catch (ClassNotFoundException ex) {
                System.out.println("NENALEZEN" + ex);
            }
        } catch (IOException ex) {
            System.out.println("Soubor nenalezen, " + ex);
        }
        return o;
    }
}
