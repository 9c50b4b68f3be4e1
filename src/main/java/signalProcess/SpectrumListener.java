/*
 * Receives each spectrum, with its channel index and time in milliseconds.
 */
package signalProcess;

import data.SpectrumData;

public interface SpectrumListener {
    void spectrumUpdate(long timestamp, SpectrumData spectrum , int iPos); 
}
