package setting;

/**
 * treida reprezentujici general seting hry
 */
public class GameSettings {

    /**
     * limit pro alfa range
     */
    private static float alfaLimit = 0.5F;

    /**
     * limit pro beta range
     */
    private static float betaLimit = 0.5F;

    /**
     * limit pro theta range
     */
    private static float thetaLimit = 0.5F;

    /**
     * limit pro deta range
     */
    private static float deltaLimit = 0.5F;

    /**
     * sensitivita pro alfa range
     */
    private static float alfaKoef = 1F;

    /**
     *sensitivita pro beta range
     */
    private static float betaKoef = 1F;

    /**
     * sensitivita pro theta range
     */
    private static float thetaKoef = 1F;

    /**
     * sensitivita pro delta range
     */
    private static float deltaKoef = 1F;

    private static int detail;

    private static float uhelAlfa;

    private static float uhelBeta;

    private static float uhelTheta;

    private static float uhelDelta;

    private static boolean Sett;

    /**
     *getr
     * @return alfa limit
     */
    public static float getAlfaLimit() {
        return alfaLimit;
    }

    /**
     * setr
     * @param aAlfaLimit limit pro alfa range
     */
    public static void setAlfaLimit(float aAlfaLimit) {
        alfaLimit = aAlfaLimit;
    }

    /**
     *getr
     * @return beta limit
     */
    public static float getBetaLimit() {
        return betaLimit;
    }

    /**
     * setr
     * @param aBetaLimit limit pro beta range
     */
    public static void setBetaLimit(float aBetaLimit) {
        betaLimit = aBetaLimit;
    }

    /**
     *getr
     * @return theta
     */
    public static float getThetaLimit() {
        return thetaLimit;
    }

    /**
     * setr
     * @param aThetaLimit theta
     */
    public static void setThetaLimit(float aThetaLimit) {
        thetaLimit = aThetaLimit;
    }

    /**
     *getr
     * @return delta
     */
    public static float getDeltaLimit() {
        return deltaLimit;
    }

    /**
     * setr
     * @param aDeltaLimit delta
     */
    public static void setDeltaLimit(float aDeltaLimit) {
        deltaLimit = aDeltaLimit;
    }

    /**
     *getr
     * @return koef pro alfa
     */
    public static float getAlfaKoef() {
        return alfaKoef;
    }

    /**
     * setr
     * @param aAlfaKoef koef pro alfa
     */
    public static void setAlfaKoef(float aAlfaKoef) {
        alfaKoef = aAlfaKoef;
    }

    /**
     *getr
     * @return koef pro beta
     */
    public static float getBetaKoef() {
        return betaKoef;
    }

    /**
     * setr
     * @param aBetaKoef koef pro beta
     */
    public static void setBetaKoef(float aBetaKoef) {
        betaKoef = aBetaKoef;
    }

    /**
     *getr
     * @return koef pro theta
     */
    public static float getThetaKoef() {
        return thetaKoef;
    }

    /**
     * setr
     * @param aThetaKoef koef pro theta
     */
    public static void setThetaKoef(float aThetaKoef) {
        thetaKoef = aThetaKoef;
    }

    /**
     *getr
     * @return koef pro delta
     */
    public static float getDeltaKoef() {
        return deltaKoef;
    }

    /**
     * setr
     * @param aDeltaKoef koef pro delta
     */
    public static void setDeltaKoef(float aDeltaKoef) {
        deltaKoef = aDeltaKoef;
    }
    
    /**
     * detail
     * @return vrtaci detail
     */
    public static int getDetail() {
        return detail;
    }

    /**
     * setr
     * @param aDetail detial int
     */
    public static void setDetail(int aDetail) {
        detail = aDetail;
    }
    
    /**
     * getr
     * @return uhelalfa
     */
    public static float getUhelAlfa() {
        return uhelAlfa;
    }

    /**
     * setr
     * @param aUhelAlfa uhel alfa
     */
    public static void setUhelAlfa(float aUhelAlfa) {
        uhelAlfa = aUhelAlfa;
    }

    /**
     *uhel beta
     * @return getr 
     */
    public static float getUhelBeta() {
        return uhelBeta;
    }

    /**
     *setr
     * @param aUhelBeta uhel beta
     */
    public static void setUhelBeta(float aUhelBeta) {
        uhelBeta = aUhelBeta;
    }

    /**
     * uhel theta
     * @return getr
     */
    public static float getUhelTheta() {
        return uhelTheta;
    }

    /**
     * setr
     * @param aUhelTheta uhel theta
     */
    public static void setUhelTheta(float aUhelTheta) {
        uhelTheta = aUhelTheta;
    }

    /**
     * getr
     * @return uhel delta
     */
    public static float getUhelDelta() {
        return uhelDelta;
    }

    /**
     *setr
     * @param aUhelDelta uhel delta
     */
    public static void setUhelDelta(float aUhelDelta) {
        uhelDelta = aUhelDelta;
    }
   
    /**
     *getr
     * @return sett
     */
    public static boolean isSett() {
        return Sett;
    }

    /**
     *setr
     * @param aSett sett
     */
    public static void setSett(boolean aSett) {
        Sett = aSett;
    }
    
    
}
