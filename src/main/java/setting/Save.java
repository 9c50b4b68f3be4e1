package setting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 *trida saveuje do souboru
 */
public class Save  {

    /**
     * metoda na saveu
     * 
     * @param folder slozka kam save
     * @param nazev nazev pod jakym savenout
     * @param o datata co savenout
     */
    public static void save(String folder, String nazev, Object o) {
        
        try {
             File dir = new File(folder);
             
            if (!dir.exists()) {
                if (dir.mkdirs()) {
                    System.out.println("Vytvořena složka");
                }
            }
             
             File  file = new File(dir.getPath()+File.separator+nazev);
           
            try  ( ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(file.getAbsolutePath()))) {
                oos.writeObject(o);
            }
        } catch (IOException ex) {
            System.out.println("vyjimka "+ex);
        }
    }
}
