/*
 * A reusable list of int-array marks, collected during a frame; flush empties it so the next frame
 * starts without the previous marks.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The marks drawn over a map this frame (x, y pairs); emptied before they are drawn again.
 */
public class Palette {
	final List<int[]> marks = new ArrayList<>();

	void flush(int guard) {
		marks.clear();
	}
}
