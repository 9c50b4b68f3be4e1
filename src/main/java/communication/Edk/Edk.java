/*
 * JNA binding to the native edk library: each method maps to the native function of the same name.
 * Handles are passed as Pointer, and output integers come back through IntByReference. EE_Event_t
 * holds the engine's event codes as ints.
 */
package communication.Edk;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;

/**
 * Rozhraní k nativní knihovně edk (Emotiv Engine).
 */
public interface Edk extends Library {

    /**
     * Native.loadLibrary runs when the interface is initialised, so a missing edk library fails
     * the first use of INSTANCE with an UnsatisfiedLinkError.
     */
    Edk INSTANCE = (Edk) Native.loadLibrary("edk", Edk.class);

    Pointer EE_EmoEngineEventCreate();

    void EE_EmoEngineEventFree(Pointer hEvent);

    int EE_EngineConnect(String strDevID);

    int EE_EngineDisconnect();

    int EE_EngineGetNextEvent(Pointer hEvent);

    int EE_EmoEngineEventGetType(Pointer hEvent);

    /**
     * The user id is written into pUserIdOut, and the int result is the call's return code.
     */
    int EE_EmoEngineEventGetUserId(Pointer hEvent, IntByReference pUserIdOut);

    Pointer EE_DataCreate();

    int EE_DataSetBufferSizeInSec(float bufferSizeInSec);

    int EE_DataAcquisitionEnable(int userId, boolean enable);

    int EE_DataUpdateHandle(int userId, Pointer hData);

    int EE_DataGetNumberOfSample(Pointer hData, IntByReference nSampleOut);

    int EE_DataGet(Pointer hData, int channel, double[] buffer, int bufferSizeInSamples);

    /**
     * Typy udalosti enginu.
     */
    enum EE_Event_t {

        EE_UserAdded(0x0010);
        private final int type;

        EE_Event_t(int type) {
            this.type = type;
        }

        public int ToInt() {
            return type;
        }
    }
}
