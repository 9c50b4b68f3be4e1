/*
 * Declares an empty class with no fields or methods beyond the default constructor.
 */
package bravelio.games;

public class Color {
}
