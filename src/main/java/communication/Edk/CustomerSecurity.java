/*
 * Loads the native library CustomerSecurity through JNA and exposes its emotiv_func as a method
 * that takes and returns a double.
 */
package communication.Edk;

import com.sun.jna.Library;
import com.sun.jna.Native;

/**
 * Rozhraní k nativní knihovně CustomerSecurity.
 */
public interface CustomerSecurity extends Library {
    CustomerSecurity INSTANCE =
    (CustomerSecurity) Native.loadLibrary("CustomerSecurity", CustomerSecurity.class);
    double emotiv_func(double value);

}
