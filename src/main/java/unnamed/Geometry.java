/*
 * Hands out Point2 instances from the shared Point2.pool, whose fill count lives in
 * PfOrderComparator2.counter, and otherwise creates new ones; the pool's lock covers both the
 * count and the slot read.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Hands out pooled points (Point2) set to given coordinates. An instance is a set of renderables
 * with per-entry records, as TrigMath and RegionLoader pass them around.
 */
public class Geometry {

	final ArrayList renderables = new ArrayList();

	final ArrayList entries = new ArrayList();

	/** Reached only through a null set in TrigMath, where the call itself throws. */
	void configure(int a, int b, int c, int d, int e) {
	}

	/** A point at (x, y, z), taken from the pool when one is free. */
	static Point2 obtain(float x, float y, float z, int guard) {
		synchronized (Point2.pool) {
			Point2 point;
			// A stored counter that reads as zero means the pool is empty, so a fresh point is
			// made.
			if (PfOrderComparator2.counter * -294581773 == 0) {
				point = new Point2();
			} else {
				// Steps the stored counter down and takes the pool entry at the index it now reads
				// as, so the last point returned is handed out first.
				PfOrderComparator2.counter -= 978499387;
				point = Point2.pool[PfOrderComparator2.counter * -294581773];
			}
			point.set(x, y, z, guard);
			return point;
		}
	}

	/**
	 * Points and vectors come from the same pool and are set the same way.
	 */
	static Point2 createPoint(float x, float y, float z, int guard) {
		return obtain(x, y, z, guard);
	}

	static Point2 createVector(float x, float y, float z, int guard) {
		return obtain(x, y, z, guard);
	}
}
