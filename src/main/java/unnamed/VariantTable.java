/*
 * Indexed by the serial type code: typeCodes[1], the long code, gives mode 3.
 */
package unnamed;

/**
 * Maps a stored value type code to ModeUtil's mode (1 int, 2 string, 3 long). The codes are the
 * value types' serial codes: 0 int, 1 long, 2 string.
 */
public class VariantTable {
	static final int[] typeCodes = { 1, 3, 2 };
}
