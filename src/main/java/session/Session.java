package session;

import java.util.Date;

/**
 *trida reprezetnujici session
 */
public class Session {
   
    Integer id_s;
    Integer id_t;
    String note;
    Integer state;
    Date date;
    Date from;
    Date to;
    Float score = 0F;
    Integer device = 0;
    Integer therapist = 0;

    public Session() {
    }

    /**
     * konstruktor, ID session neni zadano
     * @param id_t ID therapy
     * @param note poznamka
     * @param state stav
     * @param date dantun
     * @param from cas od
     * @param to cas do
     * @param score vysledek
     * @param device ID device
     * @param therapist ID therapisty
     */
    public Session(Integer id_t, String note, Integer state, Date date, Date from, Date to, Float score, Integer device, Integer therapist) {
        this.id_t = id_t;
        this.note = note;
        this.state = state;
        this.date = date;
        this.from = from;
        this.to = to;
        this.score = score;
        this.device = device;
        this.therapist = therapist;
    }

    /**
     * konstruktor, ober variantni
     * 
     * @param id_s ID session
     * @param id_t ID therapy
     * @param note poznamka
     * @param state stav
     * @param date datum
     * @param from cas od
     * @param to cas do
     * @param score vysledek
     * @param device ID device
     * @param therapist ID therapisty
     */
    public Session(Integer id_s, Integer id_t, String note, Integer state, Date date, Date from, Date to, Float score, Integer device, Integer therapist) {
        this.id_s = id_s;
        this.id_t = id_t;
        this.note = note;
        this.state = state;
        this.date = date;
        this.from = from;
        this.to = to;
        this.score = score;
        this.device = device;
        this.therapist = therapist;
    }

    /**
     * getr
     * @return stav
     */
    public Integer getState() {
        return state;
    }

    /**
     * setr
     * @param state stav
     */
    public void setState(Integer state) {
        this.state = state;
    }

    /**
     * getr
     * @return ID therapisty
     */
    public Integer getTherapist() {
        return therapist;
    }

    /**
     * seetr
     * @param therapist id
     */
    public void setTherapist(int therapist) {
        this.therapist = therapist;
    }

    /**
     * getr
     * @return vraci getr id
     */
    public Integer getDevice() {
        return device;
    }

    /**
     * setr
     * @param device zavra device id
     */
    public void setDevice(int device) {
        this.device = device;
    }

    /**
    * getr
    * @return datum
    */
    public Date getDate() {
        return date;
    }

    /**
     * setr
     * @param date nastavuje datum
     */
    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * getr
     * @return cas od
     */
    public Date getFrom() {
        return from;
    }

    /**
     * setr
     * @param from nastavuje cas od
     *
     */
    public void setFrom(Date from) {
        this.from = from;
    }

    /**
     * getr
     * @return vraci id session
     */
    public Integer getId_s() {
        return id_s;
    }

    /**
     * setr
     * @param id_s id session
     */
    public void setId_s(int id_s) {
        this.id_s = id_s;
    }

    /**
     * getr
     * @return id therapy
     */
    public Integer getId_t() {
        return id_t;
    }

    /**
     * setr
     * @param id_t id therapy
     */
    public void setId_t(int id_t) {
        this.id_t = id_t;
    }

    /**
     * getr
     * @return poznamka
     */
    public String getNote() {
        return note;
    }

    /**
     * sestr
     * 
     * @param note poznamka
     */
    public void setNote(String note) {
        this.note = note;
    }

    /**
     * getr
     * @return vysledek float
     */
    public Float getScore() {
        if (score == null) {
            return 0F;
        }
        return score;
    }

    /**
     * setr
     * @param score vysledek float
     */
    public void setScore(Float score) {
        this.score = score;
    }

    /**
     * getr
     * @return vraci czs do
     */
    public Date getTo() {
        return to;
    }

    /**
     * setr  
     * @param to cas do
     */
    public void setTo(Date to) {
        this.to = to;
    }

    @Override
    public String toString() {
        return "datum" + date + "cas:" + from + "-" + to + " device: " + device;
    }
}
