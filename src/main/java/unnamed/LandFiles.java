/*
 * Two static arrays and no methods; both stay null until assigned.
 */
package unnamed;

/**
 * Holds the file id of each "l" (locations) map file of the regions being loaded, in the order of
 * QuestDefinition.spanOffsets; -1 where the archive has no such file.
 */
public class LandFiles {

	static int[] landFileIds;

	/** The loaded "l" files, null until each has come. */
	static byte[][] landBytes;
}
