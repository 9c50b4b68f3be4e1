/*
 * Holds a JTransforms DoubleFFT_1D field, which the empty constructor leaves null.
 */
package filter;

import edu.emory.mathcs.jtransforms.fft.DoubleFFT_1D;

public class MyFFT {

  DoubleFFT_1D fft;
 
  public MyFFT() {
  }
}
