/*
 * Constants only; the class holds no state and its constructor does nothing. PREFIX_n stands for
 * colour n and SUFFIX_n for effect n, so renumbering the names changes what a typed prefix
 * selects. Since matching is done on lowered text, a typed "Red:" picks colour 1 just as "red:"
 * does.
 */
package unnamed;

/**
 * The prefixes a player types before a public chat message to colour it (PREFIX_0 to PREFIX_12,
 * colours 0 to 12, or PREFIX_HEX and up to eight base-36 codes ending in ':' for a colour list)
 * and to move it (SUFFIX_1 to SUFFIX_5, effects 1 to 5). MessageCodec matches them against the
 * lowered text, so they are lower case.
 */
public class MessagePrefixes {
	static final String PREFIX_0 = "yellow:";
	static final String PREFIX_1 = "red:";
	static final String PREFIX_2 = "green:";
	static final String PREFIX_3 = "cyan:";
	static final String PREFIX_4 = "purple:";
	static final String PREFIX_5 = "white:";
	static final String PREFIX_6 = "flash1:";
	static final String PREFIX_7 = "flash2:";
	static final String PREFIX_8 = "flash3:";
	static final String PREFIX_9 = "glow1:";
	static final String PREFIX_10 = "glow2:";
	static final String PREFIX_11 = "glow3:";
	static final String PREFIX_12 = "rainbow:";
	/** The same prefix GzipInflater.decodeHex skips before the codes. */
	static final String PREFIX_HEX = TextStrings.prefix;
	static final String SUFFIX_1 = "wave:";
	static final String SUFFIX_2 = "wave2:";
	static final String SUFFIX_3 = "shake:";
	static final String SUFFIX_4 = "scroll:";
	static final String SUFFIX_5 = "slide:";

	MessagePrefixes() {
	}
}
