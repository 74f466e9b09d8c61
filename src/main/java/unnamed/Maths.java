/*
 * Both tables are filled once, when the class loads.
 */
package unnamed;

/**
 * Skill tables the interface scripts read: the experience each level ends at (scaleTable[level - 1]
 * is the experience needed for level + 1), and which of the 25 skill slots count towards the
 * total level (the first 23).
 */
final class Maths {
	static final int[] scaleTable = new int[99];
	static final boolean[] enabledSlots = new boolean[25];

	static {
		int points = 0;
		for (int level = 1; level <= 99; ++level) {
			// Example: level 1 adds 1 + 300 * 2^(1/7) = 332 (truncated), and 332 / 4 = 83, the
			// experience for level 2.
			points += (int) (level + 300.0D * Math.pow(2.0D, level / 7.0D));
			scaleTable[level - 1] = points / 4;
		}
		for (int skill = 0; skill < 23; ++skill) {
			enabledSlots[skill] = true;
		}
	}
}
