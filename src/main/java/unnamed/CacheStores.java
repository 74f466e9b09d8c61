/*
 * Keeps decoded definitions in a static 64-entry Cache, alongside the archive and font references
 * set with it.
 */
package unnamed;

/**
 * A small definition of config group 33, loaded by FlagSnapshot.loadCacheStore and cached by id
 * (id stored encoded, read * 1322806567). The client reads none of its values, so decoding only
 * walks its opcodes (each a byte, up to 0). The class also holds the two archives set with it in
 * the definitions stage (configs, sprites) and the audio line provider.
 */
public class CacheStores extends LinkNode {

	static Cache cache = new Cache(64);
	static Archive2 primaryArchive;
	static Archive2 secondaryArchive;
	static ResourceSource activeFont;

	int id;

	void decode(Buffer4 buffer, byte guard) {
		// Each opcode is one unsigned byte with no payload; 0 ends the definition.
		while (Buffer4.readUnsignedByte(buffer, (byte) 0) != 0) {
		}
	}
}
