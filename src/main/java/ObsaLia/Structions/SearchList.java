package ObsaLia.Structions;

import ObsaLia.Utilities;

import java.util.ArrayList;

import javax.vecmath.Vector3f;

/**
 * Zoznam, ktorý podporuje vyhľadavanie 3D topologickych vlastnotí hodnôt E v
 * nej.
 *
 * @param <E> Definuje hladaný prvok v zozname
 */

public class SearchList<E extends PointDefine> implements Search3DAccStruction {

    /**
     * Hlavný zoznam vo ktorej su uložené hodnoty E
     */
    ArrayList<PointDefine> pointList;

    /**
     * Vytvorenie prázdehno zoznamu
     */
    public SearchList() {
        pointList = new ArrayList<PointDefine>();
    }

    /**
     * Vloží do zoznamu hodnotu E.
     *
     * @param p Hodnota pridana do zoznamu
     */
    @Override
    public void add(PointDefine p) {
        // Duplicates are not checked, so the same point can be stored twice.
        pointList.add(p);
    }

    /**
     * Vymaže hodnotu E zo zoznamu
     *
     * @param p Hodnota, ktoru cheme vymazať zo zoznamu
     */
    @Override
    public void remove(PointDefine p) {
        // Removes only the first equal entry.
        pointList.remove(p);
    }

    /**
     * Vrati hodnotu E zo zoznamu, ktora je najbližšie daneho bodu E
     *
     * @param position Nach ky bodu hľadame najbližší bod
     * @return Najbližší bod k bodu position
     */
    @Override
    public PointDefine getNearest(PointDefine position) {
        Vector3f vec = position.getPosition();
        // Any finite distance beats this start value. An empty list, or one holding only position
        // itself, returns null.
        float bestDistLenghSquard = Float.MAX_VALUE;
        PointDefine best = null;
        PointDefine actual = null;
        for (int i = 0; i < pointList.size(); i++) {
            actual = pointList.get(i);
            float dist = (float) Utilities.getDistanceSquard(actual.getPosition(), vec);
            // A zero distance is skipped only for the query object itself. The query never returns
            // itself, but a distinct point at the same spot can still win.
            if ((dist < bestDistLenghSquard) && (dist != 0 || actual != position)) {
                best = actual;
                bestDistLenghSquard = dist;
            }
        }
        return best;
    }

    /**
     * Vracia listu hodnot E na zozname, ktoré leža v danom rozsahu sféry s
     * parametrami s
     *
     * @param s Sféra, v ktorej cheme hľadať hodnoty E
     * @return Vráti hodnoty centrovanej gule vo vektore Position s polomerom
     * Radius
     */
    @Override
    public ArrayList<PointDefine> getListInSphere(SimpleSphere s) {
        Vector3f center = s.getPosition();
        ArrayList<PointDefine> list = new ArrayList<PointDefine>();
        PointDefine actual;
        // The radius is squared so that squared distances can be compared without a root. Radius 3
        // gives 9, and points exactly on the surface are included.
        float squaredRadius = s.getRadius();
        squaredRadius *= squaredRadius;
        for (int i = 0; i < pointList.size(); i++) {
            actual = pointList.get(i);
            if ((float) Utilities.getDistanceSquard(actual.getPosition(), center) <= squaredRadius) {
                list.add(actual);
            }
        }
        return list;
    }

    /**
     * Vracia velkoť zoznamu
     *
     * @return Hodnota Dlžky zoznamu
     */
    @Override
    public int size() {
        return pointList.size();
    }

    /**
     * Vymaže všetky hodnoty zoznamu
     */
    @Override
    public void removeAll() {
        pointList.clear();
    }
}
