/*
 * Computes coefficients from x = exp(-2π·freq/sampleRate): a holds (1+x)/2 and its negative, and b
 * holds x.
 */
package filter;

public final class HP extends IIRFilter {

  public HP(float freq, int sampleRate) {
    super(freq, sampleRate);
  }

  @Override
  protected void calcCoeff() {
    float fracFreq = getFrequency() / getSampleRate();
    float x = (float) Math.exp(-2 * Math.PI * fracFreq);

    a = new float[]{(1 + x) / 2, -(1 + x) / 2};
    b = new float[]{x};
  }
}
