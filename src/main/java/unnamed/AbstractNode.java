/*
 * Provides the abstract base for updatable nodes, which keep a scaled id, along with static
 * helpers: a threshold test on an Orientation, a search for the largest element of a PackedArray
 * holding ints, longs or strings, and a pass that hands each actor in the client's actor list to
 * Trig.processEntities. Each helper catches a RuntimeException and rethrows it through
 * ExceptionWrapper.wrap with a fixed label.
 */
package unnamed;

public abstract class AbstractNode implements Updatable {
	public static final int maxDepth = 5;
	protected int id;
	static boolean loggingEnabled;

	public static boolean isAboveThreshold(Orientation orientation, float value) {
		return value >= 221852755 * orientation.threshold;
	}

	/**
	 * Returns the index of the first largest element, or -1 when the array is empty or its type is
	 * none of the three handled tags. Comparisons are strict, so ties keep the earliest index:
	 * ints {3, 7, 7} give 1.
	 */
	public static int indexOfMax(PackedArray array, int dummy) {
		try {
			ArrayReadChecks.checkArray(array, (byte) -38);
			int offset = 0;
			int length = array.getSize((byte) -54);
			int index = -1;
			if (array.type == ValueType.TAG_INTEGER) {
				if (dummy <= -1123884126) {
					throw new IllegalStateException();
				}

				int[] values = array.getIntArray((byte) -36);

				for (int i = offset; i < length; ++i) {
					if (dummy <= -1123884126) {
						throw new IllegalStateException();
					}

					if (index != -1) {
						if (dummy <= -1123884126) {
							throw new IllegalStateException();
						}

						if (values[i] <= values[index]) {
							continue;
						}

						if (dummy <= -1123884126) {
							throw new IllegalStateException();
						}
					}

					index = i;
				}
			} else if (array.type == ValueType.TAG_LONG) {
				long[] values = array.longsOf(1915172417);

				for (int i = offset; i < length; ++i) {
					if (dummy <= -1123884126) {
						throw new IllegalStateException();
					}

					if (-1 != index) {
						if (values[i] <= values[index]) {
							continue;
						}

						if (dummy <= -1123884126) {
							throw new IllegalStateException();
						}
					}

					index = i;
				}
			} else if (ValueType.TAG_STRING == array.type) {
				if (dummy <= -1123884126) {
					throw new IllegalStateException();
				}

				// For strings the first element becomes the starting best even when it is null.
				// Later null entries are skipped, and a non-null entry replaces a null best
				// without any comparison.
				String string0 = null;
				Object[] values = array.getObjects((short) 3204);

				for (int i = offset; i < length; ++i) {
					if (dummy <= -1123884126) {
						throw new IllegalStateException();
					}

					String string1 = (String) values[i];
					if (-1 != index) {
						if (string1 == null) {
							continue;
						}

						if (dummy <= -1123884126) {
							throw new IllegalStateException();
						}

						if (string0 != null && string1.compareTo(string0) <= 0) {
							continue;
						}

						if (dummy <= -1123884126) {
							throw new IllegalStateException();
						}
					}

					index = i;
					string0 = string1;
				}
			}

			return index;
		}
		   catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "lh.ac(" + ')');
		}
	}

	static final void flushPending(int dummy) {
		try {
			for (Actor2 actor2 : (Iterable<Actor2>) client.actorList) {
				Trig.processEntities(actor2, -1230125682);
			}
		}
		   catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "lh.kv(" + ')');
		}
	}

	protected AbstractNode(Context context, Options options, int id) {
		this.id = id * 1303610735;
	}

}
