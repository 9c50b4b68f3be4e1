/*
 * Plays back a binary recording as if it came from a live device: the constructor parses the fixed
 * 32-byte header and the extended header for channel names, builds a Device, then reopens the file
 * as a FileChannel positioned at the sample data. Each frame holds one signed little-endian 16-bit
 * value per channel and is scaled by unit and zero. startRaw schedules a FillData timer task at
 * the Device's first period, and each tick reads one frame through the shared ByteBuffer and
 * pushes every channel value to the RawListener until samples_count frames have been counted.
 * pause and play toggle a flag that the task checks on each tick.
 */
package communication;

import data.Device;

import lanleZo.QualityListener;
import lanleZo.RawListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DFileReader implements IComunication {

    RandomAccessFile dfile;
    private boolean isPause = false;
    private Device device = null;
    private String program = "";     //hlavicka
    private char file_type;          //hlavicka
    private int aux_channels_count;  //hlavicka
    private int channels_count;      //hlavicka
    private int sampling_frequency;  //hlavicka
    private long samples_count;      //hlavicka
    private int validation_field;    //hlavicka
    private int unit;                //hlavicka
    private int zero;                //hlavicka
    private int data_org;            //hlavicka
    private int offset_data;         //hlavicka
    private int xhdr_org;            //hlavicka
    private int offset_xhdr;         //hlavicka
    private short TT = (short) 0x54 | (short) 0x54 << 8;
    /**
     * Section ID that readExtendedHeader looks for; it is built low byte first so it compares
     * equal to the value arr2short returns for the two ID bytes read from the file.
     */
    private short CN = (short) 0x43 | (short) 0x4e << 8;
    /**
     * One converted frame, one float per channel; readDataFromChannelsFIS fills and returns this
     * same array on every call, so a caller must copy any values it keeps.
     */
    private float[] actual_data = null;
    private byte[] dfile_sample = new byte[2]; //pole pre ukladanie 16 bitov
    /**
     * Raw bytes of one frame, two per channel, sized in readHeader.
     */
    private byte[] channels_sample; //pole pre tvorbu short
    private String[] channelNames = null;
    private File filein;
    private FileChannel ch;
    private ByteBuffer bb;
    /**
     * Byte size of bb, 32768 bytes per channel, which is 16384 frames of 2 * channels_count bytes;
     * with 2 channels it is 65536 bytes.
     */
    private int bufferSize;
    private FillData fillData;
    private Timer timer = new Timer("dfile");
    private RawListener rawListener;
    private QualityListener qualityListener;
    private boolean stop = false;
    /**
     * Timer period taken from device.getPeriod()[0]; one period serves all channels because the
     * header carries a single sampling frequency.
     */
    private long period;

    /**
     * Order matters: readHeader sets offset_xhdr, offset_data and the frame arrays that
     * readExtendedHeader and setReadingMode rely on. The Device is built only when channel count,
     * frequency and names were all found, otherwise getDevice returns null.
     */
    public DFileReader(File selectedFile) throws IOException {
        filein = selectedFile;
        dfile = new RandomAccessFile(selectedFile, "r");
        readHeader();
        readExtendedHeader();
        if (channels_count != 0 && sampling_frequency != 0 && channelNames != null) {
            device = new Device(selectedFile.getName(), channels_count, sampling_frequency, channelNames);
        }
        try {
            dfile.seek(offset_data);
        } catch (IOException ex) {
            Logger.getLogger(DFileReader.class.getName()).log(Level.SEVERE, null, ex);
        }
        // setReadingMode closes dfile and continues from a separate FileInputStream, so playback
        // reads through readDataFromChannelsFIS.
        setReadingMode();
    }

    private void readHeader() throws IOException {
        // All fields are little-endian: bytes 0-14 program name, 15 type, 16 channel count, 17 aux
        // count, 18-19 frequency, 20-23 sample count, 24 validation, 25 unit, 26-27 signed zero,
        // 28-29 and 30-31 the data and extended header positions.
        byte[] header = new byte[32]; //priestor pre 32 bytovu hlavicku
        dfile.read(header);
        for (int i = 0; i < 15; i++) { //nazov programu
            program += (char) header[i];
        }
        dfile.seek(15);
        file_type = (char) dfile.readByte(); //ulozenie typu suboru
        dfile.seek(16);
        channels_count = dfile.readUnsignedByte(); //read chan_count
        bufferSize = 32768 * channels_count;
        dfile.seek(17);
        aux_channels_count = dfile.readUnsignedByte(); //read aux_chan_count
        dfile.seek(18);
        dfile.readFully(header, 18, 2); //read sample_freq and and transform to int
        sampling_frequency = arr2int(header, 18);
        dfile.seek(20);
        dfile.readFully(header, 20, 4); //read samples_count
        samples_count = arr2long(header, 20);
        dfile.seek(24);
        validation_field = dfile.readUnsignedByte(); //read validation_field
        dfile.seek(25);
        unit = dfile.readUnsignedByte(); //read unit
        dfile.seek(26);
        dfile.readFully(dfile_sample, 0, 2);
        zero = arr2short(dfile_sample, 0);
        dfile.seek(28);
        dfile.readFully(header, 28, 2);
        data_org = arr2int(header, 28);
        dfile.seek(30);
        dfile.readFully(header, 30, 2);
        xhdr_org = arr2int(header, 30);
        // Both positions count 16-byte blocks, so data_org 4 puts the first frame at byte 64.
        offset_data = (data_org) * 16;
        offset_xhdr = (xhdr_org) * 16;
        actual_data = new float[channels_count];
        channels_sample = new byte[2 * channels_count];
    }

    /**
     * Walks the extended header as a chain of sections, each a 2-byte ID, a 2-byte payload length
     * and the payload, jumping by length + 4 to the next one; the walk stops at an ID of 0 or at
     * the CN section, and without a CN section channelNames stays null.
     */
    private void readExtendedHeader() throws IOException {
        int offset_x = offset_xhdr;
        short lenID = 0;
        short ID = 0;
        while (ID != CN) {
            dfile.seek(offset_x);
            dfile.readFully(dfile_sample, 0, 2);
            ID = arr2short(dfile_sample, 0);
            if (ID == 0) {
                break; //koniec hlavicky ak je ID = 0
            }
            dfile.readFully(dfile_sample, 0, 2);
            lenID = arr2short(dfile_sample, 0);
            offset_x += lenID + 4; //cely section_length=2+2+nnc*4, ID+len by mali byt preskocene v oboch pripadoch
        }
        if (ID == CN) {
            // Moves offset_x back to the payload start; the file pointer already stands there
            // after reading ID and length, so the reads below continue from it.
            offset_x -= lenID; //hranica poctu kanalov
            // Each name takes 4 bytes, so a length of 16 gives 4 names.
            int names_count = lenID / 4;
            channelNames = new String[names_count];
            byte buffer[] = new byte[4];
            for (int i = 0; i < names_count; i++) {
                dfile.read(buffer);
                channelNames[i] = byteToString(buffer);
            }
        }
    }

    /**
     * The buffer holds bufferSize bytes, and the first read loads up to that many bytes of sample
     * data starting at offset_data.
     */
    private void setReadingMode() throws FileNotFoundException, IOException {
        //vytvorenie komunikacneho kanala pre subor, buffer pre ukladanie nacitavanych kanalov
        dfile.close();
        FileInputStream f = new FileInputStream(filein);
        f.skip(offset_data);
        ch = f.getChannel();
        bb = ByteBuffer.allocate(bufferSize);
        ch.read(bb);
        // The limit is set to the bytes ch.read returned, so only frames of the file are read.
        bb.flip();
    }

    /**
     * Returns one frame, each value converted as raw / unit - zero; raw 1500, unit 100 and zero 5
     * give 10.0. The same array is reused and overwritten by the next call. At the end of the file
     * it returns null.
     */
    public synchronized float[] readDataFromChannelsFIS() {
        // Takes the next frame of 2 * channels_count bytes; once the buffer is drained it is
        // cleared and refilled from the channel, and an empty refill means end of file.
        if (bb.hasRemaining()) {
            bb.get(channels_sample, 0, 2 * channels_count);
        } else {
            bb.clear();
            try {
                ch.read(bb);
                bb.flip();
                if (!bb.hasRemaining()) {
                    return null;
                }
                bb.get(channels_sample, 0, 2 * channels_count);
            } catch (IOException ex) {
                Logger.getLogger(DFileReader.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        if (actual_data == null) {
            actual_data = new float[channels_count];
        }
        for (short i = 0; i < channels_count; i++) {
            actual_data[i] = (float) arr2short(channels_sample, i * 2) / unit - zero;  //16 bitov * pocet kanalov
        }
        return actual_data;
    }

    public synchronized void readDataFromChannels() {
        try {
            dfile.readFully(channels_sample, 0, 2 * channels_count);
        } catch (IOException ex) {
            System.out.println("Reading error: " + ex.toString());
            Logger.getLogger(DFileReader.class.getName()).log(Level.SEVERE, null, ex);
        }
        for (short i = 0; i < channels_count; i++) {
            actual_data[i] = ((float) arr2short(channels_sample, i * 2) / unit) - zero;  //16 bitov * pocet kanalov
        }
    }

    /**
     * First tick after 10 ms, then every period milliseconds at fixed rate, so ticks that ran late
     * are caught up in quick succession.
     */
    private void readData() {
        period = device.getPeriod()[0];
        fillData = new FillData();
        timer.scheduleAtFixedRate(fillData, 10, period);
    }

    /**
     * Only schedules the task; after die the timer is cancelled and scheduling on it throws
     * IllegalStateException.
     */
    @Override
    public void startRaw() {
        readData();
    }

    @Override
    public void pause() {
        isPause = true;
    }

    @Override
    public void play() {
        isPause = false;
    }

    @Override
    public boolean isPause() {
        return isPause;
    }
    
    /**
     * Cancels the timer so no further FillData ticks run; this reader cannot be started again
     * afterwards.
     */
    @Override
    public void die() {
        timer.cancel();
        stop = true;
    }

    public String getProgram() {
        return program;
    }

    public char getFileType() {
        return file_type;
    }

    public int getAuxChannelsCount() {
        return aux_channels_count;
    }

    public long getSamplesCount() {
        return samples_count;
    }

    public int getValidationField() {
        return validation_field;
    }

    public int getUnit() {
        return unit;
    }

    public int getZero() {
        return zero;
    }

    public int getDataOrg() {
        return data_org;
    }

    public int getOffsetData() {
        return offset_data;
    }

    public int getXhdrOrg() {
        return xhdr_org;
    }

    @Override
    public Device getDevice() {
        return device;
    }

    /**
     * Reads 4 bytes as an unsigned little-endian value into a long: {0x10,0x00,0x00,0x00} gives 16
     * and four 0xFF bytes give 4294967295 rather than -1.
     */
    public static long arr2long(byte[] arr, int start) {
        int i = 0;
        int len = 4;
        int cnt = 0;
        byte[] tmp = new byte[len];
        for (i = start; i < (start + len); i++) {
            tmp[cnt] = arr[i];
            cnt++;
        }
        long accum = 0;
        i = 0;

        for (int shiftBy = 0; shiftBy < 32; shiftBy += 8) {
            accum |= ((long) (tmp[i] & 0xff)) << shiftBy;
            i++;
        }
        return accum;
    }

    /**
     * Unsigned little-endian 16-bit value: bytes {0x00,0x01} give 256.
     */
    public static int arr2int(byte[] arr, int start) {
        int low = arr[start] & 0xff;
        int high = arr[start + 1] & 0xff;
        return high << 8 | low;
    }

    /**
     * Signed 16-bit little-endian; {0xFF,0xFF} gives -1.
     */
    public static short arr2short(byte[] arr, int start) {
        short high = (short) arr[start + 1];
        high <<= 8;
        return (short) (high | (arr[start] & 0xFF));
    }

    /**
     * Drops every zero byte wherever it sits and maps each other byte to one char, so a 4-byte
     * name padded with zeros yields only its letters.
     */
    public String byteToString(byte[] bytes) {
        String channelName = "";
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] != 0x00) {
                channelName += (char) bytes[i];
            }
        }
        return channelName;
    }

    @Override
    public void setRawListener(RawListener rawListener) {
        this.rawListener = rawListener;
    }

    @Override
    public boolean connect() {
        return true;
    }

    @Override
    public void setQualityListener(QualityListener qualityListener) {
        this.qualityListener = qualityListener;
    }

    /**
     * Reports a fixed quality of 5.0 once for each channel of the Device, with no measurement
     * behind it.
     */
    @Override
    public void startQuality() {
        if(qualityListener != null){
            for(int i = 0; i < device.getCountChannel(); i++){
                qualityListener.qualityUpdate(System.currentTimeMillis(), 5.0f, i);
            }
        }
    }

    /**
     * Timer task delivering one frame per tick on the timer thread; it reads the pause flag and
     * the shared buffer of the outer reader.
     */
    private class FillData extends TimerTask {

        private int interupt = 0;
        /**
         * Frames sent so far; playback ends after samples_count frames.
         */
        private long length = 0;

        @Override
        public void run() {
            // Only unpaused ticks advance length, including a tick whose read returns null, so
            // pausing does not use up the samples_count budget.
            if (length < samples_count) {
                if (!isPause) {
                    float[] data = readDataFromChannelsFIS();
                    length++;
                    if (data != null) {
                        int i = 0;
                        if (rawListener != null) {
                            for (i = 0; i < data.length; i++) {
                                // All channels of one frame share one timestamp; the index i is
                                // the channel number.
                                rawListener.rawUpdate(System.currentTimeMillis(), data[i], i);
                            }
                        }
                    }
                }
            } else {
                // Cancels the reader's whole timer, so startRaw cannot schedule again afterwards.
                timer.cancel();
            }
        }
    }
}
