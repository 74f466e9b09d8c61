/*
 * Pairs a key object with its hash, which is stored multiplied by a fixed constant.
 */
package unnamed;

public final class HashedKey {
	int hash;
	static int[] scratch;
	final Object key;

	HashedKey(Object key, int hash) {
		this.key = key;
		this.hash = 1770301135 * hash;
	}
}
