/*
 * Holds one spot animation's id, frame, cycle, delay and height for an actor. Each field is stored
 * multiplied by a fixed constant, and the getters multiply by a different constant when reading.
 * Two static helpers sit alongside: an affine transform of a point by a Transform's factors, and a
 * quicksort of float keys with a parallel int array.
 */
package unnamed;

import net.runelite.api.ActorSpotAnim;

public class SpotAnimation extends LinkedNode implements ActorSpotAnim {
	public int id;
	public int frame;
	public int cycle;
	public int delay;
	public int height;

	{
		// These defaults run before the constructor body, which overwrites id, height, delay and
		// frame, so only cycle keeps 0. The id default equals what setId(-1) stores.
		this.id = -2130482053;
		this.frame = 0;
		this.cycle = 0;
		this.delay = 0;
		this.height = 0;
	}

	public SpotAnimation(int id, int height, int delay, int frame) {
		this.id = id * 2130482053;
		this.height = height * -450550175;
		this.delay = delay * 1773861223;
		this.frame = frame * -144781641;
	}

	@Override
	public int getHeight() {
		return this.height * -19530335;
	}

	@Override
	public void setCycle(int cycle) {
		this.cycle = cycle * -1959761595;
	}

	@Override
	public void setFrame(int frame) {
		this.frame = frame * -144781641;
	}

	@Override
	public int getId() {
		return this.id * 265841997;
	}

	@Override
	public void setHeight(int height) {
		this.height = height * -450550175;
	}

	@Override
	public void setId(int id) {
		this.id = id * 2130482053;
	}

	@Override
	public int getFrame() {
		return this.frame * 779185927;
	}

	@Override
	public int getCycle() {
		return this.cycle * 539345293;
	}

	public static float transformPoint(Transform matrix, float x, float y, float z) {
		if (matrix == null) {
			matrix.hashCode();
		}

		// With xFactor 1, yFactor 0, zFactor 0 and offset 5, the point (2, 9, 9) gives 7.
		return matrix.xFactor * x + matrix.yFactor * y + matrix.zFactor * z + matrix.offset;
	}

	static void sortByKey(float[] keys, int[] values, int low, int high, int check) {
		try {
			if (low < high) {
				if (check != -1214749373) {
					throw new IllegalStateException();
				}

				int middle = (high + low) / 2;
				int store = low;
				float pivot = keys[middle];
				keys[middle] = keys[high];
				keys[high] = pivot;
				int pivotValue = values[middle];
				values[middle] = values[high];
				values[high] = pivotValue;

				for(int i = low; i < high; ++i) {
					if (check != -1214749373) {
						throw new IllegalStateException();
					}

					// The strict comparison sends keys equal to the pivot right, and each swap
					// moves the value along with its key.
					if (keys[i] < pivot) {
						if (check != -1214749373) {
							throw new IllegalStateException();
						}

						float key = keys[i];
						keys[i] = keys[store];
						keys[store] = key;
						int value = values[i];
						values[i] = values[store];
						values[store++] = value;
					}
				}

				keys[high] = keys[store];
				keys[store] = pivot;
				values[high] = values[store];
				values[store] = pivotValue;
				sortByKey(keys, values, low, store - 1, -1214749373);
				sortByKey(keys, values, store + 1, high, -1214749373);
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "te.ar(" + ')');
		}
	}
}
