/*
 * A concrete game that sends the basic stand command (zero speed and heading, royal-blue colour)
 * on prepare, then a zero command on every loop pass. While a round is active, it also prints the
 * first game-data value.
 */
package bravelio.games;

public class ColorBasicBravelioGame extends AbstractBravelioGame {

    private float frontHeading = 0.0f;
    private float backHeading = 180.0f;
    private double requiredValue = 13;

    public ColorBasicBravelioGame() {
        super();
        // Replaces the Command the superclass constructor already created.
        this.command = new Command();

        oldEegValue = 0;



    }

    @Override
    public Command prepareBravelioGame() {
        return Command.getBasicStandCommand();
    }

    @Override
    public Command countCommandToSend() {
        if (this.gameThread.isRoundActive()) {
            System.out.println("levelOfSamsMadness: " + gi.getGameData()[0]);
            return new Command(0, 0, 0, 0, 0);
        } else {
            return new Command(0, 0, 0, 0, 0);
        }
    }
}
