/*
 * Computes statistics of a float array sorted ascending: extremes, mean, population variance,
 * standard deviation, quantiles and interquartile range. Each public method gets a raw float,
 * mostly from a najdi helper, and returns it as text through round.
 */
package datamanipulation;

public class GeneralParameters {

    /**
     * Index 0 holds the minimum only when the array is sorted, and an empty array throws
     * ArrayIndexOutOfBoundsException.
     */
    public String min(float[] poleSort) {
        float min = poleSort[0];
        return round(min);
    }

    public String max(float[] poleSort) {
        float max = poleSort[poleSort.length - 1];
        return round(max);
    }

    public String getSmerodatnaOdchylka(float[] poleSort) {
        float smerodatnaOdchylka = 0;
        smerodatnaOdchylka = (float) Math.sqrt(najdiRozptyl(poleSort));
        return round(smerodatnaOdchylka);
    }

    public String getStredniHodnotu(float[] poleSort) {
        float strhod = najdiStredniHodnotu(poleSort);
        return round(strhod);
    }

    public String getRozptyl(float[] poleSort) {
        float rozptyl = najdiRozptyl(poleSort);
        return round(rozptyl);
    }

    public String getKvantil(float[] poleSort, int percent) {
        float kvantil = najdiKvartil(poleSort, percent);
        return round(kvantil);
    }

    public String Kvartil(float[] poleSort) {
        float meziKvantil = najdiKvartil(poleSort, 75) - najdiKvartil(poleSort, 25);
        return round(meziKvantil);
    }

    /**
     * Rounding goes through an int: 3.14159 becomes 314.159, Math.round gives 314, and dividing by
     * 100 gives 3.14.
     */
    public String round(float round) {
        round = Math.round(round*100);
        round=round/100;
        return Float.toString(round);
    }

    public float najdiKvartil(float[] poleSort, int percent) {
        float kvantil = 0;
        int k = 0;

        // The int division truncates before Math.round. For 8 values at 25 percent, 8*25/100 is 2,
        // so indices 1 and 2 are averaged. For 7 values at 75 percent, 8*75/100 is 6, so index 5
        // is used.
        if (poleSort.length % 2 == 0) {
            // sudy
            // k stays within 1 and length - 1, so both values exist for a small percent or 100
            k = Math.max(1, Math.min(Math.round(poleSort.length *percent  / 100), poleSort.length - 1));
            kvantil = (poleSort[k - 1] + poleSort[k]) / 2;
        } else {
            // lichy
            k = Math.max(1, Math.min(Math.round((poleSort.length + 1) *percent / 100), poleSort.length));
            kvantil=poleSort[k - 1];

        }

         return kvantil;
    }

    public float najdiStredniHodnotu(float[] poleSort) {
        float strhod = 0;
        float suma = 0;

        for (int j = 0; j < poleSort.length; j++) {
            suma += poleSort[j];
        }

        strhod = suma / poleSort.length;

        return strhod;
    }

    public float najdiRozptyl(float[] poleSort) {
        float rozptyl = 0;
        float prvek = 0;
        float suma = 0;
        float strhod = najdiStredniHodnotu(poleSort);

        for (int j = 0; j < poleSort.length; j++) {
            prvek = (float) Math.pow((strhod - poleSort[j]), 2);
            suma += prvek;
        }

        // This divides by n, not n-1. For example, {1,3} has mean 2 and variance 1.
        rozptyl = suma / poleSort.length;

        return rozptyl;
    }

}
