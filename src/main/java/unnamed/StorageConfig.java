/*
 * Static holders only; the constructor throws, so no instance is ever made.
 */
package unnamed;

/**
 * Holds the shared node holder and the queue of pending tile checks.
 */
public final class StorageConfig {

	static LinkedDeque holder;
	static final java.util.ArrayDeque cache = new java.util.ArrayDeque();

	StorageConfig() throws Throwable {
		throw new Error();
	}
}
