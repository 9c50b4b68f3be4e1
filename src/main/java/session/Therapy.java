package session;

/**
 *trida reprezentujici jednu therapy
 */
public class Therapy {

    int id;
    int id_set;
    String name;
    int id_p;
    int count;
    String note;

    public Therapy(int id_set, String name, int id_p, int count, String note) {
        this.id_set = id_set;
        this.name = name;
        this.id_p = id_p;
        this.count = count;
        this.note = note;
    }
    
    /**
     * konstruktor
     * @param id id therapy
     * @param id_set id hamy setting
     * @param name name therapy
     */
    public Therapy(int id, int id_set, String name) {
        this.id = id;
        this.id_set = id_set;
        this.name = name;
    }
    /**
     * getr
     * @return id therapy
     */
    public int getId() {
        return id;
    }

    /**
     * getr
     * @return count
     */
    public int getCount() {
        return count;
    }
    
    /**
     * getr
     * @return id_p
     */
    public int getId_p() {
        return id_p;
    }

    /**
     * getr
     * @return vraci poznamku
     */
    public String getNote() {
        return note;
    }
    
    
    /**
     * getr
     * @return vraci gs id
     */
    public int getId_set() {
        return id_set;
    }

    /**
     * getr
     * @return vraci name therapy
     */
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
