/*
 * Parses a clan channel delta from a stream into a list of records and later plays them onto a
 * channel. The constructor consumes the whole delta, so the records are complete before applyTo
 * runs; applyTo walks the list from takeHead with nextNode in the order the records were appended.
 */
package unnamed;

import java.util.Arrays;

/**
 * A clan channel delta: the hash of the channel it is for, then its records, each a type byte and
 * its payload, until a 0 type: 1 a member joins (NamedRecord), 2 a member leaves (GroupCodec),
 * 3 a member changes (ConfigEntry), 4 the channel's name and ranks change (TextSnapshot). The
 * records apply in stream order, and only to the channel with that hash.
 */
public class RecordSet {
	long hash;
	final NodeList records = new NodeList();

	public RecordSet(Buffer4 buf) {
		this.hash = buf.readLong(0);
		for (int type = Buffer4.readUnsignedByte(buf, (byte) 0); type != 0; type = Buffer4.readUnsignedByte(buf, (byte) 0)) {
			RecordBase record;
			if (type == 1) {
				record = new NamedRecord(this);
			} else if (type == 2) {
				record = new GroupCodec(this);
			} else if (type == 3) {
				record = new ConfigEntry(this);
			} else if (type == 4) {
				record = new TextSnapshot(this);
			} else {
				// An unknown type stops parsing, since its payload length is not known and the
				// bytes after it could not be read.
				throw new RuntimeException("clan channel delta type " + type);
			}
			record.read(buf, RecordBase.READ_GUARD);
			this.records.appendNode(record);
		}
	}

	/** Applies the records to the channel; a channel with another hash is refused. */
	public void applyTo(ClanChannelImpl channel) {
		// Checked before any record is applied, so a mismatch leaves the channel unchanged.
		if (channel.hash != this.hash) {
			throw new RuntimeException("clan channel delta for another channel");
		}
		for (RecordBase record = (RecordBase) this.records.takeHead(); record != null; record = (RecordBase) this.records.nextNode()) {
			record.applyTo(channel, (byte) 0);
		}
	}

	/** Forgets the clan channels the deltas apply to (leaving the game). */
	static void clear(int guard) {
		Arrays.fill(client.clanChannels, null);
	}
}
