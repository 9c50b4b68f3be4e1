package data;

/**
 * Typ okna pred vypoctem spektra.
 */
public enum WindowType {

    GAUSSIAN
}
