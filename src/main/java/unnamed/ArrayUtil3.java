/*
 * A single static File shared while the cache directory is chosen.
 */
package unnamed;

import java.io.File;

/** Holds the cache locator file found while the cache directory is being chosen. */
final class ArrayUtil3 {
	static File locatorFile;
}
