/*
 * Holds scroll and selection state for a view, plus static helpers that clear a frame loader's
 * flags and create a timer.
 */
package unnamed;

public class ViewFactory {
    // Constants
    public static final int MAX_ITEMS = 12;
    static final int ROUND_LIMIT = 3;
    // State
    int scrollX;
	int selectedIndex;
	int scrollY;

	
	
	public static void clearTarget(AnimFrameLoader frameLoader) {
		if (frameLoader == null) {
			frameLoader.releaseFlags();
		}

		frameLoader.flags = null;
	}

    // Constructor
    ViewFactory() {
    }

    public static TimerBase createView(int index) {
        try {
            try {
                // If constructing a FrameTimer throws anything, errors included, a SampleMixer2 is
                // returned instead.
                return new FrameTimer();
            } catch (Throwable e) {
                return new SampleMixer2();
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "js.aa(" + ')');
        }
    }
}
