/*
 * Holds one parsed text file: its id, its rate and its values, with the value list starting empty.
 */
package communication.File.TXT;

import java.util.ArrayList;

public class TXTSignal {

    protected String idCode = null;
    protected int rate = 0;
    protected ArrayList<Double> valuesInUnits = new ArrayList<Double>();

}
