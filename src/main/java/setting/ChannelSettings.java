package setting;

/**
 *Trida reperesntujicic jendu konfiguraci kanalu pro jednu session
 */
public class ChannelSettings {

    int id;
    int id_set;
    int channel;
    double limit;
    double difficulty;
    double senzitivity;
    double reward;

    /**
     * getr
     *
     * @return kanal
     */
    public int getChannel() {
        return channel;
    }

    /**
     * getr
     * @return difficulty
     *
     */
    public double getDifficulty() {
        return difficulty;
    }
    
    /**
     * getr
     * @return limit
     */
    public double getLimit() {
        return limit;
    }

    /**
     * getr
     * @return reward
     */
    public double getReward() {
        return reward;
    }
    
    /**
     * getr
     * @return sensitivity
     */
    public double getSenzitivity() {
        return senzitivity;
    }
    
    /**
     * konstruktor
     * @param id_set idsetting
     * @param channel kanal
     * @param limit limit
     * @param difficulty difficulty
     * @param senzitivity scenzitivity
     * @param reward reward
     */
    public ChannelSettings(int id_set, int channel, double limit, double difficulty, double senzitivity, double reward) {
        this.id_set = id_set;
        this.channel = channel;
        this.limit = limit;
        this.difficulty = difficulty;
        this.senzitivity = senzitivity;
        this.reward = reward;
    }

    /**
     * konstruktor
     * 
     * @param channel kanal
     * @param limit limit
     * @param difficulty target
     * @param senzitivity sens
     * @param reward reward
     */
    public ChannelSettings(int channel, double limit, double difficulty, double senzitivity, double reward) {
        this.channel = channel;
        this.limit = limit;
        this.difficulty = difficulty;
        this.senzitivity = senzitivity;
        this.reward = reward;
    }

    /**
     *duplikuje existujici
     * @return nove vraci
     */
    public ChannelSettings duplicate() {
        ChannelSettings ret = new ChannelSettings(channel, limit, difficulty, senzitivity, reward);
        return ret;
    }
}
