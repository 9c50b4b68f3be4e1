package communication.File.EDFplus;

import java.util.List;

/**
 * Hodnoty signalu EDF souboru ve fyzikalnich jednotkach, jeden seznam na
 * kanal.
 */
public class EDFSignal {

    protected List<Double>[] valuesInUnits;

    public List<Double>[] getValuesInUnits() {
        return valuesInUnits;
    }

    /**
     * Pocet hodnot a prvnich nekolik hodnot kazdeho kanalu.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("EDFSignal:");
        for (int i = 0; i < valuesInUnits.length; i++) {
            List<Double> values = valuesInUnits[i];
            sb.append("\n channel ").append(i).append(": ").append(values.size()).append(" values ")
                    .append(values.subList(0, Math.min(10, values.size())));
        }
        return sb.toString();
    }
}
