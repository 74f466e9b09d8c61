/*
 * Exposes client.worldFlags through one shared instance; getBits reads the field afresh on every
 * call and caches nothing.
 */
package unnamed;

/**
 * The flags of the world the client is on, as the checks against an entry's mask read them.
 */
public final class ClientFlags {

	static final ClientFlags active = new ClientFlags();

	int getBits(byte guard) {
		return client.worldFlags * -432999495;
	}
}
