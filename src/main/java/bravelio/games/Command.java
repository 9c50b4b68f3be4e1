package bravelio.games;

/**
 * Třída pro nastavení parametrů
 */
public class Command {
	/**
	 * Colour arrays hold red, green and blue at indices 0, 1 and 2. They are shared and mutable,
	 * so changing an element changes every command built from it afterwards.
	 */
	public static int[] purple = { 160, 0, 255 };
	public static int[] royalBlue = { 58, 95, 205 };
	public static int[] lawnGreen = { 124, 252, 0 };
	public static int[] springgreen = { 0, 255, 127 };
	public static int[] pink = { 255, 20, 147 };
	public static int[] yellow = { 255, 255, 0 };

	private float speed;
	private float heading;
	private int red;
	private int green;
	private int blue;

	private static final String DELIMITER = ":";
	private static final String FLOAT_SUFFIX = "f";

	public Command() {
	}

	/**
	 * Vstupní funkce nastavuji speed a heading barvu
	 * 
	 * @param speed
	 *            speed
	 * @param heading
	 *            heading
	 * @param redValue
	 *            red
	 * @param greenValue
	 *            green
	 * @param blueValue
	 *            blue
	 */
	public Command(float speed, float heading, int redValue, int greenValue, int blueValue) {
		this.speed = speed;
		this.heading = heading;
		this.red = redValue;
		this.green = greenValue;
		this.blue = blueValue;
	}

	/**
	 * Funkce která vrací nastavení jako string, pro odeslání na robota
	 */
	@Override
	public String toString() {
		// Wire format is heading, speed, red, green, blue, separated by colons, with floats marked
		// by f. Heading comes first although the constructor takes speed first. Example: the stand
		// command gives 0.0f:0.0f:58:95:205.
		StringBuilder sb = new StringBuilder();
		return sb.append(String.valueOf(this.getHeading())).append(FLOAT_SUFFIX).append(DELIMITER)
				.append(String.valueOf(this.getSpeed())).append(FLOAT_SUFFIX).append(DELIMITER)
				.append(String.valueOf(this.getRedValue())).append(DELIMITER)
				.append(String.valueOf(this.getGreenValue())).append(DELIMITER)
				.append(String.valueOf(this.getBlueValue())).toString();
	}

	/**
	 * Funkce která nastavead hodnoty barvy RGB
	 * 
	 * @param red
	 * @param green
	 * @param blue
	 */
	public void setRGBColor(int red, int green, int blue) {
		// Values are stored as given, with no check against 0 to 255.
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	/**
	 * Speed 0 and heading 0, lit in royalBlue.
	 */
	public static Command getBasicStandCommand() {
		return new Command(0, 0, royalBlue[0], royalBlue[1], royalBlue[2]);

	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public float getHeading() {
		return heading;
	}

	public void setHeading(float heading) {
		this.heading = heading;
	}

	public int getRedValue() {
		return red;
	}

	public void setRedValue(int red) {
		this.red = red;
	}

	public int getGreenValue() {
		return green;
	}

	public void setGreenValue(int green) {
		this.green = green;
	}

	public int getBlueValue() {
		return blue;
	}

	public void setBlueValue(int blue) {
		this.blue = blue;
	}

}
