/*
 * Names the int return codes of edk calls; ToInt gives the raw value for comparison with a call's
 * result.
 */
package communication.Edk;

/**
 * Navratove kody volani knihovny edk.
 */
public enum EdkErrorCode {

    EDK_OK(0x0000),
    EDK_NO_EVENT(0x0600);
    private final int code;

    EdkErrorCode(int code) {
        this.code = code;
    }

    public int ToInt() {
        return code;
    }
}
