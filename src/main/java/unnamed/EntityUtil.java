/*
 * Reads a member index and a join day from a buffer and passes both to ClanData.setJoinDay. All
 * three read entry points lead to readFieldsChecked, and all three apply entry points lead to
 * execute.
 */
package unnamed;

/**
 * Effect type 3: the day a member joined. It is read as a member index (unsigned short) and a day
 * (int, counted from the join-date epoch ClanMemberImpl uses) and applied with
 * ClanData.setJoinDay.
 */
public class EntityUtil extends Effect {
	final ActionList owner;
	int index;
	int day;

	EntityUtil(ActionList owner) {
		this.owner = owner;
	}

	@Override
	void readFieldsChecked(Buffer4 buf, int guard) {
		// The index comes before the day; reading them in the other order would misread both
		// fields.
		this.index = buf.readUnsignedShort(0);
		this.day = Buffer4.readInt(buf, 1687107415);
	}

	@Override
	void readFields(Buffer4 buf) {
		this.readFieldsChecked(buf, 0);
	}

	@Override
	void readFieldsAlt(Buffer4 buf) {
		this.readFieldsChecked(buf, 0);
	}

	@Override
	void execute(ClanData engine, int guard) {
		engine.setJoinDay(this.index, this.day);
	}

	@Override
	void applyTo(ClanData engine) {
		this.execute(engine, 0);
	}

	@Override
	void applyAlt(ClanData engine) {
		this.execute(engine, 0);
	}
}
