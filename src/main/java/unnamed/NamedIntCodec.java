/*
 * Reads an id number and then a string from a buffer, and passes both to ClanData.writeNamed. The
 * three read overrides decode identically and the three apply overrides write identically, so a
 * read must come before any apply. The id is multiplied by one constant on read and by another on
 * use.
 */
package unnamed;

public class NamedIntCodec extends Effect {
	final ActionList owner;
	String name;
	static boolean useLegacyMode;
	static int lastIndex;
	static final int BIT_25 = 33554432;
	int id;

	@Override
	void readFieldsChecked(Buffer4 buffer, int dummy) {
		try {
			// The number is read before the string. Swapping these reads would misalign every
			// later field in the buffer.
			this.id = Buffer4.readNumber(buffer, 1687107415) * 2034334497;
			this.name = buffer.readString((byte) -75);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "go.ap(" + ')');
		}
	}

	NamedIntCodec(ActionList owner) {
		this.owner = owner;
	}

	@Override
	void execute(ClanData target, int dummy) {
		try {
			target.writeNamed(-1507735327 * this.id, this.name, (byte) -60);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "go.aj(" + ')');
		}
	}

	@Override
	void applyTo(ClanData target) {
		target.writeNamed(-1507735327 * this.id, this.name, (byte) -26);
	}

	@Override
	void applyAlt(ClanData target) {
		target.writeNamed(-1507735327 * this.id, this.name, (byte) -110);
	}

	@Override
	void readFields(Buffer4 buffer) {
		this.id = Buffer4.readNumber(buffer, 1687107415) * 2034334497;
		this.name = buffer.readString((byte) -40);
	}

	@Override
	void readFieldsAlt(Buffer4 buffer) {
		this.id = Buffer4.readNumber(buffer, 1687107415) * 2034334497;
		this.name = buffer.readString((byte) 51);
	}
}
