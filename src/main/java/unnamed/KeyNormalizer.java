/*
 * Makes the comparison key for player names and passes definition lookups through to
 * PacketSender.get; normalize is the only method with logic of its own.
 */
package unnamed;

/**
 * Loc definition lookups by id.
 */
public class KeyNormalizer {

	static PacketSender getDefinition(int id, int guard) {
		return PacketSender.get(id);
	}

	/**
	 * The same lookup as getDefinition.
	 */
	static PacketSender lookup(int id, int guard) {
		return PacketSender.get(id);
	}

	/**
	 * The key form of a player name, which the friend, ignore and channel lists compare: spaces,
	 * non-breaking spaces, '_' and '-' at the ends are dropped, each run of them inside becomes one
	 * '_', and letters are lowered. Both name modes use this form. Null for a null name or one
	 * with nothing left.
	 */
	static String normalize(String name, NormalizeMode mode, int guard) {
		if (name == null) {
			return null;
		}
		StringBuilder key = new StringBuilder(name.length());
		boolean gap = false;
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (c == ' ' || c == '\u00a0' || c == '_' || c == '-') {
				// Only a gap that follows kept text counts, so leading separators are skipped; a
				// gap at the end is never flushed, so trailing separators vanish.
				gap = key.length() > 0;
			} else {
				if (gap) {
					key.append('_');
					gap = false;
				}
				// Example: "  Foo--Bar_ " gives "foo_bar".
				key.append(Character.toLowerCase(c));
			}
		}
		return key.length() == 0 ? null : key.toString();
	}
}
