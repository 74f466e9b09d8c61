/*
 * Holds one static flag; the constructor throws, so no instance is ever made.
 */
package unnamed;

/**
 * Startup flags. directStart skips the game archives and goes straight to the title screen.
 */
public final class StartupOptions {

	static boolean directStart;

	StartupOptions() throws Throwable {
		throw new Error();
	}
}
