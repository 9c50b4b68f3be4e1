package hub;

/**
 * Stavy programu, funguje aj ako konsolova sprava.
 *
 */
public enum State {

    START("Aplication is ok.", 0),
    WAITFORCONNECTION("Waiting for connection", 1),
    CONNECT("Connection ok", 2),
    ERRORCONNECT("Connection Failed", 3),
    ERRORCOMTIME("Comunication error, check connection.", 100),
    WARNINGCOMSAMPLING("Comunication error, frequency is different than setup.", 101),
    WARNINGOMOUTOFRANGE("Comunication error, data are out of range.", 102);
    private String message;
    private int code;

    private State(String message, int code) {
        this.message = message;
        this.code = code;
    }

    /**
     * @return string s hodnotou
     */
    public String getMessage() {
        return message;
    }

    /**
     * @return Stavovy kod, pouzivat nemusime, len do ifu
     */
    public int getCode() {
        return code;
    }

    /**
     * @param code
     * @return Projde vsetky stavy, porovna Stavovy kod a vrati stav enum
     */
    public static State getState(int code) {
        for (State state : values()) {
            if (code == state.getCode()) {
                return state;
            }
        }
        return null;
    }
}
