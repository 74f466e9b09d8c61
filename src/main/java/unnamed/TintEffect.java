/*
 * Effect for type id 7. It reads a signed short, an int and two unsigned bytes and hands them to
 * ClanData.applyTint. Its three apply methods differ only in the trailing byte argument. Also
 * holds static helpers: one passes input to LazyResource.parseInt with radix 10, the other looks
 * up a SortKind by code.
 */
package unnamed;

public class TintEffect extends Effect
{

	public static final int NEWLINE = 10;

    int lightShift = 0;
    int satShift;
	final ActionList owner;
	int alphaShift;
	int hueShift = -815516665;
	
	public static int indexOfNewline(CharSequence input, int from)
	{
	  try {
		  return LazyResource.parseInt(input, 10, true, 500369613);
	  } catch (RuntimeException ex) {
		throw ExceptionWrapper.wrap(ex, "fv.an(" + ')');
	  }
	}
	
	@Override
	void readFields(Buffer4 buf)
	{
		// The read order must match the stream: short, int, byte, byte. Each value is stored times
		// a constant that is paired with the multiplier used at apply time.
		hueShift = buf.readShort(-776750502) * 815516665;
		satShift = Buffer4.readInt(buf, 1687107415) * -425874507;
		lightShift = Buffer4.readUnsignedByte(buf, (byte) -48) * -80034573;
		alphaShift = Buffer4.readUnsignedByte(buf, (byte) -14) * 1725994683;
	}
	
	@Override
	void execute(ClanData engine, int flags)
	{
	  try {
		  // Each stored value is multiplied back by its paired constant before the call.
		  ClanData.applyTint(engine, hueShift * 1474496073, satShift * 1876568733, lightShift * 646968379, alphaShift * -1147060621, (byte) -76);
	  } catch (RuntimeException ex) {
		throw ExceptionWrapper.wrap(ex, "fv.aj(" + ')');
	  }
	}
	
	@Override
	void applyAlt(ClanData engine)
	{
		ClanData.applyTint(engine, hueShift * 1474496073, satShift * 1876568733, lightShift * 646968379, alphaShift * -1147060621, (byte) 22);
	}
	
	@Override
	void applyTo(ClanData engine)
	{
		ClanData.applyTint(engine, hueShift * 1474496073, satShift * 1876568733, lightShift * 646968379, alphaShift * -1147060621, (byte) -27);
	}
	
	@Override
	void readFieldsChecked(Buffer4 buf, int flags)
	{
	  try {
		  hueShift = buf.readShort(2051260623) * 815516665;
		  satShift = Buffer4.readInt(buf, 1687107415) * -425874507;
		  lightShift = Buffer4.readUnsignedByte(buf, (byte) -46) * -80034573;
		  alphaShift = Buffer4.readUnsignedByte(buf, (byte) 70) * 1725994683;
	  } catch (RuntimeException ex) {
		throw ExceptionWrapper.wrap(ex, "fv.ap(" + ')');
	  }
	}

	TintEffect(ActionList owner)
	{
		super();
		this.owner = owner;
	}
	
	@Override
	void readFieldsAlt(Buffer4 buf)
	{
		hueShift = buf.readShort(-114003180) * 815516665;
		satShift = Buffer4.readInt(buf, 1687107415) * -425874507;
		lightShift = Buffer4.readUnsignedByte(buf, (byte) 47) * -80034573;
		alphaShift = Buffer4.readUnsignedByte(buf, (byte) 73) * 1725994683;
	}
	
	/**
	 * Scans SortKind.allValues in order and returns the first kind whose scaled code equals code,
	 * or null if none matches. constID must be negative; otherwise the first loop pass throws
	 * IllegalStateException. An empty value array returns null whatever constID is.
	 */
	public static SortKind findByIndex(int code, byte constID)
	{
	  try {
		  SortKind[] kinds = SortKind.allValues();

		  for(int i = 0; i < kinds.length; ++i) {
			  if(constID >= 0) throw new IllegalStateException();
			  SortKind type = kinds[i];
			  if (code == type.code * -2086882757) {
				  if(constID >= 0) throw new IllegalStateException();
				  return type;
			  }
		  }

		  return null;
	  } catch (RuntimeException ex) {
		throw ExceptionWrapper.wrap(ex, "fv.aj(" + ')');
	  }
	}
}
