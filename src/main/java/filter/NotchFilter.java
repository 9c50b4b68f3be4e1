package filter;

public final class NotchFilter extends IIRFilter {

  private float bw;

  public NotchFilter(float freq, float bandWidth, float sampleRate) {
    super(freq, sampleRate);
    setBandWidth(bandWidth);
  }

  /**
   * Sets the bandwidth of this filter.
   *
   * @param b
   *            the desired bandwidth in Hz
   */
  private void setBandWidth(float b) {
    // Uses the same normalisation as BandPass, and the coefficients are recomputed at once.
    bw = b / getSampleRate();
    calcCoeff();
  }

  /**
   * Returns the bandwidth being used by this filter.
   *
   * @return this filter's bandwidth in Hz
   */
  public float getBandWidth() {
    return bw * getSampleRate();
  }

  @Override
  protected void calcCoeff() {
    float fracFreq = getFrequency() / getSampleRate();

    float R = 1 - 3 * bw;
    float T = 2 * (float) Math.cos(2 * Math.PI * fracFreq);
    float K = (1 - R * T + R * R) / (2 - T);

    // The K, -K*T, K numerator places zeros at the centre frequency. For example, 50 Hz at 250 Hz
    // gives T = 2cos(72°) ≈ 0.618.
    a = new float[]{K, -K * T, K};
    b = new float[]{R * T, -R * R};
  }
}
