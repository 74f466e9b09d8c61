/*
 * Throws an unchecked exception with no message when the array is null, and otherwise returns.
 */
package unnamed;

/**
 * The check a script array operation makes before it touches the array: a missing (null) array
 * throws.
 */
public class ArrayReadChecks {
	static void checkArray(PackedArray array, byte guard) {
		if (array == null) {
			throw new RuntimeException();
		}
	}
}
