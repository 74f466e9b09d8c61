/*
 * Sets the static archives, members-world flag and icon font that item definitions read, and
 * records the entry count of config group 10 in VersionInfo.version.
 */
package unnamed;

/**
 * Hands the item definitions their archives in the definitions loading stage.
 */
public class Archive2Utils {

	/**
	 * configs and models are the item definitions' archives; bit 0 of worldFlags marks a members
	 * world, where members' items keep their actions; font draws the counts on item icons
	 * (ItemIconType.buildItemIcon).
	 */
	static void initialize(Archive2 configs, Archive2 models, int worldFlags, ClippedBlitter font, byte guard) {
		ObjectDefinition2.archive = configs;
		ObjectDefinition2.modelArchive = models;
		// the item count, which the trade offers' item search (NameCodec.searchGrandExchange) reads
		VersionInfo.version = configs.getEntryCount(10, -1777475009) * 885592803;
		// Only bit 0 is tested; the other flag bits are ignored here.
		ObjectDefinition2.membersWorld = (worldFlags & 1) != 0;
		MessageCodec.cache = font;
	}
}
