package ObsaLia.Structions;

import java.util.ArrayList;

/**
 * Rozhranie urcená k implemetovaniu rôzných druhov Search3DAccStruction-Stromov
 * ktore by sa uskutočnili v danej 3D Scene.
 */
public interface Search3DAccStruction<E extends PointDefine> {


    /**
     * Pridá do Search3DAccStruction-Stromu hodnotu E
     *
     * @param p Hodnota pridana do vyhľadavacieho stromu
     */
    public void add(E p);

    /**
     * Vymaže hodnotu z Search3DAccStruction-Stromu
     *
     * @param p Hodnota, ktoru cheme vymazať zo stromu
     */
    public void remove(E p);

    /**
     * Vrati hodnotu E z Search3DAccStruction-Stromu, ktora je najbližšie
     * daneho bodu E
     *
     * @param position Nach ky bodu hľadame najbližší bod
     * @return Najbližší bod k bodu position, NULL keby taký bod neexistuje
     */
    public E getNearest(E position);

    /**
     * Vracia listu hodnot E z Search3DAccStruction-Stromu, ktoré leža v danom
     * rozsahu sféry s parametrami daného s
     *
     * @param s Sféra, v ktorej cheme hľadať hodnoty E
     * @return Vráti hodnoty centrovanej gule vo vektore Position s polomerom
     * Radius
     */
    public ArrayList<E> getListInSphere(SimpleSphere s);

    /**
     * Vracia velkoť Search3DAccStruction-Stromu
     *
     * @return Vracia velkoť Search3DAccStruction-Stromu
     */
    public int size();

    /**
     * Vymaže všetky hodnoty daného Search3DAccStruction-Stromu
     */
    public void removeAll();
}
