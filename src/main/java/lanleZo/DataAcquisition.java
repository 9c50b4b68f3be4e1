package lanleZo;

import communication.Edk.EmotivEEG;
import communication.FileReader;
import communication.IComunication;
import communication.TCPIPCommunicator;

import data.Device;

import detectionError.DetectionLanleZo;

import hub.Hub;
import hub.State;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import storage.Strings;

/**
 * Class which is abstraction of all type of the devices
 *
 */
public class DataAcquisition implements Strings {

    /**
     * Representation of work device where configuration is saved, data is
     * transmitted and recorded.
     */
    public Device device;
    /**
     * Representation of connected device. Particular communication class is
     * represented
     */
    public IComunication comunication;
    /**
     * Hub instance to note status changes
     */
    private Hub hub = null;


    /**
     * The hub receives CONNECT or ERRORCONNECT after every connect attempt.
     */
    public DataAcquisition(Hub hub) {
        this.hub = hub;
    }

    /**
     * Set RawListner to IcomunicationDevice.
     *
     * @param rawListener
     */
    public void setRawListener(RawListener rawListener) {
        // Only valid after a connect call has set the communication object.
        this.comunication.setRawListener(rawListener);
    }

    /**
     * Set QualityListner to IcomunicationDevice.
     *
     * @param qualityListener
     */
    public void setQualityListener(QualityListener qualityListener) {
        // Like setRawListener, this needs a prior connect.
        this.comunication.setQualityListener(qualityListener);
    }

    /**
     * Create specific type of connection. Status is set to Hub. In case of
     * successful connection, device instance is taken over from the
     * communication class.
     *
     * @param deviceName method of the connection
     * @return if the connection was succeed
     */
    public boolean connect(String deviceName) throws IOException {

        // Only "Emotive" and "standard19" create a new communication object. Any other name keeps
        // the previous one; before the first connect there is none and the connect fails.
        switch (deviceName) {

            case "Emotive":
                comunication = new EmotivEEG();

                break;
            case "standard19":
                comunication = new TCPIPCommunicator();
                break;
            default:
                break;
        }
        // The device is replaced only on success, so a failed attempt keeps the earlier device
        // while the hub reports the error.
        if (comunication != null && comunication.connect()) {
            hub.setState(State.CONNECT);
            device = comunication.getDevice();
            return true;
        } else {
            hub.setState(State.ERRORCONNECT);
            //save status error
            Logger.getLogger(DetectionLanleZo.class.getName()).log(Level.SEVERE, " Connection to: " + deviceName + "was not succeed.");
            return false;
        }

    }

    /**
     * Read file, create specific type of connection. Status is set to Hub.
     * In case of successful connection, device instance is taken over from
     * the communication class.
     *
     * @param selectedFile method of the connection
     * @return if the connection was succeed
     */
    public boolean connect(File selectedFile) throws IOException {

        // The returned communication object is used exactly like a live connection below, with the
        // same hub states and device handover. A file of an unknown type has none and fails.
        comunication = FileReader.chooseFile(selectedFile);


        if (comunication != null && comunication.connect()) {
            hub.setState(State.CONNECT);
            device = comunication.getDevice();
            return true;
        } else {
            //save status error
            hub.setState(State.ERRORCONNECT);
            Logger.getLogger(DetectionLanleZo.class.getName()).log(Level.SEVERE, " Reading file : " + selectedFile + "was not succeed.");

            return false;
        }

    }
}
