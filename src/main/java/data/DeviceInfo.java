package data;

import java.io.Serializable;
import java.util.List;

/**
 * Pripojene zarizeni a informace o nem (napr. z hlavicky EDF souboru).
 */
public class DeviceInfo implements Serializable {

    private final Device device;
    private final List<KeyValuePair<String, String>> info;

    public DeviceInfo(Device device, List<KeyValuePair<String, String>> info) {
        this.device = device;
        this.info = info;
    }

    public Device getDevice() {
        return device;
    }

    public List<KeyValuePair<String, String>> getInfo() {
        return info;
    }
}
