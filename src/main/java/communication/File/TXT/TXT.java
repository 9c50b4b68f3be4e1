/*
 * Loads a multi-channel recording kept as one text file per channel. From a chosen file it gathers
 * the sibling files that share its name prefix and parses each into a TXTSignal. The results go
 * into three parallel arrays indexed by channel. readTxts is the entry point; each call replaces
 * the arrays already held, and the getters return those arrays themselves rather than copies.
 */
package communication.File.TXT;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class TXT {

    protected String[] channelNames;
    protected int[] rate;
    protected ArrayList<Double>[] valuesInUnits = null;
    protected int numberOfChannels = 0;

    public TXT(int numberOfChannel) {
        this.numberOfChannels = numberOfChannel;
    }

    public TXT() {
    }

    /**
     * Expects a header line such as "EMG1 rate:250Hz": the id is the first space-separated token
     * ("EMG1"), and the rate is the text after the first colon minus its last two characters
     * ("250Hz" gives 250). Every later line must parse as one double. The reader is closed here.
     */
    private TXTSignal readTxt(BufferedReader r) throws IOException {
        TXTSignal signal = new TXTSignal();
        String line;
        line = r.readLine();
        signal.idCode = line.trim().split(" ")[0];
        String tmp = line.trim().split(":")[1];
        // tmp is not trimmed, so "rate: 250Hz" leaves " 250" and Integer.valueOf throws
        // NumberFormatException.
        signal.rate = Integer.valueOf(tmp.substring(0, tmp.length() - 2));
        while ((line = r.readLine()) != null) {
            signal.valuesInUnits.add(Double.valueOf(line));
        }
        r.close();
        return signal;
    }

    /**
     * Keeps the files in the parent folder whose lowercased name ends in "txt" and starts with the
     * selected name's text before its first underscore, lowercased as well. Listing
     * order is unspecified and sets channel order.
     */
    private File[] findfiles(File file) {
        File[] files = file.getParentFile().listFiles(new FileFilter() {
            String fileExt = "txt";

            @Override
            public boolean accept(File pathname) {
                // Example: selecting "rec_ch1.txt" gives prefix "rec", so "rec_ch2.TXT",
                // "record.txt" and the selected file itself all match; the suffix test has no dot,
                // so "rec_notestxt" matches too.
                if (pathname.getName().toLowerCase().endsWith(fileExt) && pathname.getName().toLowerCase().startsWith(file.getName().split("_")[0].toLowerCase())) {
                    return true;
                }
                return false;
            }
        });
        return files;
    }

    private boolean readFiles(File[] files) throws IOException {
        //spocitam celkopu velikost vsech souboru v mb
        System.out.println("Load: ");
        float size = 0;
        for (int i = 0; i < files.length; i++) {
            System.out.println("File: " + files[i].getName() + " - " + files[i].length() / 1024.0f / 1024.0f + " MB");
            size += (files[i].length() / 1024.0f / 1024.0f);
        }

        // Every array is sized to the file count and filled at the same index, so channelNames[i],
        // rate[i] and valuesInUnits[i] all describe files[i].
        numberOfChannels = files.length;
        // A raw array is used because Java cannot create an array of a generic type.
        valuesInUnits = new ArrayList[numberOfChannels];
        channelNames = new String[numberOfChannels];
        rate = new int[numberOfChannels];
        
        float nacteno = 0;
        for (int i = 0; i < files.length; i++) {
            TXTSignal tmp = readTxt(new BufferedReader(new FileReader(files[i])));
            valuesInUnits[i] = tmp.valuesInUnits;
            channelNames[i] = tmp.idCode;
            rate[i]=tmp.rate;
            nacteno += (files[i].length() / 1024.0f / 1024.0f);
            System.out.println("File :" + channelNames[i] + " load. " + (100*nacteno / size) + " %.");
        }

        // Both loops add the same sizes in the same order, so the ratio is exactly 1 once every
        // file is read; with no files, or only empty ones, size is 0, the ratio is NaN and the
        // result is false.
        if (nacteno / size == 1) {
            return true;
        }
        return false;
    }

    public boolean readTxts(File file) throws IOException {
        return readFiles(findfiles(file));
    }

    public String[] getChannelNames() {
        return channelNames;
    }

    public void setChannelNames(String[] channelNames) {
        this.channelNames = channelNames;
    }

    public int[] getRate() {
        return rate;
    }

    public void setRate(int[] rate) {
        this.rate = rate;
    }

    public ArrayList<Double>[] getValuesInUnits() {
        return valuesInUnits;
    }

    public void setValuesInUnits(ArrayList<Double>[] valuesInUnits) {
        this.valuesInUnits = valuesInUnits;
    }

    public int getNumberOfChannels() {
        return numberOfChannels;
    }

    public void setNumberOfChannels(int numberOfChannels) {
        this.numberOfChannels = numberOfChannels;
    }
}
