package interfaces;

import entities.Personnel;

/**
 * Oznameni modulu hub o prihlaseni a odhlaseni uzivatele.
 */
public interface IUserLoginNotif {

    /**
     * Jmena metod, jak je nesou zpravy.
     */
    enum Method {

        userLoggedIn,
        userLoginError,
        userLoggedOff
    }

    void userLoggedIn(Personnel user);

    void userLoginError(Personnel user);

    void userLoggedOff(Personnel user);
}
