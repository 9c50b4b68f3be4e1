/*
 * Declares the same constant names and values as Data, plus EDF: file names and an extension, a
 * version string, and Czech labels for a settings form. A class implementing both interfaces would
 * find each shared name ambiguous and would have to qualify it.
 */
package storage;

public interface Strings {

    public static final String DATUM = "Září 2012";
    public static final String VERZE = "7.0";
    /**
     * STANDARD19 + EXT yields "standard19.dat", which equals DEVICESTANDARD19. The names that
     * already end in ".dat" must not get EXT appended again.
     */
    public static final String EXT = ".dat";
    public static final String SETTING = "setting";
    public static final String DEVICES = "devices";
    public static final String APLICATION = "aplication.dat";
    public static final String DEVICEEMOTIVE = "emotive.dat";
    public static final String DEVICESTANDARD19 = "standard19.dat";
    public static final String STANDARD19 = "standard19";
    /**
     * This is the only constant here that Data lacks.
     */
    public static final String EDF = "EDF";
    public static final String POCETKANALU = "Počet kanálů";
    public static final String POCETAKTIVNICHKANALU = "Počet aktivních kanálů";
    public static final String VYKRESLENISEGMENTU = "Vykreslení segmentů";
    public static final String ZPUSOBKRESLENI = "Způsob kreslení";
    public static final String IPADRESA = "IP adresa";
    public static final String CISLO = "Číslo kanálu pro spektrogram";
    public static final String DELKAZAZNAMU = "Předpokládaná délka záznamu";
    public static final String JEDNOTKYCAS = "Délka signálu v minutách";
    public static final String FREKVENCE = "Vzorkovací frekvence";
    public static final String JEDNOTKY = "V jednotkách Hz";
    public static final String TPCIP = "TCP/IP";
    public static final String PORT = "Port";
    public static final String SAVE = "Uložit";
    public static final String CANCEL = "Zrušit";
    public static final String CYKLICKY = "Cyklický";
    public static final String POSUN = "Posun";
    /**
     * This is only tooltip text describing four octets of 1-255; it performs no validation.
     */
    public static final String IPADRESATOOL = "IP Adresa ve formatu 1-255.1-255.1-255.1-255";
    public static final String EMOTIVE = "Emotive";
    public static final String ZAKLADNI = "Základní";
    public static final String POCETVZORKU = "Počet vzorků";
    public static final String POCETVZORKUVYSVETLENI = "Počet N posledních vzorků pro transformaci";
    /**
     * Because the identifier holds a non-ASCII letter, the compiler's source encoding must match
     * the file's.
     */
    public static final String PREKRITÍ = "Překrytí";
    /**
     * The 0%-90% bound exists only in this label.
     */
    public static final String PREKRITIVYSVETLENI = "Překrytí oken možnost nastavit (0% - 90%)";
    public static final String SPECTRUM = "Spectrum";
    public static final String ALFAOD = "Alfa od";
    public static final String BETAOD = "Beta od";
    public static final String GAMAOD = "Gama od";
    public static final String DELTAOD = "Delta od";
    public static final String THETAOD = "Theta od";
    public static final String GAMADO = "Gama Do";
    public static final String NASTAVENIFREKVENCI = "Nastavení frekvencí pro jednotlivá pásma";
    public static final String ZESILENI = "Zesílení";
    public static final String NASTAVENIZESILENI = "Nastavení hodnot funkce pro hodnotu 0.1 píšeme 10, pro 1 = 100,...";
    /**
     * The order is fixed as CYKLICKY, then POSUN, so position 0 selects the first mode. Final
     * protects only the reference, not the elements.
     */
    public static final String[] VYKRESLENI = {CYKLICKY, POSUN};
}
