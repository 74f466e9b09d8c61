/*
 * Resolves font requests into loaded fonts from the two archives it was built with; mapBytes is a
 * separate shared table filled elsewhere.
 */
package unnamed;

/**
 * The sprite and font loader of the login and game screens, over the sprites and fonts archives.
 * Also holds the loaded "m" files of the map squares being loaded (null until each has come).
 */
public class ResourceResolver {

	static byte[][] mapBytes;

	final Archive2 sprites;

	final Archive2 fonts;

	ResourceResolver(Archive2 sprites, Archive2 fonts) {
		this.sprites = sprites;
		this.fonts = fonts;
	}

	/**
	 * The fonts of the requests, in their order, as far as the first one not loaded yet: a font
	 * is the sprite group of its name, with its metrics in the same group and file of the font
	 * archive.
	 */
	java.util.ArrayList resolveAllChecked(ResourceRequest[] requests, int guard) {
		java.util.ArrayList<ClippedBlitter> loaded = new java.util.ArrayList<>();
		for (ResourceRequest request : requests) {
			// Stopping at the first missing or failed font keeps the list a prefix of the
			// requests, so a font's place in the list equals its place in the request array.
			if (!sprites.hasFile(request.name, "", 0)) {
				break;
			}
			int group = sprites.getGroupId(request.name, (byte) 0);
			// The file inside the group is looked up by the empty name.
			ClippedBlitter font = SpriteLoader.loadSpriteSheet(sprites, fonts, group, sprites.getFileId(group, "", 0));
			if (font == null) {
				break;
			}
			loaded.add(font);
		}
		return loaded;
	}
}
