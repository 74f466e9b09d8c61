/*
 * A static array of map square ids packed as (regionX << 8) + regionY; for example, region (50,
 * 50) is 12800 + 50 = 12850.
 */
package unnamed;

/**
 * Holds the ids ((regionX << 8) + regionY) of the 64 by 64 map squares being loaded.
 */
public class QuestDefinition {

	static int[] spanOffsets;
}
