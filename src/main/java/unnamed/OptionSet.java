/*
 * Holds an optional array of strings read by index, plus an encoded flags word whose low five bits
 * are tested by index. Every string accessor does the same lookup: a null array or an index
 * outside the array gives null or false rather than an exception. Flag tests report any index
 * outside 0..4 as set. The checked variants wrap RuntimeExceptions through ExceptionWrapper with a
 * short tag, and some throw IllegalStateException when their extra int argument has particular
 * values.
 */
package unnamed;

public final class OptionSet extends LinkedNode
{

	int hashCache;

	int depth;

	public static final int MAX_DEPTH = 50;

	int flags;

	int slotValue;

	int flagsB;

	int countB;

	int sizeB;

	int offsetB;

	int flagsA;

	int countC;

	int countD;

	int sizeA;

	int offsetA;

	String[] values;

	static final String REFRESH_TOKEN_KEY = "JX_REFRESH_TOKEN";

	static final int MAX_SLOTS = 31;

	int seedValue;

	static int instanceCount = 0;

	static ClanChannelImpl holder;


	public static void setFlagsStatic(OptionSet optionSet, int i, byte b) {
		if (optionSet == null) {
			optionSet.setSlot(i, b);
		}
		try {
			optionSet.flags = i * 1999897029;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "cc.ap(" + ')');
		}
	}

	String getElementChecked(int i, int i1) {
		try {
			if (null != this.values && i >= 0) {
				// With a non-null array and a non-negative index, a second argument at or above
				// 62932728 throws before the lookup.
				if (i1 >= 62932728) {
					throw new IllegalStateException();
				}
				if (i < this.values.length) {
					return this.values[i];
				}
			}
			return null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "cc.al(" + ')');
		}
	}

	boolean hasFlagA(int i)
	{
		// Outside 0..4 the answer is true; inside, bit i of the decoded flags decides, so i=2
		// tests mask 4.
		return i >= 0 && i <= 4 ? (0 != (this.flags * -1501047539 & 1 << i) ? true : false) : true;
	}

	String getValue(int i)
	{
		return null != this.values && i >= 0 && i < this.values.length ? this.values[i] : null;
	}

	boolean hasValueChecked(int i, int i1) {
		try {
			if (null != this.values) {
				// When the array is non-null the second argument must be exactly 269484304 or this
				// throws; with a null array it returns false whatever that argument is.
				if (i1 != 269484304) {
					throw new IllegalStateException();
				}
				if (i >= 0) {
					if (i1 != 269484304) {
						throw new IllegalStateException();
					}
					if (i < this.values.length) {
						if (i1 != 269484304) {
							throw new IllegalStateException();
						}
						if (this.values[i] != null) {
							if (i1 != 269484304) {
								throw new IllegalStateException();
							}
							return true;
						}
					}
				}
			}

			return false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "cc.ai(" + ')');
		}
	}

	void setFlags(int i)
	{
		// The value is stored multiplied by 1999897029, and readers multiply by -1501047539 before
		// masking, so write flags only through this or setFlagsStatic.
		this.flags = i * 1999897029;
	}


	public void setDepth(int i)
	{
		this.depth = i * -744076393;
	}

	String getString(int i)
	{
		return null != this.values && i >= 0 && i < this.values.length ? this.values[i] : null;
	}

	void assignValues(String[] values)
	{
		this.values = values;
	}

	public static boolean testFlagStatic(OptionSet optionSet, int i, int i1) {
		if (optionSet == null) {
			optionSet.testFlagChecked(i, i);
		}
		try {
			// A negative index or one above 4 returns true, matching hasFlagA.
			if (i >= 0) {
				if (i1 == -306781355) {
					throw new IllegalStateException();
				}
				if (i <= 4) {
					if (0 != (optionSet.flags * -1501047539 & 1 << i)) {
						if (i1 == -306781355) {
							throw new IllegalStateException();
						}
						return true;
					}
					return false;
				}
			}
			return true;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "cc.an(" + ')');
		}
	}

	OptionSet()
	{
		this.depth = 0;
		// Fields start in their stored, multiplied form, not as the values readers see.
		this.flags = 1867265755;
		this.seedValue = -1028800563;
	}

	boolean hasPresentValue(int i)
	{
		// True only when the index is in range and that slot holds a non-null string.
		return null != this.values && i >= 0 && i < this.values.length && this.values[i] != null;
	}

	boolean hasNonNullValue(int i)
	{
		return null != this.values && i >= 0 && i < this.values.length && this.values[i] != null;
	}

	String getText(int i)
	{
		return null != this.values && i >= 0 && i < this.values.length ? this.values[i] : null;
	}

	String getLabel(int i)
	{
		return null != this.values && i >= 0 && i < this.values.length ? this.values[i] : null;
	}

	boolean hasFlagB(int i)
	{
		return i >= 0 && i <= 4 ? (0 != (this.flags * -1501047539 & 1 << i) ? true : false) : true;
	}

	void assignValuesChecked(String[] values, int i) {
		try {
			// The caller's array is stored by reference, so later changes to it show through these
			// accessors.
			this.values = values;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "cc.aj(" + ')');
		}
	}

	public int getSeed()
	{
		// Returns the stored seed multiplied by 1567800059.
		return this.seedValue * 1567800059;
	}

	void setSlot(int i, byte b) {
		try {
			// Uses the same multiplier as flags but writes slotValue; the byte argument is not
			// read.
			this.slotValue = i * 1999897029;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "cc.ap(" + ')');
		}
	}

	boolean testFlagChecked(int i, int i1) {
		try {
			if (i >= 0) {
				if (i1 == -306781355) {
					throw new IllegalStateException();
				}
				if (i <= 4) {
					if (0 != (this.flags * -1501047539 & 1 << i)) {
						if (i1 == -306781355) {
							throw new IllegalStateException();
						}
						return true;
					}
					return false;
				}
			}
			return true;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "cc.an(" + ')');
		}
	}
}
