/*
 * Base of the records a RecordSet builds: each subclass parses its own payload in read and changes
 * a clan channel in applyTo. RecordSet calls read once, right after the type byte, and applyTo
 * later in list order, so a record's read must consume exactly its payload or the next type byte
 * is misread. The many named forms all pass a fixed guard and funnel into those two methods.
 */
package unnamed;

/**
 * One change of a RecordSet (a clan channel delta): read from the stream with read(buf, g) and
 * applied to the channel with applyTo(channel, g). The subclasses' other read and apply forms
 * are the same steps under other names; here they come to read and applyTo.
 */
public abstract class RecordBase extends LinkedNode {

	/** RecordSet reads each record with this guard (TextSnapshot and GroupCodec require it). */
	static final int READ_GUARD = -830685594;

	RecordBase() {
	}

	/**
	 * Called with READ_GUARD by RecordSet and by every read form here.
	 */
	abstract void read(Buffer4 buf, int guard);

	abstract void applyTo(ClanChannelImpl channel, byte guard);

	void readState(Buffer4 buf) { read(buf, READ_GUARD); }

	void readHeader(Buffer4 buf) { read(buf, READ_GUARD); }

	void readExtra(Buffer4 buf) { read(buf, READ_GUARD); }

	void readTail(Buffer4 buf) { read(buf, READ_GUARD); }

	void readFields(Buffer4 buf) { read(buf, READ_GUARD); }

	void decodeAlt(Buffer4 buf) { read(buf, READ_GUARD); }

	void decodeLegacy(Buffer4 buf) { read(buf, READ_GUARD); }

	void decodeOther(Buffer4 buf) { read(buf, READ_GUARD); }

	void readPayload(Buffer4 buf) { read(buf, READ_GUARD); }

	void readBody(Buffer4 buf) { read(buf, READ_GUARD); }

	void readLegacy(Buffer4 buf) { read(buf, READ_GUARD); }

	void readDirect(Buffer4 buf) { read(buf, READ_GUARD); }

	void readCompat(Buffer4 buf) { read(buf, READ_GUARD); }

	void readCopy(Buffer4 buf) { read(buf, READ_GUARD); }

	void applyState(ClanChannelImpl channel) { applyTo(channel, (byte) 0); }

	void encodeSimple(ClanChannelImpl channel) { applyTo(channel, (byte) 0); }

	void writeRecord(ClanChannelImpl channel) { applyTo(channel, (byte) 0); }

	void applyToDirect(ClanChannelImpl channel) { applyTo(channel, (byte) 0); }
}
