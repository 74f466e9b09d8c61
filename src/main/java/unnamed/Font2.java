/*
 * Each element type is built from its id and filled by readFontData until opcode 0, then
 * finishFont sets the visited sprite. getMapIcon picks the plain or the visited sprite, and
 * mapIconFor loads it through a 64-entry cache, storing it only once it has loaded. Several ids
 * are kept multiplied, so every read and write goes through the matching multiplier. cleanName
 * stands apart and works on player names only.
 */
package unnamed;

/**
 * A world map element type (config group 35): the sprites marking it (iconKey, and iconIndex once
 * visited; iconKey is kept plain), how its label sits against the mark (horizontal, vertical) and the two scripts tied
 * to it (primaryId, secondaryId), its label's text and size (an Orientation id). Decoded as opcodes
 * ended by 0: 1 s32 sprite, 2 s32 visited sprite, 3 u8 horizontal and 4 u8 vertical alignment
 * (0 left/top, 1 centre, 2 right/bottom), 5 s32 first script, 6 s32 second script, 7 string
 * label, 8 u8 label size. The class also cleans player names for display.
 */
public class Font2 {
	static Font2[] fonts = new Font2[0];
	static Archive2 fontSource;
	/** The element sprites by sprite id. */
	static Cache cache = new Cache(64);

	final int id;
	int iconKey = -1;
	/**
	 * finishFont copies iconKey into this when it reads as -1.
	 */
	int iconIndex = -2084312577;
	Alignment horizontal = new Alignment(0);
	Alignment vertical = new Alignment(0);
	int primaryId = 108565541;
	int secondaryId = -730363983;
	String label;
	int labelSize;

	/** A label alignment, stored encoded (read as mode * -420179143 or * -1202097001). */
	static final class Alignment {
		final int mode;

		Alignment(int mode) {
			this.mode = mode;
		}
	}

	Font2(int id) {
		this.id = id;
	}

	void readFontData(Buffer4 in, int guard) {
		while (true) {
			// An opcode outside 0 to 8 reads no value, and the loop goes on with the next byte.
			int opcode = in.readUnsignedByte(0);
			if (opcode == 0) {
				return;
			}
			if (opcode == 1) {
				iconKey = in.readInt();
			} else if (opcode == 2) {
				iconIndex = in.readInt() * 2084312577;
			} else if (opcode == 3) {
				horizontal = new Alignment(in.readUnsignedByte(0) * -1328649463);
			} else if (opcode == 4) {
				vertical = new Alignment(in.readUnsignedByte(0) * -1201583321);
			} else if (opcode == 5) {
				primaryId = in.readInt() * -108565541;
			} else if (opcode == 6) {
				secondaryId = in.readInt() * 730363983;
			} else if (opcode == 7) {
				label = in.readString((byte) 0);
			} else if (opcode == 8) {
				labelSize = in.readUnsignedByte(0);
			}
		}
	}

	/** Without a visited sprite, the element keeps its sprite once visited. */
	void finishFont(int guard) {
		if (iconIndex * 1034414593 == -1) {
			iconIndex = iconKey * 2084312577;
		}
	}

	Canvas2 getMapIcon(boolean visited) {
		// A visited element uses the visited sprite, which finishFont has already filled from
		// iconKey when it was missing.
		return mapIconFor(visited ? iconIndex * 1034414593 : iconKey, (byte) 51);
	}

	/** The element sprite with this id, cached; null while it is not loaded. */
	Canvas2 mapIconFor(int spriteId, byte guard) {
		// A negative id, such as the -1 default of iconKey, means no sprite.
		if (spriteId < 0) {
			return null;
		}
		Canvas2 sprite = (Canvas2) Cache.lookup(cache, spriteId);
		// On a miss the sprite is loaded from fontSource; a sprite that is not yet available is
		// not cached, so the next call tries again.
		if (sprite == null) {
			sprite = IntHashTable.loadCachedSprite(fontSource, spriteId, 0, (byte) 68);
			if (sprite != null) {
				cache.put(sprite, spriteId);
			}
		}
		return sprite;
	}

	/**
	 * A name as shown and compared: underscores and runs of spaces become one space, without
	 * spaces at the ends, in lower case; null when nothing is left.
	 */
	static String cleanName(CharSequence name, int guard) {
		if (name == null) {
			return null;
		}
		// For example "  Bob__the_ Great " gives "bob the great": underscores and no-break spaces
		// become spaces, the ends are trimmed, runs collapse, and the result is lower-cased.
		String clean = name.toString().replace('_', ' ').replace('\u00a0', ' ').trim().replaceAll(" +", " ").toLowerCase();
		// A name made only of spaces or underscores gives null, not an empty string.
		return clean.isEmpty() ? null : clean;
	}
}
