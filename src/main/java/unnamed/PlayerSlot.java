/*
 * A plain record of a slot, level count, row, weight, position, two texts and an enabled flag,
 * plus one static helper that sets three shared Config texts.
 */
package unnamed;

/**
 * A copy of one menu entry, taken when it is chosen, so the action runs with its values even if
 * the menu changes meanwhile. Fields are stored encoded (as RegionFilter reads them).
 */
public class PlayerSlot {
	int slotIndex;
	int levelCount;
	int rowIndex;
	int weight;
	int posX;
	int posY;
	String title;
	String label;
	boolean enabled;

	/**
	 * Shows three lines of text on the login screen.
	 */
	static void storeCredentials(String first, String second, String third, int guard) {
		// The three texts are replaced together in this order; each call overwrites all three, so
		// the last call wins.
		Config.optionText = first;
		Config.genericActionText = second;
		Config.useActionText = third;
	}
}
