package gameData;

/**
 * Subclasses implement the round lifecycle, and the frame calls closeGame when the user closes the
 * window.
 */
public abstract class Game extends javax.swing.JFrame {

    public GameInterface gi;
    public GameInterface gd;
    /**
     * Static, so shared by every game instance.
     */
    public static boolean run = false;
    public static Thread t;

    /**
     * gi and gd start as the same object, and setGameInterface replaces both.
     */
    public Game(GameInterface gi) {
        this.gi = gi;
        this.gd = gi;
        initComponents();
    }
    
    /**
     * Leaves gi and gd null until setGameInterface is called.
     */
    public Game(){
        this.initComponents();
    }

    /**
     * Nastaví se startovacíparametry hry.
     */
    public abstract void prepareGame();

    /**
     * Spustí se kolo hry.
     */
    public abstract void startRound();

    /**
     * ukončí se kolo hry.
     */
    public abstract void endRound();

    /**
     * ukončí se hra, volá se při zavírání okna.
     */
    public abstract void closeGame();

    /**
     * Nastavi se objekt rozhrani pro hru.
     *
     * @param gi objekt pro získáná hodnot z mozkových vlnit.
     */
    public void setGameInterface(GameInterface gi) {
        this.gi = gi;
        this.gd = gi;
    }

    private void initComponents() {
		
		
        // closeGame runs from windowClosing before the frame is disposed.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("GamePad1");
        addWindowListener(new java.awt.event.WindowAdapter() {

			@Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }

            @Override
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
							
							});

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 526, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 622, Short.MAX_VALUE));

        pack();
    }

    private void formWindowOpened(java.awt.event.WindowEvent evt) {
    }

    private void formWindowClosing(java.awt.event.WindowEvent evt) {
        closeGame();
    }

    public static void main(String args[]) {
  }

}
