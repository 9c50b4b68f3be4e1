package hub;

import data.SpectrumData;

import lanleZo.DataAcquisition;
import lanleZo.QualityListener;
import lanleZo.RawListener;

import detectionError.DetectionLanleZo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import signalProcess.SpectrumCaltulation;
import signalProcess.SpectrumListener;

import storage.Strings;

/**
 * Centrální správcovská instance modulu Hub
 *
 */
public class Hub implements Strings {

    public DataAcquisition lanleZo;
    public SpectrumCaltulation specCal;
    /**
     * Detekce chyb v komunikaci pro data z acquisition.
     */
    public DetectionLanleZo dda = null;
    /**
     * List s raw posluchači{@link RawListener}.
     *
     */
    private List<RawListener> rawListener;
    /**
     * List s quality posluchači{@link QualityListener}.
     *
     */
    private List<QualityListener> qualityListener;
    /**
     * List s spektrum posluchači{@link SpectrumListener}.
     *
     */
    private List<SpectrumListener> spectrumListener;
    /**
     * Stav ve kterem se program nachazi.
     *
     */
    private State state = State.START;

    /**
     * Konstruktor vytvori prvni instance.
     *
     */
    public Hub() {
        rawListener = new CopyOnWriteArrayList<RawListener>();
        qualityListener = new CopyOnWriteArrayList<QualityListener>();
        spectrumListener = new CopyOnWriteArrayList<SpectrumListener>();
        lanleZo = new DataAcquisition(this);
        specCal = new SpectrumCaltulation(this);
        dda = new DetectionLanleZo(this);

    }

    /**
     * Listener pridava objektum rawListener raw interface, takze kdyz se
     * synchonizuje vlakna dostanou data interface.
     *
     */
    public void setRawListener() {
        lanleZo.setRawListener(new RawListener() {
            @Override
            public void rawUpdate(long lTimeStemp, double fRaw, int iPos) {
                if (rawListener != null) {
                    for (RawListener listener : rawListener) {
                        listener.rawUpdate(lTimeStemp, fRaw, iPos);
                    }
                }
            }
        });

    }

    /**
     * Listener pridava objektum qualityListener quality interface, takze kdyz
     * se synchonizuje vlakna dostanou data interface.
     *
     */
    public void setQualityListener() {
        lanleZo.setQualityListener(new QualityListener() {
            @Override
            public void qualityUpdate(long lTimeStemp, float fQuality, int iPos) {
                if (qualityListener != null) {
                    for (QualityListener listener : qualityListener) {
                        listener.qualityUpdate(lTimeStemp, fQuality, iPos);
                    }
                }
            }
        });
    }

    /**
     * Listener pridava objektum spectrumListener spectrum interface, takze kdyz
     * se synchonizuje vlakna dostanou data interface.
     *
     */
    public void setSpectrumListener() {
        specCal.setSpectrumListener(new SpectrumListener() {
            @Override
            public void spectrumUpdate(long lTimeStemp, SpectrumData spectrum, int iPos) {
                if (spectrumListener != null) {
                    for (SpectrumListener listener : spectrumListener) {
                        listener.spectrumUpdate(lTimeStemp, spectrum, iPos);
                    }
                }
            }
        });
    }

    public void addRawListener(RawListener rawListener) {
        this.rawListener.add(rawListener);
    }

    public void removeRawListener(RawListener rawListener) {
        this.rawListener.remove(rawListener);
    }

    public void addQualityListener(QualityListener qualityListener) {
        this.qualityListener.add(qualityListener);
    }

    public void removeQualityListener(QualityListener qualityListener) {
        this.qualityListener.remove(qualityListener);
    }

    public void addSpectrumListener(SpectrumListener spectrumListener) {
        this.spectrumListener.add(spectrumListener);
    }

    public void removeSpectrumListener(SpectrumListener spectrumListener) {
        this.spectrumListener.remove(spectrumListener);
    }

    /**
     * @return Stav, ve kterem se program nachazi :(START,
     * WAITFORCONNECTION,CONNECT, ERRORCONNECT, ERRORCOMTIME,
     * WARNINGCOMSAMPLING,WARNINGOMOUTOFRANGE)
     */
    public State getState() {
        return state;
    }

    /**
     * Nastaveni stavu rozbehnutosti programu
     *
     * @param state
     */
    public synchronized void setState(State state) {
        this.state = state;
    }
}
