/*
 * Loads definitions by id from an archive, decodes them from a byte buffer and keeps them in a
 * shared cache of 64 entries. load reads the file, runs decode, which reads opcodes until a 0 byte
 * and hands each to decodeOpcode, then calls finish and caches the result. Opcode 1 fills indices
 * with per-slot key arrays and, for flagged slots, values with row-major decoded objects; other
 * opcodes consume no further bytes. Several decode loops and table decoders repeat the same logic,
 * and every clear method empties the same static cache.
 */
package unnamed;

public class ObjectDefinition3 extends LinkNode
{
	/**
	 * Source for load and loadCopy; it must be set before either runs on a cache miss.
	 */
	public static Archive2 archive;

	static Cache cache;

	/**
	 * Indexed by the slot from each opcode-1 header; each entry holds that slot's keys, one int
	 * per column.
	 */
	public int[][] indices;

	/**
	 * Allocated on the first flagged slot with the same length as indices; each entry is a flat
	 * array of rows times key count objects.
	 */
	public Object[][] values;

	public void reset()
	{
	}

	public static void clearCache()
	{
		cache.clear();
	}

	/**
	 * Created once at class load, so every clear method and both loaders share the same instance.
	 */
	static
	{
		cache = new Cache(64);
	}

	public static void clearCacheAll()
	{
		cache.clear();
	}

	public static void clearCacheEntries()
	{
		cache.clear();
	}

	/**
	 * Reads one opcode byte at a time until a 0 byte; decodeUntilEnd, decode and decodeSection
	 * loop the same way and all pass modes above 1, so decodeOpcode's mode checks never fire from
	 * them.
	 */
	void decodeAll(Buffer4 buffer)
	{
		while (true)
		{
			int opcode = Buffer4.readUnsignedByte(buffer, (byte)-44);
			if (opcode == 0)
			{
				return;
			}

			decodeOpcode(this, buffer, opcode, (byte)122);
		}
	}

	public static void clearCacheLocal()
	{
		cache.clear();
	}

	public static void decodeOpcode(ObjectDefinition3 definition, Buffer4 buffer, int opcode, byte mode)
	{
		if (definition == null) {
			definition.decodeTables(buffer, opcode, mode);
		}
		try
		{
			if (opcode == 1)
			{
				// Every call site in this class passes a mode above 1, so these checks do not fire
				// there; a mode of 1 or less stops decoding with an exception or an early return.
				if (mode <= 1) {
					throw new IllegalStateException();
				}
				// size only sets the array length the first time; a later opcode 1 reuses the
				// existing indices, and a slot at or beyond the length throws
				// ArrayIndexOutOfBoundsException, which the catch wraps.
				int size = Buffer4.readUnsignedByte(buffer, (byte)37);
				if (null == definition.indices)
				{
					if (mode <= 1) {
						throw new IllegalStateException();
					}
					definition.indices = new int[size][];
				}

				// A header byte of 255 ends the slot list; e.g. header 0x85 selects slot 5 with a
				// value table, while 0x05 selects slot 5 with keys only.
				for (int header = Buffer4.readUnsignedByte(buffer, (byte)13); 255 != header; header = Buffer4.readUnsignedByte(buffer, (byte)25))
				{
					if (mode <= 1) {
						throw new IllegalStateException();
					}
					// low seven bits select the slot, the high bit marks an attached value table
					int index = header & 127;
					boolean flagged;
					if ((header & 128) != 0)
					{
						if (mode <= 1) {
							throw new IllegalStateException();
						}
						flagged = true;
					}
					else
					{
						flagged = false;
					}

					boolean hasValues = flagged;
					// One unsigned byte gives the key count, so a slot has 0 to 255 keys, each
					// read as a full int.
					int count = Buffer4.readUnsignedByte(buffer, (byte)2);
					int[] keys = new int[count];

					for (int k = 0; k < keys.length; ++k)
					{
						if (mode <= 1) {
							throw new IllegalStateException();
						}
						keys[k] = Buffer4.readInt(buffer, 1002116617);
					}

					definition.indices[index] = keys;
					if (hasValues)
					{
						if (mode <= 1) {
							return;
						}
						// Sized to indices.length so the same slot number indexes both arrays.
						if (definition.values == null)
						{
							definition.values = new Object[definition.indices.length][];
						}

						Object[][] table = definition.values;
						int slot = index;
						// A row count of zero stores an empty array; a negative one makes the
						// allocation throw NegativeArraySizeException.
						int rows = Buffer4.readInt(buffer, -581527805);
						Object[] rowValues = new Object[rows * keys.length];

						for (int r = 0; r < rows; ++r)
						{
							if (mode <= 1) {
								return;
							}
							for (int c = 0; c < keys.length; ++c)
							{
								if (mode <= 1) {
									throw new IllegalStateException();
								}
								// Each column's key picks the decoder through
								// ModeUtil.modeForCode, so a column decodes the same way in every
								// row; values go in row-major order, e.g. with 3 keys row 2 column
								// 1 lands at 2*3+1 = 7.
								Object value = ModeUtil.modeForCode(keys[c], (byte)125).decode(buffer, (byte) 26);
								rowValues[r * keys.length + c] = value;
							}
						}

						table[slot] = rowValues;
					}
				}
			}

		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("vm.ai(").append(')').toString());
		}
	}

	public Object[][] getValues()
	{
		return this.values;
	}

	public int[][] getIndices()
	{
		return this.indices;
	}

	public static ObjectDefinition3 load(int id)
	{
		// A hit returns the shared cached object, so every caller sees the same instance and any
		// change made to it.
		ObjectDefinition3 definition = (ObjectDefinition3)Cache.lookup(cache, id);
		if (definition != null)
		{
			return definition;
		}
		else
		{
			// When no data comes back the definition stays empty but is still finished and cached,
			// so later calls return the empty one without reading again.
			byte[] data = Archive2.readFile(archive, 39, id, -138984167);
			definition = new ObjectDefinition3();
			if (data != null)
			{
				Buffer4 buffer = new Buffer4(data);
				definition.decode(buffer, -318259714);
			}

			finish(definition, (byte)1);
			// Stored under id only after decoding and finish, so a cache hit returns a fully built
			// object.
			cache.put(definition, id);
			return definition;
		}
	}

	void decodeUntilEnd(Buffer4 buffer)
	{
		while (true)
		{
			int opcode = Buffer4.readUnsignedByte(buffer, (byte)23);
			if (opcode == 0)
			{
				return;
			}

			decodeOpcode(this, buffer, opcode, (byte)73);
		}
	}

	/**
	 * Stops at the first 0 opcode; only a check of -628781923 turns that end into an
	 * IllegalStateException, which load and loadCopy avoid by passing other values.
	 */
	void decode(Buffer4 buffer, int check)
	{
		try
		{
			while (true)
			{
				int opcode = Buffer4.readUnsignedByte(buffer, (byte)22);
				if (opcode == 0)
				{
					if (check == -628781923)
					{
						throw new IllegalStateException();
					}
					return;
				}

				decodeOpcode(this, buffer, opcode, (byte)107);
			}
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("vm.an(").append(')').toString());
		}
	}

	void decodeSection(Buffer4 buffer)
	{
		while (true)
		{
			int opcode = Buffer4.readUnsignedByte(buffer, (byte)69);
			if (opcode == 0)
			{
				return;
			}

			decodeOpcode(this, buffer, opcode, (byte)41);
		}
	}

	public static void finish(ObjectDefinition3 definition, byte mode)
	{
		if (definition == null) {
			definition.finishLoad(mode);
			return;
		}
		try
		{
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("vm.al(").append(')').toString());
		}
	}

	/**
	 * Decodes opcode 1 with the same layout as decodeOpcode but without mode checks or exception
	 * wrapping; decodeTablesV2 and decodeTablesV3 are identical apart from helper arguments, so a
	 * change to the format has to be repeated in each.
	 */
	void decodeTablesV1(Buffer4 buffer, int opcode)
	{
		if (opcode == 1)
		{
			int size = Buffer4.readUnsignedByte(buffer, (byte) -100);
			if (null == this.indices)
			{
				this.indices = new int[size][];
			}

			for (int header = Buffer4.readUnsignedByte(buffer, (byte) 15); 255 != header; header = Buffer4.readUnsignedByte(buffer, (byte) 31))
			{
				int index = header & 127;
				boolean flagged;
				if ((header & 128) != 0)
				{
					flagged = true;
				}
				else
				{
					flagged = false;
				}

				boolean hasValues = flagged;
				int count = Buffer4.readUnsignedByte(buffer, (byte) -2);
				int[] keys = new int[count];

				for (int k = 0; k < keys.length; ++k)
				{
					keys[k] = Buffer4.readInt(buffer, -670300096);
				}

				this.indices[index] = keys;
				if (hasValues)
				{
					if (this.values == null)
					{
						this.values = new Object[this.indices.length][];
					}

					Object[][] table = this.values;
					int slot = index;
					int rows = Buffer4.readInt(buffer, -202580471);
					Object[] rowValues = new Object[rows * keys.length];

					for (int r = 0; r < rows; ++r)
					{
						for (int c = 0; c < keys.length; ++c)
						{
							Object value = ModeUtil.modeForCode(keys[c], (byte) 3).decode(buffer, (byte) 14);
							rowValues[r * keys.length + c] = value;
						}
					}

					table[slot] = rowValues;
				}
			}
		}
	}

	void decodeTablesV2(Buffer4 buffer, int opcode)
	{
		if (opcode == 1)
		{
			int size = Buffer4.readUnsignedByte(buffer, (byte) -21);
			if (null == this.indices)
			{
				this.indices = new int[size][];
			}

			for (int header = Buffer4.readUnsignedByte(buffer, (byte) -59); 255 != header; header = Buffer4.readUnsignedByte(buffer, (byte) 10))
			{
				int index = header & 127;
				boolean flagged;
				if ((header & 128) != 0)
				{
					flagged = true;
				}
				else
				{
					flagged = false;
				}

				boolean hasValues = flagged;
				int count = Buffer4.readUnsignedByte(buffer, (byte) -45);
				int[] keys = new int[count];

				for (int k = 0; k < keys.length; ++k)
				{
					keys[k] = Buffer4.readInt(buffer, -1040494538);
				}

				this.indices[index] = keys;
				if (hasValues)
				{
					if (this.values == null)
					{
						this.values = new Object[this.indices.length][];
					}

					Object[][] table = this.values;
					int slot = index;
					int rows = Buffer4.readInt(buffer, -1860464850);
					Object[] rowValues = new Object[rows * keys.length];

					for (int r = 0; r < rows; ++r)
					{
						for (int c = 0; c < keys.length; ++c)
						{
							Object value = ModeUtil.modeForCode(keys[c], (byte) 47).decode(buffer, (byte) 25);
							rowValues[r * keys.length + c] = value;
						}
					}

					table[slot] = rowValues;
				}
			}
		}
	}

	void decodeTablesV3(Buffer4 buffer, int opcode)
	{
		if (opcode == 1)
		{
			int size = Buffer4.readUnsignedByte(buffer, (byte) -102);
			if (null == this.indices)
			{
				this.indices = new int[size][];
			}

			for (int header = Buffer4.readUnsignedByte(buffer, (byte) -1); 255 != header; header = Buffer4.readUnsignedByte(buffer, (byte) 89))
			{
				int index = header & 127;
				boolean flagged;
				if ((header & 128) != 0)
				{
					flagged = true;
				}
				else
				{
					flagged = false;
				}

				boolean hasValues = flagged;
				int count = Buffer4.readUnsignedByte(buffer, (byte) -24);
				int[] keys = new int[count];

				for (int k = 0; k < keys.length; ++k)
				{
					keys[k] = Buffer4.readInt(buffer, -398183729);
				}

				this.indices[index] = keys;
				if (hasValues)
				{
					if (this.values == null)
					{
						this.values = new Object[this.indices.length][];
					}

					Object[][] table = this.values;
					int slot = index;
					int rows = Buffer4.readInt(buffer, 1801516657);
					Object[] rowValues = new Object[rows * keys.length];

					for (int r = 0; r < rows; ++r)
					{
						for (int c = 0; c < keys.length; ++c)
						{
							Object value = ModeUtil.modeForCode(keys[c], (byte) 111).decode(buffer, (byte) 47);
							rowValues[r * keys.length + c] = value;
						}
					}

					table[slot] = rowValues;
				}
			}
		}
	}

	void onInit()
	{
	}

	ObjectDefinition3()
	{
	}

	/**
	 * Same steps as load with only the check argument differing, so it returns the cached instance
	 * rather than a separate copy.
	 */
	public static ObjectDefinition3 loadCopy(int id)
	{
		ObjectDefinition3 definition = (ObjectDefinition3)Cache.lookup(cache, id);
		if (definition != null)
		{
			return definition;
		}
		else
		{
			byte[] data = Archive2.readFile(archive, 39, id, -138984167);
			definition = new ObjectDefinition3();
			if (data != null)
			{
				Buffer4 buffer = new Buffer4(data);
				definition.decode(buffer, 131809559);
			}

			finish(definition, (byte)1);
			cache.put(definition, id);
			return definition;
		}
	}

	/**
	 * Instance form of decodeOpcode's opcode-1 branch, with the same mode checks and the same
	 * wrapped tag.
	 */
	void decodeTables(Buffer4 buffer, int opcode, byte mode)
	{
		try
		{
			if (opcode == 1)
			{
				if (mode <= 1) {
					throw new IllegalStateException();
				}
				int size = Buffer4.readUnsignedByte(buffer, (byte) 37);
				if (null == indices)
				{
					if (mode <= 1) {
						throw new IllegalStateException();
					}
					indices = new int[size][];
				}

				for (int header = Buffer4.readUnsignedByte(buffer, (byte) 13); 255 != header; header = Buffer4.readUnsignedByte(buffer, (byte) 25))
				{
					if (mode <= 1) {
						throw new IllegalStateException();
					}
					int index = header & 0x7F;
					boolean flagged;
					if ((header & 0x80) != 0)
					{
						if (mode <= 1) {
							throw new IllegalStateException();
						}
						flagged = true;
					}
					else
					{
						flagged = false;
					}

					boolean hasValues = flagged;
					int count = Buffer4.readUnsignedByte(buffer, (byte) 2);
					int[] keys = new int[count];

					for (int k = 0; k < keys.length; ++k)
					{
						if (mode <= 1) {
							throw new IllegalStateException();
						}
						keys[k] = Buffer4.readInt(buffer, 1002116617);
					}

					indices[index] = keys;
					if (hasValues)
					{
						// With mode 1 or less, the slot keeps its keys but decoding returns before
						// its values are read.
						if (mode <= 1) {
							return;
						}
						if (this.values == null)
						{
							this.values = new Object[this.indices.length][];
						}

						Object[][] table = this.values;
						int slot = index;
						int rows = Buffer4.readInt(buffer, -581527805);
						Object[] rowValues = new Object[rows * keys.length];

						for (int r = 0; r < rows; ++r)
						{
							if (mode <= 1) {
								return;
							}
							for (int c = 0; c < keys.length; ++c)
							{
								if (mode <= 1) {
									throw new IllegalStateException();
								}
								rowValues[keys.length * r + c] = ModeUtil.modeForCode(keys[c], (byte) 125).decode(buffer, (byte) 26);
							}
						}

						table[slot] = rowValues;
					}
				}
			}
			return;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("vm.ai(").append(')').toString());
		}
	}

	void finishLoad(byte mode) {
		try
		{
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("vm.al(").append(')').toString());
		}
	}
}
