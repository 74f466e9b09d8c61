/*
 * The constructor always throws, so only the static field is ever used.
 */
package unnamed;

/**
 * The Java version the client runs on, read when the async loader starts.
 */
public final class RuntimeInfo {

	static String javaVersion;

	RuntimeInfo() throws Throwable {
		throw new Error();
	}
}
