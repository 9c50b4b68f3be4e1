package filter;

import java.util.Arrays;

/**
 * Base of the IIR filters: y[n] = a[0]x[n] + a[1]x[n-1] + ... + b[0]y[n-1] +
 * b[1]y[n-2] + ...
 */
public abstract class IIRFilter {

  protected float[] a;
  protected float[] b;

  private final float frequency;
  private final float sampleRate;

  /**
   * The coefficients are computed here, so a subclass has them without calling
   * calcCoeff itself.
   *
   * @param frequency
   *            the cutoff or centre frequency in Hz
   * @param sampleRate
   *            the sample rate of the filtered signal in Hz
   */
  public IIRFilter(float frequency, float sampleRate) {
    this.frequency = frequency;
    this.sampleRate = sampleRate;
    calcCoeff();
  }

  protected abstract void calcCoeff();

  public float getFrequency() {
    return frequency;
  }

  public float getSampleRate() {
    return sampleRate;
  }

  public float[] getCoefA() {
    return a;
  }

  public float[] getCoefB() {
    return b;
  }

  public void printCoeff() {
    System.out.println("a: " + Arrays.toString(a) + " b: " + Arrays.toString(b));
  }
}
