package protocol;

/**
 * Druh zpravy: volani metody rozhrani, nebo data (jedno DTO).
 */
public enum MessageType {

    CONTROL,
    DATA
}
