/*
 * A Label variant carrying a text string. findLabel, getDescription and getTitle return that
 * string, and kind, size, slot and count all report 1. Its static compare orders two PackedArrays
 * holding the same element type: element by element first, then by length.
 */
package unnamed;

public class StringNode extends Label {

	public static int getSlot(IntStream stream) {
		return 586960285 * stream.size;
	}

	@Override
	public String findLabel(int index) {
		try {
			return text;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ij.ap(" .substring(0, 0) + "ij.ag(" + ')');
		}
	}

	final ObjectDef owner;
	String text;
	/**
	 * The same reference compares as 0, and a null left sorts before anything; a null right sorts
	 * after anything, provided guard is -514255612. For example, [1, 2] against [1, 2, 0] matches
	 * over the shared length 2, then the shorter array gives -1.
	 */
	public static int compare(PackedArray left, PackedArray right, int guard) {
		try {
			if (left == right) {
				return 0;
			}

			if (left == null) {
				return -1;
			}

			if (null == right) {
				if (guard != -514255612) {
					throw new IllegalStateException();
				}

				return 1;
			}

			int size1 = left.getSize((byte) -45);
			int size2 = right.getSize((byte) -115);
			int min = Math.min(size1, size2);

			// Both arrays must hold the same element type; elements are compared first, then lengths
			compared: {
				if (ValueType.TAG_INTEGER == left.type) {
					if (guard != -514255612) {
						throw new IllegalStateException();
					}

					if (ValueType.TAG_INTEGER == right.type) {
						if (guard != -514255612) {
							throw new IllegalStateException();
						}

						int[] ints1 = left.getIntArray((byte) -72);
						int[] ints2 = right.getIntArray((byte) -89);

						for (int idx = 0; idx < min; idx++) {
							if (ints1[idx] < ints2[idx]) {
								if (guard != -514255612) {
									throw new IllegalStateException();
								}

								return -1;
							}

							if (ints1[idx] > ints2[idx]) {
								return 1;
							}
						}

						break compared;
					}
				}
				if (ValueType.TAG_LONG == left.type) {
					if (guard != -514255612) {
						throw new IllegalStateException();
					}

					if (ValueType.TAG_LONG == right.type) {
						if (guard != -514255612) {
							throw new IllegalStateException();
						}

						long[] longs1 = left.longsOf(1705866842);
						long[] longs2 = right.longsOf(1935206148);

						for (int idx = 0; idx < min; idx++) {
							if (guard != -514255612) {
								throw new IllegalStateException();
							}

							if (longs1[idx] < longs2[idx]) {
								if (guard != -514255612) {
									throw new IllegalStateException();
								}

								return -1;
							}

							if (longs1[idx] > longs2[idx]) {
								if (guard != -514255612) {
									throw new IllegalStateException();
								}

								return 1;
							}
						}

						break compared;
					}
				}
				if (left.type == ValueType.TAG_STRING) {
					if (guard != -514255612) {
						throw new IllegalStateException();
					}

					if (ValueType.TAG_STRING == right.type) {
						Object[] objs1 = left.getObjects((short) 3204);
						Object[] objs2 = right.getObjects((short) 3204);

						for (int idx = 0; idx < min; idx++) {
							if (guard != -514255612) {
								throw new IllegalStateException();
							}

							// A null String element throws NullPointerException, which the outer
							// catch wraps.
							int compareTo = ((String) objs1[idx]).compareTo((String) objs2[idx]);

							if (compareTo < 0) {
								if (guard != -514255612) {
									throw new IllegalStateException();
								}

								return -1;
							}

							if (compareTo > 0) {
								if (guard != -514255612) {
									throw new IllegalStateException();
								}

								return 1;
							}
						}

						break compared;
					}
				}

				// Reached when the two arrays have different element types, or a type other than
				// integer, long or string.
				throw new RuntimeException();
			}

			int result;
			if (size1 < size2) {
				result = -1;
			} else if (size2 == size1) {
				if (guard != -514255612) {
					throw new IllegalStateException();
				}

				result = 0;
			} else {
				result = 1;
			}

			return result;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ij.ap(" + ')');
		}
	}

	StringNode(ObjectDef node, String name, String s2) {
		super(node, name);
		owner = node;
		this.text = s2;
	}

	@Override
	public int getSize() {
		return 1;
	}

	@Override
	public String getDescription() {
		return text;
	}

	@Override
	public int getKind() {
		return 1;
	}

	@Override
	public int getSlot(int n) {
		try {
			return 1;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ij.ap(" + ')');
		}
	}

	@Override
	public String getTitle() {
		return text;
	}

	@Override
	public int getCount() {
		return 1;
	}

	static final int KIND_TEXT = 8;
	static Cache2 sharedCache;
	static final byte VERSION = 1;
	public static final int MAX_LENGTH = 46;
}
