package eeg;

/**
 * Plain holder of artefact statistics. Public fields and setters reach the same values, and length
 * is stored as given rather than taken from data.
 */
public class Artefakt {
  /**
   * Délka artefaktu v počtu vzorků
   */
  public int length;
  /**
   * průměrná hodnota
   */
  public float mean;
  /**
   * průměrná frekvence artefaktu
   */
  public float frequencyMean;
  /**
   *minimální hodnota
   */
  public float min;
  /**
   * maximální hodnota
   */
  public float max;
  /**
   * střední hodnota
   */
  public float strHodnota;
  /**
   *směrodatula odchylka
   */
  public float strOdchylka;
  /**
   * rozptyl
   */
  public float rozptyl;
  /**
   * Směrodatná odchylka
   */
  public float smerodatnaOdchylka;
  /**
   * Průměrná absolutní amplituda
   */
  public float amplitudeAbsMean;
  /**
   * globální data objektu
   */
  private float[] data;
  /**
   *absolutní hodnota delty v artefaktu
   */
  public float deltaAbs;
  /**
   * absolutní hodnota théta v artefaktu
   */
  public float thetaAbs;
  /**
   * absolutní hodnota alfa v artefaktu
   */
  public float alphaAbs;
  /**
   * absolutní hodnota beta v artefaktu
   */
  public float betaAbs;
  /**
   * relativní hodnota deltaoci v artefaktu
   */
  public float deltaRelative;
  /**
   * rekativní hodnota theta v artefaktu
   */
  public float thetaRelative;
  /**
   * relativní hodnota alfa rytmu
   */
  public float alphaRelative;
  /**
   * relativní hodnota beta rytmu
   */
  public float betaRelative;

  /**
   * iniciace artefaktu
   * @param lengthIn délka v počtu vzorků
   * @param dataIn data
   * @param nameIn popisek artefaktu
   */
  public Artefakt(int lengthIn, float[] dataIn, String nameIn) {
    length = lengthIn;
    // Keeps the caller's array itself, so later changes to that array show through getData.
    data = dataIn;
    name = nameIn;
  }
  /**
   * popisek artefaktu
   */
  public String name;

  public void setFrequencyMean(float frequencyMeanIn) {
    frequencyMean = frequencyMeanIn;
  }

  /**
   * Returns the float field widened to double.
   */
  public double getFrequencyMean() {
    return frequencyMean;
  }

  public void setMean(float meanIn) {
    mean = meanIn;
  }

  public float getMean() {
    return mean;
  }

  public float[] getData() {
    return data;
  }

  public void setData(float[] dataIn) {
    data = dataIn;
  }

  /**
   * Smazání dat objektu
   */
  public void clearData() {
    // After this, getData returns null until setData is called.
    data = null;
  }

  public void setMin(float minIn) {
    min = minIn;
  }

  public void setMax(float maxIn) {
    max = maxIn;
  }

  public void setRozptyl(float rozptylIn) {
    rozptyl = rozptylIn;
  }
}
