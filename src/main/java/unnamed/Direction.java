/*
 * Defines three fixed Direction constants, each with a code and a weight. Every call to a values
 * method returns a new array of them. The three ByteCodec2 methods all report the weight.
 */
package unnamed;

public class Direction implements ByteCodec2
{

	final int code;
	final int weight;
	static final Direction NONE;
	public static final Direction NORTH;
	public static final Direction SOUTH;

	static
	{
		NONE = new Direction(0, 0);
		NORTH = new Direction(1, 1);
		SOUTH = new Direction(2, 2);
	}

	/**
	 * Each of the three array methods builds a fresh array in NONE, NORTH, SOUTH order, so a
	 * caller may change it without affecting other callers.
	 */
	public static Direction[] values()
	{
		return new Direction[]{NONE, NORTH, SOUTH};
	}

	/**
	 * The byte argument is ignored, and the result is the same as rowCount and columnCount.
	 */
	@Override
	public int indexOf(byte b)
	{
		try {
			return this.weight * 1177417485;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tz.aj(" + ')');
		}
	}

	@Override
	public int rowCount()
	{
		return this.weight * 1177417485;
	}

	@Override
	public int columnCount()
	{
		return this.weight * 1177417485;
	}

	public static Direction[] copyValues()
	{
		return new Direction[]{Direction.NONE, Direction.NORTH, Direction.SOUTH};
	}

	public static Direction[] cloneValues()
	{
		return new Direction[]{Direction.NONE, Direction.NORTH, Direction.SOUTH};
	}

	Direction(int code, int weight)
	{
		this.code = code * -504939725;
		this.weight = weight * 2113646533;
	}
}
