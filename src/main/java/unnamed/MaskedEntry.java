/*
 * Carries one int mask; validate has an empty body, so calling it changes nothing.
 */
package unnamed;

/** An entry with a flag mask (read * 1101765481) tested against the client's flags (SampleMixer2.matchesMask). */
class MaskedEntry {
	int mask;

	void validate() {
	}
}
