/*
 * Static slot only; entries correspond one for one to QuestDefinition.spanOffsets.
 */
package unnamed;

/**
 * Holds the file id of each "m" (terrain) map file of the regions being loaded, in the order of
 * QuestDefinition.spanOffsets; -1 where the archive has no such file.
 */
public class MapFiles {

	static int[] mapFileIds;
}
