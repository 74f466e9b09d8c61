/*
 * Carries one boolean and four bytes that the apply variants copy field by field onto a ClanData.
 * Every read variant takes one unsigned byte, treating exactly 1 as true and anything else as
 * false. It then reads four signed bytes in the order level, mode, tint, scale. Two static helpers
 * sit alongside: one sends a one-byte packet over client.connection, and the other loads
 * CacheStores records by id through a cache.
 */
package unnamed;

public class FlagSnapshot extends Effect {

	byte scale;

	boolean enabled;

	static final int VERSION_TAG = 3;

	@Override
	void applyAlt(ClanData os) {
		os.enabled = enabled;
		os.level = level;
		os.mode = mode;
		os.tint = tint;
		os.scale = scale;
	}

	@Override
	void readFieldsChecked(Buffer4 installation, int i) {
		try {
			// The guard i is checked only when the flag byte is 1, and it must then be below
			// 774071844.
			if (Buffer4.readUByte(installation,
					(byte) 65) == 1) {
				if (i >= 774071844)
					throw new IllegalStateException();
				enabled = true;
			} else
				enabled = false;
			level = installation.readByte(587875902);
			mode = installation.readByte(587875902);
			tint = installation.readByte(587875902);
			scale = installation.readByte(587875902);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					"gr.ap(" + ')');
		}
	}

	byte level;

	byte mode;

	FlagSnapshot(ActionList actionlist) {
		outer = actionlist;
	}

	byte tint;

	@Override
	void applyTo(ClanData os) {
		os.enabled = enabled;
		os.level = level;
		os.mode = mode;
		os.tint = tint;
		os.scale = scale;
	}

	@Override
	void execute(ClanData os, int i) {
		try {
			os.enabled = enabled;
			os.level = level;
			os.mode = mode;
			os.tint = tint;
			os.scale = scale;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					"gr.aj(" + ')');
		}
	}

	public static Actor2 cursorSprite;

	final ActionList outer;

	@Override
	void readFields(Buffer4 installation) {
		enabled = Buffer4.readUByte(installation, (byte) 43) == 1;
		level = installation.readByte(587875902);
		mode = installation.readByte(587875902);
		tint = installation.readByte(587875902);
		scale = installation.readByte(587875902);
	}

	@Override
	void readFieldsAlt(Buffer4 installation) {
		enabled = Buffer4.readUByte(installation,
				(byte) -17) == 1;
		level = installation.readByte(587875902);
		mode = installation.readByte(587875902);
		tint = installation.readByte(587875902);
		scale = installation.readByte(587875902);
	}

	static final void sendEmptyPacket(byte i) {
		try {
			PooledObject packet = BufferFactory
					.createSession(ItemType.resetPacket, client.connection.cipher,
							(byte) -40);
			packet.buffer.writeByte(0, (byte) 29);
			client.connection.send(packet, (byte) -128);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					"gr.of(" + ')');
		}
	}

	/**
	 * A cache hit is returned only when i is below -1079335146. On a miss the entry for index is
	 * read from CacheStores.primaryArchive and decoded when bytes exist. The new instance is
	 * cached even when no bytes were read.
	 */
	public static CacheStores loadCacheStore(int index, int i) {
		try {
			CacheStores withId = (CacheStores) Cache
					.lookup(CacheStores.cache, index);
			if (withId != null) {
				if (i >= -1079335146)
					throw new IllegalStateException();
				return withId;
			}
			byte[] data = Archive2.readFile(CacheStores.primaryArchive,
					33, index, -138984167);
			CacheStores newInstance = new CacheStores();
			// id is assigned from index whether or not any bytes were read.
			newInstance.id = index * -829803881;
			if (null != data) {
				if (i >= -1079335146)
					throw new IllegalStateException();
				newInstance.decode(new Buffer4(data), (byte) 21);
			}
			CacheStores.cache.put(newInstance, index);
			return newInstance;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					"gr.aj(" + ')');
		}
	}
}
