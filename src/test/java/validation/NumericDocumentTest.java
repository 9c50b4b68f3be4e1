/*
 * Checks that the document still holds only "250" after "1a" is inserted at the end and "-" at the
 * front.
 */
package validation;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class NumericDocumentTest {

    @Test
    public void takesDigitsAndRefusesLetters() throws Exception {
        NumericDocument doc = new NumericDocument();
        doc.insertString(0, "250", null);
        doc.insertString(3, "1a", null);
        doc.insertString(0, "-", null);
        assertEquals("250", doc.getText(0, doc.getLength()));
    }
}
