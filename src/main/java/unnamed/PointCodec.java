/*
 * Decodes two numbers, x then y, from a buffer and hands them to ClanData.writePair, each under
 * its own pair of scale constants. The three read overrides share this order, and the three apply
 * overrides write the same pair. The static tryLoad fetches one archive file and decodes it as a
 * sprite pack.
 */
package unnamed;

public class PointCodec extends Effect {
	public static final int SIZE_A = 16;
	int y;
	final ActionList owner;
	static UrlFetcher sharedFetcher;
	int x;
	public static final int SIZE_B = 8;

	@Override
	void readFieldsChecked(Buffer4 buffer, int dummy) {
		try {
			// x must be read before y to match the order in which the buffer holds them.
			this.x = Buffer4.readNumber(buffer, 1687107415) * 1872276999;
			this.y = Buffer4.readNumber(buffer, 1687107415) * -382120299;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gk.ap(" + ')');
		}
	}

	@Override
	void execute(ClanData target, int dummy) {
		try {
			target.writePair(851533751 * this.x, this.y * 1987710141, (short) 1176);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gk.aj(" + ')');
		}
	}

	PointCodec(ActionList owner) {
		this.owner = owner;
	}

	@Override
	void applyAlt(ClanData target) {
		target.writePair(851533751 * this.x, this.y * 1987710141, (short) -16201);
	}

	@Override
	void applyTo(ClanData target) {
		target.writePair(851533751 * this.x, this.y * 1987710141, (short) 5726);
	}

	@Override
	void readFields(Buffer4 buffer) {
		this.x = Buffer4.readNumber(buffer, 1687107415) * 1872276999;
		this.y = Buffer4.readNumber(buffer, 1687107415) * -382120299;
	}

	public static void release(EntityDefinition2 definition) {
		if (definition == null)
			definition.isSolid();

	}

	@Override
	void readFieldsAlt(Buffer4 buffer) {
		this.x = Buffer4.readNumber(buffer, 1687107415) * 1872276999;
		this.y = Buffer4.readNumber(buffer, 1687107415) * -382120299;
	}

	/**
	 * Fetches the bytes for group and file from the archive. If the archive returns null, nothing
	 * is decoded. Otherwise the bytes are decoded as a sprite pack and the method returns true.
	 * Any runtime failure is rethrown wrapped with the label gk.ad.
	 */
	static boolean tryLoad(Archive2 archive, int group, int file, byte dummy) {
		try {
			byte[] data = Archive2.getData(archive, group, file, -138984167);
			if (null == data) {
				if (dummy != 2)
					return false;
				throw new IllegalStateException();
			}
			SpriteLoader.decodeSpritePack(data);
			return true;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gk.ad(" + ')');
		}
	}
}
