package filter;

public final class BandPass extends IIRFilter {

  private float bw;

  public BandPass(float freq, float bandWidth, float sampleRate) {
    super(freq, sampleRate);
    setBandWidth(bandWidth);
  }

  /**
   * Sets this filter's bandwidth to bw.
   *
   * @param bandWidth
   *            the desired bandwidth in Hz
   */
  private void setBandWidth(float bandWidth) {
    // Stored as a fraction of the sample rate. For example, 10 Hz at 250 Hz gives 0.04, so R = 1 -
    // 3 * 0.04 = 0.88.
    bw = bandWidth / getSampleRate();
    calcCoeff();
  }

  /**
   * Returns the bandwidth currently being used by this filter.
   *
   * @return this filter's bandwidth in Hz
   */
  public float getBandWidth() {
    return bw * getSampleRate();
  }

  @Override
  protected void calcCoeff() {
    // A bandwidth of a third of the sample rate or more makes R zero or negative.
    float R = 1 - 3 * bw;
    float fracFreq = getFrequency() / getSampleRate();
    float T = 2 * (float) Math.cos(2 * Math.PI * fracFreq);
    float K = (1 - R * T + R * R) / (2 - T);

    a = new float[]{1 - K, (K - R) * T, R * R - K};
    b = new float[]{R * T, -R * R};
  }

}
