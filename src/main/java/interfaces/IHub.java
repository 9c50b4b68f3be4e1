package interfaces;

import data.Device;
import data.DeviceInfo;
import data.SpectrumSetting;

/**
 * Sluzba modulu hub: pripojeni zarizeni nebo souboru, sber raw dat, kvality a spektra a
 * prihlaseni uzivatele. Data a oznameni posila modul zpravami pres Communicator.
 */
public interface IHub {

    Device[] getDevices();

    DeviceInfo connectFile(String filename);

    void setSpectrumSetting(SpectrumSetting spectrumSetting);

    void startCollectingRaw();

    void stopCollectingRaw();

    void startCollectingQuality();

    void stopCollectingQuality();

    void startCollectingSpectrum();

    void stopCollectingSpectrum();

    void pauseCollecting(boolean isPaused);

    void logIn(int idPersonnel, String password);
}
