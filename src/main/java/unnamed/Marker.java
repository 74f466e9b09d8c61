/*
 * Holds a character symbol with a start and an end position, both starting at zero.
 */
package unnamed;

public class Marker {
	public char symbol;
	public int start = 0;
	public int end = 0;

	Marker() {
	}
}
