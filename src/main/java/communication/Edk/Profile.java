package communication.Edk;

/**
 * Profil uzivatele Emotiv Engine.
 */
public class Profile {

    public Profile() {
    }
}
