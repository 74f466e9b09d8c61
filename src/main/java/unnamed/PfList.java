/*
 * Builds a list of SortItem records from a buffer and sorts it with a caller-chosen comparator,
 * ascending or reversed. The comparator instances are created once when the class loads. The
 * constructor passes the same header and mode to each SortItem it reads.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PfList {

	public static Comparator orderComparator;
	public static Comparator defaultComparator = new Scheduler2();
	public static Comparator reverseComparator;
	public static Comparator indexComparator;
	public final List items;
	static final int MASK = 2047;

	public void sortItems(Comparator comparator, boolean ascending, int guard) {
		try {
			if (ascending) {
				if (guard <= 175567325) {
					throw new IllegalStateException();
				}

				// An ascending sort throws IllegalStateException unless guard exceeds 175567325.
				Collections.sort(this.items, comparator);
			} else {
				// Descending order wraps the comparator in Collections.reverseOrder instead of
				// reversing after the sort. Any RuntimeException, including a ClassCastException
				// from items the comparator cannot cast, is rethrown through
				// ExceptionWrapper.wrap.
				Collections.sort(this.items, Collections.reverseOrder(comparator));
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "pr.ap(" + ')');
		}
	}

	/**
	 * Reads an unsigned short header, a mode byte where only 1 gives mode 1, an unsigned short
	 * count, then count SortItem records.
	 */
	public PfList(Buffer4 buffer, boolean flag) {
		int header = buffer.readUnsignedShort(-1199740315);
		int mode;
		if (Buffer4.readUnsignedByte(buffer, (byte) -69) == 1) {
			mode = 1;
		} else {
			mode = 0;
		}

		int count = buffer.readUnsignedShort(603015550);
		// Capacity is preset to the count that was read, so a count of 0 gives an empty list.
		this.items = new ArrayList(count);

		for(int i = 0; i < count; ++i) {
			this.items.add(new SortItem(buffer, (byte) mode, header));
		}

	}

	static {
		new PfPriorityComparator();
		indexComparator = new KeyComparator();
		reverseComparator = new PfOrderComparator2();
		orderComparator = new PfOrderComparator();
	}

	/**
	 * Returns the row array stored in frames.normals, not a copy; an index out of range throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static float[] getFloatRow(FrameSet frames, int index) {
		return frames.normals[index];
	}
}
