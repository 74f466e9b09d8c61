package unnamed;

/**
 * Loc definition lookups by id.
 */
public class KeyNormalizer {

	static PacketSender getDefinition(int id, int guard) {
		return PacketSender.get(id);
	}

	static PacketSender lookup(int id, int guard) {
		return PacketSender.get(id);
	}
}
