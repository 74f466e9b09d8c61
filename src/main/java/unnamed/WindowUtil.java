/*
 * Holds shared static fields only; its constructor throws Error to block instances.
 */
package unnamed;

public class WindowUtil {
	static final int NO_FLAG = 0;
	static int[] pixelBuffer;
	public static Archive2 sceneHandler;
	
	WindowUtil() throws Throwable {
		throw new Error();
	}
}
