/*
 * Only static use is possible, since the constructor always throws; update just stores the flag in
 * Config.titleVisible.
 */
package unnamed;

/**
 * Shows or hides the title screen's box.
 */
public final class ScreenFlow {

	ScreenFlow() throws Throwable {
		throw new Error();
	}

	static void update(boolean visible, int guard) {
		Config.titleVisible = visible;
	}
}
