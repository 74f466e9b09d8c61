package unnamed;

public class WindowUtil {
	static final int NO_FLAG = 0;
	static int[] pixelBuffer;
	public static Archive2 sceneHandler;
	
	public static boolean checkBounds(final Grid tileGrid, final int n, final int n2, final int n3, final int n4, final boolean b) {
		return tileGrid.inBounds(tileGrid.origin, n, n2, n3, n4, b);
	}
	
	/**
	 * Always throws; the class holds only static members.
	 */
	WindowUtil() throws Throwable {
		throw new Error();
	}
}
