/*
 * Static holder for the client and the cache directory, with a lookup of the mode kinds.
 */
package unnamed;

import java.io.File;

/**
 * Holds the running client and the cache directory.
 */
public final class ReflectUtil {

	/** The client the host created; set when it is constructed. */
	static client client;
	/** The cache directory, chosen when the store is opened. */
	static File cacheFile;

	ReflectUtil() throws Throwable {
		// Throwing here keeps the class from being instantiated.
		throw new Error();
	}

	/** The kinds a chat filter or option mode setting is looked up among. */
	static ByteCodec2[] defaultSlotKinds(byte guard) {
		return Mode2.values();
	}
}
