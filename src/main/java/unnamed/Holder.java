/*
 * Declares check and get, each keyed by an int channel.
 */
package unnamed;

/** Values kept per channel (Markers.readValue). */
interface Holder {
	void check(int channel);

	int get(int channel);
}
