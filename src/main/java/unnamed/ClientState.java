/*
 * A plain holder: one static current state and key, and one int per instance.
 */
package unnamed;

/** The client's current state (its type id, read * -1095876367) and a normalized key string. */
class ClientState {
	static ClientState current;
	static String staticKey;

	int typeId;
}
