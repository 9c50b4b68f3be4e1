/*
 * Handles IHub and IDeviceChange requests on top of a Hub. It connects a file or a named device
 * through the Hub's acquisition object, streams raw, quality and spectrum data, and checks logins.
 * Each start call follows the same order: it installs the Hub's fan-out listener on the source,
 * builds a new sender whose timer batches values, registers that sender's listener, and only then
 * starts the source. Each stop call removes the stored listener and cancels the stored sender's
 * timer, so it must follow its start. Login outcomes and logoffs are sent through Installer's
 * static communicator as CONTROL messages naming an IUserLoginNotif method.
 */
package hub;

import communication.EDFplusReader;
import communication.File.EDFplus.EDFHeader;

import dao.PersonnelDao;

import data.Device;
import data.DeviceInfo;
import data.KeyValuePair;
import data.SpectrumSetting;

import lanleZo.QualityListener;
import lanleZo.RawListener;

import entities.Personnel;

import interfaces.IDeviceChange;
import interfaces.IHub;
import interfaces.IUserLoginNotif;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.openide.util.Exceptions;

import protocol.Message;
import protocol.MessageType;

import signalProcess.SpectrumListener;

import utils.Utils;

public class HubController implements IHub, IDeviceChange {

        private final Hub hub;
        /**
         * Holds the listener from the last start call, so the matching stop can remove that same
         * instance from the Hub.
         */
        private RawListener rawListener;
        private QualityListener qualityListener;
        private SpectrumListener spectrumListener;

        /**
         * Senders are kept so that stop calls can cancel their timers. A cancelled sender is not
         * reused, because the next start builds a new one.
         */
        private RawDataSender rds;
        private QualityDataSender qds;
        private SpectrumDataSender sds;

        public HubController(Hub hub) {
            this.hub = hub;
        }

        /**
         * Vrati podporovana zarizeni.
         *  @return pole zarizeni
         */
        @Override
        public Device[] getDevices() {
            // There are 14 labels, matching the channel count of 14 passed to the single Device
            // below.
            String[] names = new String[]{"AF3", "F7", "F3", "FC5", "T7", "P7", "O1", "O2", "P8", "T8", "FC6", "F4", "F8", "AF4"};
            Device[] devices = new Device[]{new Device("Emotive", 14, 128, names)};
            return devices;
        }

        @Override
        public DeviceInfo connectFile(String filename) {
            File file = new File(filename);
            try {
                // A false return from connect and an IOException both end in null, so the caller
                // cannot tell the two apart.
                if (!hub.lanleZo.connect(file)) {
                    return null;
                }
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
                return null;
            }
            List<KeyValuePair<String, String>> deviceInformation = new ArrayList<KeyValuePair<String, String>>();
            // Header details are added only when the connection is an EDFplusReader. For any other
            // source the DeviceInfo carries an empty list.
            if (hub.lanleZo.comunication instanceof EDFplusReader) {
                EDFplusReader edf = ((EDFplusReader) hub.lanleZo.comunication);
                EDFHeader h = edf.getEdf().getHeader();
                // The status reads Valid only when the header id code, trimmed of spaces, is
                // exactly "0".
                String status = edf.getEdf().getHeader().getIdCode().trim().equals("0") ? "Valid" : "Not valid";
                deviceInformation.add(new KeyValuePair<String, String>("Status", status));
                deviceInformation.add(new KeyValuePair<String, String>("SubjectID", h.getSubjectID()));
                deviceInformation.add(new KeyValuePair<String, String>("RecordingID", h.getRecordingID()));
                deviceInformation.add(new KeyValuePair<String, String>("Start Date", h.getStartDate()));
                deviceInformation.add(new KeyValuePair<String, String>("Start Time", h.getStartTime()));
                // Numeric header values become strings by concatenation with the empty string.
                deviceInformation.add(new KeyValuePair<String, String>("Bytes In Header", "" + h.getBytesInHeader()));
                deviceInformation.add(new KeyValuePair<String, String>("Format Version", h.getFormatVersion()));
                deviceInformation.add(new KeyValuePair<String, String>("Number Of Records", "" + h.getNumberOfRecords()));
                deviceInformation.add(new KeyValuePair<String, String>("Duration Of Records", "" + h.getDurationOfRecords()));
                deviceInformation.add(new KeyValuePair<String, String>("Number Of Channels", "" + h.getNumberOfChannels()));
            }

            // The device is the one the acquisition object holds after the connect call.
            return new DeviceInfo(hub.lanleZo.device, deviceInformation);
        }

        /**
         * Pripoji zarizeni podle jeho jmena.
         *
         * @param device
         */
        @Override
        public void setDeviceData(Device device) {
            // A null device is ignored. An IOException is only printed, so the caller gets no sign
            // of failure.
            if (device != null) {
                try {
                    hub.lanleZo.connect(device.getName());
                } catch (IOException ex) {
                    Exceptions.printStackTrace(ex);
                }
            }
        }

        @Override
        public void setSpectrumSetting(SpectrumSetting spectrumSetting) {
            System.out.println("SETTINGS SET");
            hub.specCal.setSpectrumSetting(spectrumSetting);
        }

        @Override
        public void startCollectingRaw() {
            System.out.println("------------");
            System.out.println("Start Raw sending");
            System.out.println("------------");
            // The fan-out must be installed before startRaw, or samples never reach the Hub's
            // listener list.
            hub.setRawListener();
            rds = new RawDataSender(hub);
            // Creating the listener also starts the sender's 20 ms timer, so sends begin before
            // the source is started.
            rawListener = rds.createRawListener(rawListener);
            hub.addRawListener(rawListener);
            hub.lanleZo.comunication.startRaw();
        }

        @Override
        public void stopCollectingRaw() {
            System.out.println("------------");
            System.out.println("Stop Raw sending");
            System.out.println("------------");
            // Only the raw stop calls die on the communication. The quality and spectrum stops
            // just detach their listener and cancel their timer.
            hub.lanleZo.comunication.die();
            hub.removeRawListener(rawListener);
            // Passing true cancels the timer, which stops the periodic sends.
            rds.isPaused(true);
        }

        @Override
        public void startCollectingQuality() {
            System.out.println("------------");
            System.out.println("Start Quality sending");
            System.out.println("------------");
            hub.setQualityListener();
            qds = new QualityDataSender(hub);
            qualityListener = qds.createQualityListener(qualityListener);
            hub.addQualityListener(qualityListener);
            hub.lanleZo.comunication.startQuality();
        }

        @Override
        public void stopCollectingQuality() {
            System.out.println("------------");
            System.out.println("Stop Quality sending");
            System.out.println("------------");
            // The quality source is not stopped here. Only the Hub's forwarding to this sender
            // ends.
            hub.removeQualityListener(qualityListener);
            qds.isPaused(true);
        }

        @Override
        public void startCollectingSpectrum() {
            System.out.println("------------");
            System.out.println("Start Spectrum sending");
            System.out.println("------------");
            hub.setSpectrumListener();
            sds = new SpectrumDataSender(hub);
            spectrumListener = sds.createSpectrumListener(spectrumListener);
            hub.addSpectrumListener(spectrumListener);
            // Spectrum data is started through the spectrum calculator rather than the
            // communication object.
            hub.specCal.startCollectRaw();

        }

        @Override
        public void stopCollectingSpectrum() {
            System.out.println("------------");
            System.out.println("Stop Spectrum sending");
            System.out.println("------------");
            hub.removeSpectrumListener(spectrumListener);
            sds.isPaused(true);
        }

        @Override
        public void pauseCollecting(boolean isPaused) {
            if (isPaused) {
                // Pause and play go to the communication. The senders' timer tasks check isPause
                // and skip their sends meanwhile.
                hub.lanleZo.comunication.pause();
            } else {
                hub.lanleZo.comunication.play();
            }
        }

        /**
         * Overi heslo uzivatele a odesle zpravu o uspesnem prihlaseni nebo o
         * chybe prihlaseni.
         *
         * @param idPersonnel
         * @param password
         */
        @Override
        public void logIn(int idPersonnel, String password) {
            Personnel user = PersonnelDao.readPersonnel(idPersonnel);
            // The typed password goes through Utils.cryptPassword, and the result must equal the
            // stored pwd exactly (compareTo returns 0).
            String encoded = Utils.cryptPassword(password);
            Message message = null;
            // An unknown id, where readPersonnel gives null, takes the error branch just like a
            // wrong password.
            if (user != null && user.getPwd().compareTo(encoded) == 0) {
                message = new Message(IUserLoginNotif.class.getName(), MessageType.CONTROL, IUserLoginNotif.Method.userLoggedIn.name(), new Object[]{user});
            } else {
                // chybne prihlaseni nese jen id, ne zaznam pracovnika
                Personnel requested = new Personnel();
                requested.setIdPersonnel(idPersonnel);
                message = new Message(IUserLoginNotif.class.getName(), MessageType.CONTROL, IUserLoginNotif.Method.userLoginError.name(), new Object[]{requested});
            }
            // kratka pauza pred odeslanim zpravy
            try {
                Thread.sleep(350);
            } catch (InterruptedException ex) {
                Exceptions.printStackTrace(ex);
            }
            // Sending uses the static communicator, which Installer.restored sets; before that it
            // is null.
            Installer.getCommunicator().send(message);
        }

        public void logOff(int idPersonnel) {
            // No password check is made. Whatever readPersonnel returns for the id is sent as the
            // only argument.
            Personnel user = PersonnelDao.readPersonnel(idPersonnel);
            Message message = new Message(IUserLoginNotif.class.getName(), MessageType.CONTROL, IUserLoginNotif.Method.userLoggedOff.name(), new Object[]{user});
            Installer.getCommunicator().send(message);
        }
    }
