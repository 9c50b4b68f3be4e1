package validation;

/**
 * Checks of the text typed into the input fields.
 */
public class StringFormat {

	/**
	 * @return true when the text is made of digits only
	 */
	public static boolean isNumeric(String text) {
		return text.matches("[0-9]+");
	}
}
