package validation;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * This extension of the PlainDocument class verifies that an entry is a numeric type.
 */
public class NumericDocument extends PlainDocument {
	protected int decimalPrecision = 0;

	protected boolean allowNegative = false;

	/**
	 * constructs an integer document
	 */
	public NumericDocument() {}

	/**
	 * constructs a document with the given {@code decimalPrecision}
	 *
	 * @param decimalPrecision   the number of decimal places
	 */
	public NumericDocument(int decimalPrecision) {
		this.decimalPrecision = decimalPrecision;
	}

	/**
	 * Enforces that all inputs must be numeric; non-numeric input is rejected
	 * with a beep.
	 *
	 * @param offset   the starting offset &gt;= 0
	 * @param text     the string to insert; does nothing with null strings
	 * @param attr     the attributes for the inserted content
	 */
	@Override
	public void insertString(int offset, String text, AttributeSet attr) throws BadLocationException {

		// A null string inserts nothing and does not beep.
		if (text != null) {

			// Only the inserted fragment is checked, not the document text around it, so a paste
			// is accepted or rejected as a whole.
			if (!StringFormat.isNumeric(text)) {
				Toolkit.getDefaultToolkit().beep();
				// Returning before the super call leaves the document unchanged.
				return;
			}
			super.insertString(offset, text, attr);
		}
	}
}
