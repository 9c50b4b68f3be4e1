package interfaces;

import data.Device;

/**
 * Zmena pripojeneho zarizeni.
 */
public interface IDeviceChange {

    /**
     * Pripoji zarizeni podle jeho jmena.
     *
     * @param device zarizeni
     */
    void setDeviceData(Device device);
}
