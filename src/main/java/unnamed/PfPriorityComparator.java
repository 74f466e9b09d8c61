/*
 * Orders SortItem entries by their slot field, and also holds a message forwarder and a sorter for
 * PackedArray keys that can carry a parallel values array along. compare and both bridge methods
 * pass -1768089583, the one guard value comparePriority accepts, so none of them trip its
 * IllegalStateException. sortRange picks a sort routine from the key type (integer, long or
 * string) combined with the values type, or from the key type alone when values is null.
 */
package unnamed;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Orders SortItem entries ascending by priority, returning only -1, 0 or 1.
 */
final class PfPriorityComparator implements Comparator {

	/**
	 * Both slots are scaled by the same multiplier before the comparison. A less-than or equal
	 * result requires the guard to equal -1768089583, while a greater-than result returns 1
	 * whatever the guard is.
	 */
	int comparePriority(SortItem first, SortItem second, int guard) {
		try {
			int result;
			if (1449538329 * first.slot < 1449538329 * second.slot) {
				if (guard != -1768089583) {
					throw new IllegalStateException();
				}

				result = -1;
			} else if (second.slot * 1449538329 == first.slot * 1449538329) {
				if (guard != -1768089583) {
					throw new IllegalStateException();
				}

				result = 0;
			} else {
				result = 1;
			}

			return result;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "pl.ap(" + ')');
		}
	}

	/**
	 * Unlike compare, this method does not wrap failures, so a non-SortItem argument throws a bare
	 * ClassCastException.
	 */
	public int comparePriorityObjects(Object first, Object second) {
		return this.comparePriority((SortItem) first, (SortItem) second, -1768089583);
	}

	public boolean isSameRefPriority(Object other) {
		return super.equals(other);
	}

	@Override
	public int compare(Object first, Object second) {
		try {
			return this.comparePriority((SortItem) first, (SortItem) second, -1768089583);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "pl.compare(" + ')');
		}
	}

	public int compareObjectsBridge(Object first, Object second) {
		return this.comparePriority((SortItem) first, (SortItem) second, -1768089583);
	}

	@Override
	public boolean equals(Object other) {
		try {
			return super.equals(other);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "pl.equals(" + ')');
		}
	}

	/**
	 * True when the slot holds a non-null value; a null slot throws NullPointerException.
	 */
	public static boolean hasValue(ValueSlot slot) {
		return slot.value != null;
	}

	public boolean isSameObjectPriority(Object other) {
		return super.equals(other);
	}

	/**
	 * Forwards to ArrayCounter.submit with null as the fourth argument; the guard byte is not
	 * used.
	 */
	static void logMessage(int type, String name, String text, byte guard) {
		try {
			ArrayCounter.submit(type, name, text, null, -1162874845);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "pl.aj(" + ')');
		}
	}

	/**
	 * Sorts the first keys.getSize entries of keys and reorders values in step when values is
	 * given. A null keys, or one with fewer than two entries, leaves everything as it is.
	 */
	public static void sortRange(PackedArray keys, PackedArray values, int guard) {
		try {
			if (keys != null) {
				if (guard != -1071324675) {
					throw new IllegalStateException();
				}

				if (keys.getSize((byte) -83) > 1) {
					// Both arrays go through ArrayReadChecks.checkArray before any sort runs.
					ArrayReadChecks.checkArray(keys, (byte) -16);
					if (values != null) {
						if (guard != -1071324675) {
							return;
						}

						ArrayReadChecks.checkArray(values, (byte) -66);
					}

					int size = keys.getSize((byte) -77);
					// A values array shorter than keys throws RuntimeException, because each pair
					// routine is given indices 0 to size - 1 of both arrays.
					if (null != values && values.getSize((byte) -77) < size) {
						if (guard != -1071324675) {
							throw new IllegalStateException();
						}

						throw new RuntimeException();
					}

					if (keys.type == ValueType.TAG_INTEGER) {
						if (guard != -1071324675) {
							throw new IllegalStateException();
						}

						if (values == null) {
							// Without values, the pair routine gets ArrayUtils.scratchInts as its
							// partner array.
							SoundQueueMixer.quickSortPairs(keys.getIntArray((byte) -24), ArrayUtils.scratchInts, 0, size - 1, -1346032126);
						} else if (values.type == ValueType.TAG_INTEGER) {
							if (guard != -1071324675) {
								return;
							}

							SoundQueueMixer.quickSortPairs(keys.getIntArray((byte) -126), values.getIntArray((byte) -88), 0, size - 1, 1224786728);
						} else if (ValueType.TAG_LONG == values.type) {
							if (guard != -1071324675) {
								throw new IllegalStateException();
							}

							// For example, int keys with long values of size 3 go to
							// StringCodec.sortByKey over indices 0 to 2.
							StringCodec.sortByKey(keys.getIntArray((byte) -70), values.longsOf(1381599073), 0, size - 1, -406051341);
						} else {
							// Any values type other than integer or long is handled as an object
							// array.
							NetStream.sortPairs(keys.getIntArray((byte) -84), values.getObjects((short) 3204), 0, size - 1, (byte) 60);
						}
					} else if (ValueType.TAG_LONG == keys.type) {
						if (null == values) {
							if (guard != -1071324675) {
								throw new IllegalStateException();
							}

							// Arrays.sort takes an exclusive end index, so it gets size, while the
							// pair routines take the inclusive end size - 1.
							Arrays.sort(keys.longsOf(1291371752), 0, size);
						} else if (ValueType.TAG_INTEGER == values.type) {
							UrlFetcher.sortByKey(keys.longsOf(1359975785), values.getIntArray((byte) -122), 0, size - 1, 1549978929);
						} else if (ValueType.TAG_LONG == values.type) {
							if (guard != -1071324675) {
								throw new IllegalStateException();
							}

							SectorFile.sortLongPairs(keys.longsOf(1431812968), values.longsOf(1777130671), 0, size - 1, 229157582);
						} else {
							RegionLoader2.sortParallel(keys.longsOf(2103301344), values.getObjects((short) 3204), 0, size - 1, -301953778);
						}
					} else {
						if (ValueType.TAG_STRING != keys.type) {
							// Keys that are not integer, long or string throw RuntimeException,
							// which is then wrapped.
							throw new RuntimeException();
						}

						if (guard != -1071324675) {
							throw new IllegalStateException();
						}

						if (null == values) {
							if (guard != -1071324675) {
								throw new IllegalStateException();
							}

							Arrays.sort(keys.getObjects((short) 3204), 0, size);
						} else if (values.type == ValueType.TAG_INTEGER) {
							if (guard != -1071324675) {
								throw new IllegalStateException();
							}

							// The cast needs the underlying array to be a String[]; any other
							// array type throws ClassCastException, which is wrapped below.
							AmbientSound.sortByName((String[]) keys.getObjects((short) 3204), values.getIntArray((byte) -67), 0, size - 1, 209767292);
						} else if (values.type == ValueType.TAG_LONG) {
							if (guard != -1071324675) {
								throw new IllegalStateException();
							}

							SortHelper.sortStringsWithLongs((String[]) keys.getObjects((short) 3204), values.longsOf(1473317054), 0, size - 1, 64932614);
						} else {
							PathGrid.quickSort((String[]) keys.getObjects((short) 3204), values.getObjects((short) 3204), 0, size - 1, -1027036201);
						}
					}

					return;
				}

				// Reached only when keys is non-null with size 0 or 1, so nothing is sorted.
				if (guard != -1071324675) {
					throw new IllegalStateException();
				}
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "pl.ad(" + ')');
		}
	}
}
