/*
 * Parses a byte stream into a list of Effect objects and replays that list against a ClanData.
 * Each reader takes a long hash and an int revision. It then reads unsigned type bytes until it
 * reaches a 0. For each type id from 1 to 15 it builds the matching Effect subclass, lets that
 * effect read its own payload, and appends it to effects. Each apply method first requires the
 * stored hash and revision to match the engine's, comparing them through constant multipliers on
 * each side. It then runs every effect in list order and subtracts a fixed step from
 * engine.revision.
 */
package unnamed;

public class ActionList
{
	/**
	 * Set from the stream's leading long times a constant; every apply method compares it with
	 * engine.hash before running anything.
	 */
	long hash;
	/**
	 * Overwritten by every reader with the scaled revision int; the apply methods require it to
	 * match engine.revision.
	 */
	public int flags = 1839653745;
	/**
	 * Filled in stream order by the readers and walked in that same order by the apply methods, so
	 * stream order is execution order. It must exist before any reader runs, which is why the
	 * constructor creates it first.
	 */
	NodeList effects;
	
	public static final int TYPE_LIMIT = 74;
	static final int TYPE_ONE = 1;
	static final int TYPE_THREE = 3;
	static final int TYPE_FOUR = 4;
	static final int TYPE_FIVE = 5;
	static final int TYPE_SIX = 6;
	static final int TYPE_SEVEN = 7;
	static final int TYPE_EXTRA = 2;
	static final int TYPE_FIFTEEN = 15;
	static Listener sharedCache;
	
	
	static Canvas2[] sharedSlots;
	static final int TYPE_MAX = 50;

	void readEffects(Buffer4 buf)
	{
		// The stored value is the read value times one constant, and the comparisons multiply it
		// by other constants. Changing any one multiplier means changing the matching ones in the
		// apply methods as well.
		hash = buf.readLong(1387842686) * 404058562139803791L;
		flags = Buffer4.readInt(buf, 1687107415) * -1839653745;

		// effect type ids follow until a 0 terminator
		for (int type = Buffer4.readUnsignedByte(buf, (byte) 44); type != 0; type = Buffer4.readUnsignedByte(buf, (byte) -23))
		{
			// Each id from 1 to 15 maps to exactly one subclass, and every subclass gets this list
			// as its owner.
			Effect effect;
			if (TYPE_THREE == type)
				effect = new EntityUtil(this);
			else if (type == TYPE_ONE)
				effect = new ChatEntry(this);
			else if (type == 13)
				effect = new FileSeedSnapshot(this);
			else if (TYPE_FOUR == type)
				effect = new FlagSnapshot(this);
			else if (TYPE_SIX == type)
				effect = new IntValueCodec(this);
			else if (TYPE_FIVE == type)
				effect = new MapLoader(this);
			else if (type == TYPE_EXTRA)
				effect = new FillerField(this);
			else if (type == TYPE_SEVEN)
				effect = new TintEffect(this);
			else if (14 == type)
				effect = new ToggleSetting(this);
			else if (type == 8)
				effect = new PointCodec(this);
			else if (type == 9)
				effect = new IndexSnapshot(this);
			else if (10 == type)
				effect = new NamedIntCodec(this);
			else if (11 == type)
				effect = new ShiftEffect(this);
			else if (type == 12)
				effect = new StringCodec(this);
			else
			{
				// Any id outside 1 to 15 aborts the parse with a RuntimeException. Effects
				// appended before the bad byte stay in the list.
				if (type != TYPE_FIFTEEN)
					throw new RuntimeException("");

				effect = new ModeField(this);
			}

			// Each effect consumes its own payload before the next type byte is read. A subclass
			// that reads the wrong number of bytes shifts every later type id out of place.
			effect.readFieldsChecked(buf, -1862314440);
			effects.appendNode(effect);
		}

	}

	/**
	 * Same as runEffects(ClanData) except for the flags sentinel. If flags equals 1180961703, it
	 * returns after the hash check without running any effect. Every RuntimeException, including a
	 * hash or revision mismatch, is rewrapped by ExceptionWrapper.
	 */
	public void runEffects(ClanData engine, int flags)
	{
		try
		{
			// A hash mismatch throws before the revision check or any effect runs.
			if (engine.hash * 2512164053598525247L != hash * -1794407483040936337L)
				throw new RuntimeException("");
			if (flags == 1180961703)
			{
				return;
			}

			// Effects run only when the scaled stored revision equals the engine's scaled
			// revision; any other value falls through to the throw below.
			if (this.flags * 761561711 == engine.revision * 620751083)
			{
				for (Effect e = (Effect) effects.takeHead(); e != null; e = (Effect) effects.nextNode())
				{
					if (flags == 1180961703)
					{
						throw new IllegalStateException();
					}

					e.execute(engine, -1572789515);
				}

				// The revision step is reached only after every effect has run. If any effect
				// throws, engine.revision keeps its old value, although effects that already ran
				// have applied their changes.
				engine.revision -= 196116541;
			}
			else
			{
				if (flags == 1180961703)
				{
					throw new IllegalStateException();
				}

				throw new RuntimeException("");
			}
		}
		catch (RuntimeException ex)
		{
			// The tag string identifies this method in the wrapped exception.
			throw ExceptionWrapper.wrap(ex, "fp.aj(" + ')');
		}
	}

	/**
	 * Static form of the readers: it fills the given list using the same layout of a long, an int,
	 * then type-tagged effects ended by 0. The list's effects must already be created.
	 */
	public static void readFromStream(ActionList list, Buffer4 buf)
	{
		if (list == null)
		{
			list.readEffectsLegacy(buf);
		}
		list.hash = buf.readLong(1519965846) * 404058562139803791L;
		list.flags = Buffer4.readInt(buf, 1687107415) * -1839653745;

		for (int type = Buffer4.readUnsignedByte(buf, (byte) -82); type != 0; type = Buffer4.readUnsignedByte(buf, (byte) -1))
		{
			Effect effect;
			if (TYPE_THREE == type)
				effect = new EntityUtil(list);
			else if (type == TYPE_ONE)
				effect = new ChatEntry(list);
			else if (type == 13)
				effect = new FileSeedSnapshot(list);
			else if (TYPE_FOUR == type)
				effect = new FlagSnapshot(list);
			else if (TYPE_SIX == type)
				effect = new IntValueCodec(list);
			else if (TYPE_FIVE == type)
				effect = new MapLoader(list);
			else if (type == TYPE_EXTRA)
				effect = new FillerField(list);
			else if (type == TYPE_SEVEN)
				effect = new TintEffect(list);
			else if (14 == type)
				effect = new ToggleSetting(list);
			else if (type == 8)
				effect = new PointCodec(list);
			else if (type == 9)
				effect = new IndexSnapshot(list);
			else if (10 == type)
				effect = new NamedIntCodec(list);
			else if (11 == type)
				effect = new ShiftEffect(list);
			else if (type == 12)
				effect = new StringCodec(list);
			else
			{
				if (type != TYPE_FIFTEEN)
					throw new RuntimeException("");

				effect = new ModeField(list);
			}

			effect.readFieldsChecked(buf, -1141864252);
			list.effects.appendNode(effect);
		}

	}
	
	/**
	 * Same checks and steps as runEffects(ClanData). A mismatch throws a plain RuntimeException
	 * that is not wrapped.
	 */
	public void applyEffectsState(ClanData engine)
	{
		if (engine.hash * 2512164053598525247L != hash * -1794407483040936337L)
			throw new RuntimeException("");
		if (flags * 761561711 != engine.revision * 620751083)
			throw new RuntimeException("");

		for (Effect e = (Effect) effects.takeHead(); e != null; e = (Effect) effects.nextNode())
		{
			e.execute(engine, -1572789515);
		}

		engine.revision -= 196116541;
	}
	
	public ActionList(Buffer4 buf)
	{
		effects = new NodeList();
		readEffectsChecked(buf, -1984923073);
	}
	
	/**
	 * Same stream layout and type table as readEffects; only the buffer argument values differ.
	 */
	void readEffectsLegacy(Buffer4 buf)
	{
		hash = buf.readLong(1343080460) * 404058562139803791L;
		flags = Buffer4.readInt(buf, 1687107415) * -1839653745;

		for (int type = Buffer4.readUnsignedByte(buf, (byte) 21); type != 0; type = Buffer4.readUnsignedByte(buf, (byte) 17))
		{
			Effect effect;
			if (TYPE_THREE == type)
				effect = new EntityUtil(this);
			else if (type == TYPE_ONE)
				effect = new ChatEntry(this);
			else if (type == 13)
				effect = new FileSeedSnapshot(this);
			else if (TYPE_FOUR == type)
				effect = new FlagSnapshot(this);
			else if (TYPE_SIX == type)
				effect = new IntValueCodec(this);
			else if (TYPE_FIVE == type)
				effect = new MapLoader(this);
			else if (type == TYPE_EXTRA)
				effect = new FillerField(this);
			else if (type == TYPE_SEVEN)
				effect = new TintEffect(this);
			else if (14 == type)
				effect = new ToggleSetting(this);
			else if (type == 8)
				effect = new PointCodec(this);
			else if (type == 9)
				effect = new IndexSnapshot(this);
			else if (10 == type)
				effect = new NamedIntCodec(this);
			else if (11 == type)
				effect = new ShiftEffect(this);
			else if (type == 12)
				effect = new StringCodec(this);
			else
			{
				if (type != TYPE_FIFTEEN)
					throw new RuntimeException("");

				effect = new ModeField(this);
			}

			effect.readFieldsChecked(buf, -1499123666);
			effects.appendNode(effect);
		}

	}
	
	/**
	 * Uses a different multiplier pair for the revision check and a different decrement than the
	 * other apply methods. Any change to the revision scheme has to be made here separately.
	 */
	public void applyEffectsAlt(ClanData engine)
	{
		if (engine.hash * 2512164053598525247L != hash * -1794407483040936337L)
			throw new RuntimeException("");
		if (flags * 1222510489 != engine.revision * 499040907)
			throw new RuntimeException("");

		for (Effect e = (Effect) effects.takeHead(); e != null; e = (Effect) effects.nextNode())
		{
			e.execute(engine, -1572789515);
		}

		// This step differs from the 196116541 used by the other apply methods.
		engine.revision -= 1994364798;
	}
	
	/**
	 * Checks the hash, then the revision, runs every effect in list order, and finally lowers
	 * engine.revision. An exception from an effect stops the loop before the decrement.
	 */
	public void runEffects(ClanData engine)
	{
		if (engine.hash * 2512164053598525247L != hash * -1794407483040936337L)
			throw new RuntimeException("");
		if (flags * 761561711 != engine.revision * 620751083)
			throw new RuntimeException("");

		for (Effect e = (Effect) effects.takeHead(); e != null; e = (Effect) effects.nextNode())
		{
			e.execute(engine, -1572789515);
		}

		engine.revision -= 196116541;
	}
	
	/**
	 * Static form of runEffects(ClanData) that operates on the given list.
	 */
	public static void applyEffectsStatic(ActionList list, ClanData engine)
	{
		if (engine.hash * 2512164053598525247L != list.hash * -1794407483040936337L)
			throw new RuntimeException("");
		if (list.flags * 761561711 != engine.revision * 620751083)
			throw new RuntimeException("");

		for (Effect e = (Effect) list.effects.takeHead(); e != null; e = (Effect) list.effects.nextNode())
		{
			e.execute(engine, -1572789515);
		}

		engine.revision -= 196116541;
	}
	
	/**
	 * Reads the same layout as readEffects into this list.
	 */
	void readEffectsV2(Buffer4 buf)
	{
		hash = buf.readLong(1785999661) * 404058562139803791L;
		flags = Buffer4.readInt(buf, 1687107415) * -1839653745;

		for (int type = Buffer4.readUnsignedByte(buf, (byte) 54); type != 0; type = Buffer4.readUnsignedByte(buf, (byte) 22))
		{
			Effect effect;
			if (TYPE_THREE == type)
				effect = new EntityUtil(this);
			else if (type == TYPE_ONE)
				effect = new ChatEntry(this);
			else if (type == 13)
				effect = new FileSeedSnapshot(this);
			else if (TYPE_FOUR == type)
				effect = new FlagSnapshot(this);
			else if (TYPE_SIX == type)
				effect = new IntValueCodec(this);
			else if (TYPE_FIVE == type)
				effect = new MapLoader(this);
			else if (type == TYPE_EXTRA)
				effect = new FillerField(this);
			else if (type == TYPE_SEVEN)
				effect = new TintEffect(this);
			else if (14 == type)
				effect = new ToggleSetting(this);
			else if (type == 8)
				effect = new PointCodec(this);
			else if (type == 9)
				effect = new IndexSnapshot(this);
			else if (10 == type)
				effect = new NamedIntCodec(this);
			else if (11 == type)
				effect = new ShiftEffect(this);
			else if (type == 12)
				effect = new StringCodec(this);
			else
			{
				if (type != TYPE_FIFTEEN)
					throw new RuntimeException("");

				effect = new ModeField(this);
			}

			effect.readFieldsChecked(buf, -1094147119);
			effects.appendNode(effect);
		}

	}
	
	/**
	 * Reader used by the constructor, which passes -1984923073. The magic value must be below
	 * -1871091761. If it is not, and the first type byte is non-zero, the check at the top of the
	 * loop throws IllegalStateException after hash, flags and that byte have already been read. An
	 * empty list, whose first byte is 0, still succeeds.
	 */
	void readEffectsChecked(Buffer4 buf, int magic)
	{
		try
		{
			hash = buf.readLong(1367831947) * 404058562139803791L;
			flags = Buffer4.readInt(buf, 1687107415) * -1839653745;

			for (int type = Buffer4.readUnsignedByte(buf, (byte) -53); type != 0; type = Buffer4.readUnsignedByte(buf, (byte) 49))
			{
				// This check runs before the per-type branches, so their own magic checks,
				// including the silent returns for types 2 and 14, are never the first to fire.
				if (magic >= -1871091761)
				{
					throw new IllegalStateException();
				}

				Effect effect;
				if (TYPE_THREE == type)
				{
					if (magic >= -1871091761)
					{
						throw new IllegalStateException();
					}

					effect = new EntityUtil(this);
				}
				else if (type == TYPE_ONE)
				{
					if (magic >= -1871091761)
					{
						throw new IllegalStateException();
					}

					effect = new ChatEntry(this);
				}
				else if (type == 13)
				{
					if (magic >= -1871091761)
					{
						throw new IllegalStateException();
					}

					effect = new FileSeedSnapshot(this);
				}
				else if (TYPE_FOUR == type)
				{
					if (magic >= -1871091761)
					{
						throw new IllegalStateException();
					}

					effect = new FlagSnapshot(this);
				}
				else if (TYPE_SIX == type)
				{
					if (magic >= -1871091761)
					{
						throw new IllegalStateException();
					}

					effect = new IntValueCodec(this);
				}
				else if (TYPE_FIVE == type)
				{
					if (magic >= -1871091761)
					{
						throw new IllegalStateException();
					}

					effect = new MapLoader(this);
				}
				else if (type == TYPE_EXTRA)
				{
					if (magic >= -1871091761)
					{
						return;
					}

					effect = new FillerField(this);
				}
				else if (type == TYPE_SEVEN)
				{
					if (magic >= -1871091761)
					{
						throw new IllegalStateException();
					}

					effect = new TintEffect(this);
				}
				else if (14 == type)
				{
					if (magic >= -1871091761)
					{
						return;
					}

					effect = new ToggleSetting(this);
				}
				else if (type == 8)
				{
					if (magic >= -1871091761)
					{
						throw new IllegalStateException();
					}

					effect = new PointCodec(this);
				}
				else if (type == 9)
				{
					if (magic >= -1871091761)
					{
						throw new IllegalStateException();
					}

					effect = new IndexSnapshot(this);
				}
				else if (10 == type)
				{
					if (magic >= -1871091761)
					{
						throw new IllegalStateException();
					}

					effect = new NamedIntCodec(this);
				}
				else if (11 == type)
				{
					if (magic >= -1871091761)
					{
						throw new IllegalStateException();
					}

					effect = new ShiftEffect(this);
				}
				else if (type == 12)
				{
					if (magic >= -1871091761)
					{
						throw new IllegalStateException();
					}

					effect = new StringCodec(this);
				}
				else
				{
					if (type != TYPE_FIFTEEN)
						throw new RuntimeException("");

					effect = new ModeField(this);
				}

				// The payload is read before appending, so an effect whose read throws is never
				// added.
				effect.readFieldsChecked(buf, -1635342078);
				effects.appendNode(effect);
			}

		}
		catch (RuntimeException ex)
		{
			// Every failure inside the parse, including an unknown type id, is rewrapped with this
			// tag.
			throw ExceptionWrapper.wrap(ex, "fp.ap(" + ')');
		}
	}
}
