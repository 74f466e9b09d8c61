/*
 * Static holder for the settings string last written to the page cookie.
 */
package unnamed;

/**
 * The settings string last stored in the page cookie.
 */
public final class NodeRemover {

	static String label;

	NodeRemover() throws Throwable {
		throw new Error();
	}
}
