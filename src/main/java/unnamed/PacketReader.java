/*
 * Reads integers from a shared IntMap: each read ends in map.getIntWithFlag with flag byte 16,
 * whatever key or check byte comes with it. The ConfigProvider constructor first wraps the config
 * in an IntStore, and readStrings yields null for any non-null callback.
 */
package unnamed;

public class PacketReader implements FlagHolder
	{
	public final IntMap map;
	
	public static int readValue(PacketReader reader, int key, byte check)
		{
		// a null reader fails here on purpose
		if (reader == null) {
			reader.readInt(key, check);
		}
	
		try {
			return reader.map.getIntWithFlag(key, (byte) 16);
		} catch (RuntimeException e) {
			// A runtime failure from the map lookup is wrapped by ExceptionWrapper.wrap with a
			// fixed tag before it leaves.
			throw ExceptionWrapper.wrap(e, "ts.ap(" + ')');
		}
		}
	
	
	PacketReader(IntStore flags)
		{
		this.map = flags;
		}
	
	
	public PacketReader(ConfigProvider config)
		{
		this(new IntStore(config));
		}
	
	
	public int readPacked(int flags)
		{
		return this.map.getIntWithFlag(flags, (byte) 16);
		}
	
	
	public int readSigned(int flags)
		{
		return this.map.getIntWithFlag(flags, (byte) 16);
		}
	
	
	public static String[] readStrings(ComponentNode callback)
		{
		try
			{
			// a null callback fails here on purpose
			if (callback == null)
				{
				callback.invoke();
				}

			String[] result = null;
			return result;
			} catch (Throwable thrown)
			{
			throw rethrow(thrown);
			}
		}
	
	
	public int readInt(int flags, byte check)
		{
		try {
			return this.map.getIntWithFlag(flags, (byte) 16);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ts.ap(" + ')');
		}
		}

	// passes any throwable on unchanged, checked or not
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
		{
		// T is erased, so the cast does nothing at run time and the original throwable leaves
		// unchanged; the declared return type only lets callers write throw rethrow(...).
		throw (T) thrown;
		}
	}
