/*
 * Defines constants that each hold one distinct single-bit int value, one for every bit position
 * of an int including the sign bit, and reports that value through the ByteCodec2 methods. The
 * value is stored multiplied by a fixed factor, and the accessors multiply by other factors when
 * reading it back. A static helper also derives a slot number from the shared menu's entry count.
 */
package unnamed;

public class FlagTable implements ByteCodec2
{
	public static final FlagTable BIT_16 = new FlagTable(65536);

	static final FlagTable BIT_4 = new FlagTable(16);

	public static final FlagTable BIT_VALUE_4 = new FlagTable(4);

	public static final FlagTable BIT_3 = new FlagTable(8);

	static final FlagTable BIT_6 = new FlagTable(64, true);

	static final FlagTable BIT_5 = new FlagTable(32);

	public static final FlagTable BIT_27 = new FlagTable(134217728);

	static final FlagTable BIT_7 = new FlagTable(128);

	public static final FlagTable BIT_8 = new FlagTable(256, true);

	static final FlagTable BIT_9 = new FlagTable(512);

	static final FlagTable BIT_18 = new FlagTable(262144);

	static final FlagTable BIT_11 = new FlagTable(2048);

	static final FlagTable BIT_15 = new FlagTable(32768);

	static final FlagTable BIT_13 = new FlagTable(8192);

	static final FlagTable BIT_14 = new FlagTable(16384);

	public static final FlagTable BIT_1 = new FlagTable(1);

	static final FlagTable BIT_21 = new FlagTable(2097152);

	static final FlagTable BIT_17 = new FlagTable(131072);

	static final FlagTable BIT_23 = new FlagTable(8388608);

	static final FlagTable BIT_20 = new FlagTable(1048576);

	static final FlagTable BIT_22 = new FlagTable(4194304);

	public static final FlagTable BIT_2 = new FlagTable(2);

	static final FlagTable BIT_19 = new FlagTable(524288);

	public static final FlagTable BIT_10 = new FlagTable(1024);

	static final FlagTable BIT_24 = new FlagTable(16777216);

	public static final FlagTable BIT_25 = new FlagTable(33554432);

	static final FlagTable BIT_26 = new FlagTable(67108864, true);

	static final FlagTable BIT_12 = new FlagTable(4096);

	static final FlagTable BIT_28 = new FlagTable(268435456);

	public static final FlagTable BIT_29 = new FlagTable(536870912, true);

	public static final FlagTable BIT_30 = new FlagTable(1073741824, true);

	static final FlagTable SIGN_BIT = new FlagTable(Integer.MIN_VALUE);

	/**
	 * Set only in the constructor, as the argument times -1642319189.
	 */
	final int value;

	/**
	 * Reads the shared client.menu.entryCount, so its result follows whatever resetClientState or
	 * other code last stored there.
	 */
	static final int getCurrentSlot(int ignored)
	{
		try
		{
			return -1865588633 * client.menu.entryCount - 1;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("vl.lt(").append(')').toString());
		}
	}

	@Override
	public int indexOf(byte ignored)
	{
		try
		{
			// indexOf and columnCount apply the same factor and so always return equal results;
			// rowCount uses a different factor.
			return this.value * -1077790717;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("vl.aj(").append(')').toString());
		}
	}

	FlagTable(int value)
	{
		this(value, false);
	}

	@Override
	public int rowCount()
	{
		return this.value * 834374360;
	}

	/**
	 * Every constructor call ends here; the one-argument form passes false.
	 */
	FlagTable(int value, boolean flag)
	{
		this.value = value * -1642319189;
	}

	@Override
	public int columnCount() {
		return this.value * -1077790717;
	}
}
