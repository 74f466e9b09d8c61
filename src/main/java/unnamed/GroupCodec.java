/*
 * Decodes a record holding one int and applies it to a clan channel by passing that int to
 * removeMember. Each of the five decode overrides runs the same steps: read an int into count,
 * read and discard one byte, then read a marker byte. If the marker is not 255, each override
 * shifts the buffer position by a fixed amount and calls readTrailer. applyTo and encodeSimple
 * both use count, so a decode must run before either one.
 */
package unnamed;

public class GroupCodec extends RecordBase {
	final RecordSet owner;
	static final int TYPE_TWO = 2;
	static final int TYPE_ONE = 1;
	int count = 1816016193;
	static final int BUFFER_SIZE = 1024;

	@Override
	void readFields(Buffer4 buffer) {
		// The int read is multiplied by a constant before it is stored. Every use of count in this
		// class multiplies it by -1763793601, so any new read or use must apply the same factors.
		this.count = -1816016193 * buffer.readInt(371963465);
		Buffer4.readUnsignedByte(buffer, (byte) -6);
		// When the marker is 255, the buffer is left just past the marker and no trailer is read.
		if (Buffer4.readUnsignedByte(buffer, (byte) 46) != 255) {
			buffer.position -= 1396955417;
			buffer.readTrailer(1491331165);
		}
	}

	@Override
	void read(Buffer4 buffer, int dummy) {
		try {
			this.count = -1816016193 * buffer.readInt(-264576004);
			Buffer4.readUnsignedByte(buffer, (byte) 60);
			if (Buffer4.readUnsignedByte(buffer, (byte) -6) != 255) {
				if (dummy != -830685594) {
					throw new IllegalStateException();
				}
				buffer.position -= 1396955417;
				buffer.readTrailer(1260238806);
			}
		} catch (RuntimeException e) {
			// The failure is rethrown wrapped with the label gl.ap so the call site can be
			// identified.
			throw ExceptionWrapper.wrap(e, "gl.ap(" + ')');
		}
	}

	/**
	 * Returns the given bounds' maxY multiplied by a constant. It does not read or change count.
	 */
	public static int getCount(AmbientSound bounds) {
		return 550171561 * bounds.maxY;
	}

	@Override
	void applyTo(ClanChannelImpl channel, byte dummy) {
		try {
			channel.removeMember(-1763793601 * this.count, -1477063582);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "gl.aj(" + ')');
		}
	}

	@Override
	void decodeAlt(Buffer4 buffer) {
		this.count = -1816016193 * buffer.readInt(390444613);
		Buffer4.readUnsignedByte(buffer, (byte) -70);
		if (Buffer4.readUnsignedByte(buffer, (byte) -31) != 255) {
			buffer.position -= 1396955417;
			buffer.readTrailer(1225959848);
		}
	}

	@Override
	void encodeSimple(ClanChannelImpl channel) {
		channel.removeMember(-1763793601 * this.count, 1762885779);
	}

	GroupCodec(RecordSet owner) {
		this.owner = owner;
	}

	@Override
	void decodeLegacy(Buffer4 buffer) {
		this.count = -1816016193 * buffer.readInt(-1705016251);
		Buffer4.readUnsignedByte(buffer, (byte) 1);
		if (Buffer4.readUnsignedByte(buffer, (byte) -70) != 255) {
			buffer.position -= 1396955417;
			buffer.readTrailer(1807742060);
		}
	}

	@Override
	void decodeOther(Buffer4 buffer) {
		this.count = -1816016193 * buffer.readInt(1879860171);
		Buffer4.readUnsignedByte(buffer, (byte) -14);
		if (Buffer4.readUnsignedByte(buffer, (byte) -58) != 255) {
			buffer.position -= 1396955417;
			buffer.readTrailer(2113911453);
		}
	}
}
