/*
 * Holds one static string; the class itself is never instantiated, since its constructor always
 * throws.
 */
package unnamed;

/**
 * The lower-cased operating system name, which picks the cache directories.
 */
public final class OsInfo {

	static String osNameLower;

	OsInfo() throws Throwable {
		throw new Error();
	}
}
