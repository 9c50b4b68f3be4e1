package Storage;

import java.util.ArrayList;

/**
 * Growable list of one channel's samples, kept in arrival order.
 */
public class Channel {
    private ArrayList<Double> data; //realne data

    public Channel(int initialCapacity) { //konstruktor
        data = new ArrayList<>(initialCapacity);
    }

    public void increaseCapacityBy(int capacity) { //navysenie kapacity o capacity
        data.ensureCapacity(data.size() + capacity);
    }

    public void addData(double real) { //vlozenie realnych dat
        data.add(real);
    }

    public int getSize() { //vrati pocet ulozenych hodnot
        return data.size();
    }

    /**
     * Returns the live internal list, not a copy, so changes made by the caller change this
     * channel.
     */
    public ArrayList<Double> getData() { //vrati realne data
        return data;
    }

    public Double[] getDoubleArrayData() { //vrati realne data typu Double[]
        return data.toArray(new Double[0]);
    }

    /**
     * Returns the newest n values, oldest first. With n or fewer stored, they are copied from
     * index 0 and the rest stays 0. With none stored, the result is {0} whatever n is.
     */
    public double[] getLastNNumber(int n) { // vrati n hodnot zo zaznamu
        double[] pole = new double[n];
        if (data.isEmpty()) {
            double[] nula = {0};
            return nula;
        } else {
            if (data.size() > pole.length) {
                for (int i = 0; i < pole.length; i++) {
                    pole[i] = data.get((data.size() - pole.length) + i);
                }
            } else {
                for (int i = 0; i < data.size(); i++) {
                    pole[i] = data.get(i);
                }
            }
        }

        return pole;
    }


    public void clear() { // vycistenie zazname
        data.clear();
    }

    /**
     * Every value is followed by ";", including the last; an empty channel gives "".
     */
    @Override
    public String toString() { // "vypis" realnych dat
        String text = "";
        for (int i = 0; i < data.size(); i++) {
            text += String.valueOf(data.get(i));
            text += ";";
        }
        return text;
    }
}
