/*
 * Decodes a nullable name with two bytes, value and kind, and applies them to a ClanChannelImpl as
 * clanName, rank and kickRank. Every read variant reads the name first. Only when the name is
 * non-null does it skip one unsigned byte and read value, then kind; a null name leaves both bytes
 * as they were. Static helpers beside it close the cache files, apply a changed client setting and
 * return a counter.
 */
package unnamed;

import java.util.Iterator;

public class TextSnapshot extends RecordBase {

	/**
	 * When a name is present, i must equal -830685594; otherwise an IllegalStateException is
	 * wrapped and rethrown.
	 */
	@Override
	void read(Buffer4 installation, int i) {
		try {
			name = installation.readNullableString((byte) -93);
			if (null != name) {
				if (i == -830685594) {
					// The skipped byte keeps the buffer aligned, so value and kind are read from
					// the right offsets.
					Buffer4.readUByte(installation,
							(byte) 90);
					value = installation.readByte(587875902);
					kind = installation.readByte(587875902);
				} else
					throw new IllegalStateException();
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					"gs.ap(" + ')');
		}
	}

	byte kind;

	static SceneCache sceneCache;

	/**
	 * Shuts down the executor, then closes each index file, the data file and the master index
	 * file. An exception stops the sequence and is swallowed, leaving the remaining files open.
	 * With s other than 255 and at least one index file, the method returns before closing any
	 * file.
	 */
	public static void resetAll(short s) {
		try {
			try {
				CurveInterpolator.executor.shutdown(1512041948);
				for (int i = 0; i < CurveInterpolator.indexCount * -1629678375; i++) {
					if (s != 255)
						return;
					CurveInterpolator.indexFiles[i].close(1402404852);
				}
				CurveInterpolator.dataFile.close(-626107067);
				CurveInterpolator.masterIndexFile.close(1671371280);
			} catch (Exception exception) {
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					"gs.al(" + ')');
		}
	}

	/**
	 * Calls Grid.onSettingChanged, processes pending locations and refreshes each actor's ambient
	 * sounds that have a source. It then dispatches on the type of setting i, using the value
	 * packedValues[i]. Type 0 ends there. On the guarded branches, a j at or below 1747456830
	 * raises IllegalStateException.
	 */
	static final void applyUpdates(int i, int j) {
		Grid.onSettingChanged(i);
		try {
			Priority.processPendingLocations(1096319876);
			Iterator it = client.actors.iterator();
			while (it.hasNext()) {
				if (j <= 1747456830)
					throw new IllegalStateException();
				Actor2 npc = (Actor2) it.next();
				for (AmbientSound update = (AmbientSound) LinkedDeque
						.pollHead(npc.getAmbientSounds(-754825275)); null != update; update = (AmbientSound) LinkedDeque
						.pollNextCursor(npc.getAmbientSounds(1281816402))) {
					if (j <= 1747456830)
						throw new IllegalStateException();
					if (null != update.source)
						update.refresh((byte) -51);
				}
			}
			int screenMode = WidgetLookup
					.getSetting(i, -886294915).type * 533587421;
			if (0 == screenMode)
				return;
			int screenSize = BitFieldUtil.packedValues[i];
			// Types 1, 3, 4 and 10 map values onto fixed levels, and other values change nothing.
			// Type 1 uses only values 1 to 4, giving 0.9 down to 0.6. Types 4 and 10 map 0 to 4
			// onto 127, 96, 64, 32, 0. Type 3 maps 0 to 4 onto 255, 192, 128, 64, 0.
			if (1 == screenMode) {
				if (j <= 1747456830)
					throw new IllegalStateException();
				if (1 == screenSize)
					ClientUtils.processUpdate(0.9);
				if (2 == screenSize)
					ClientUtils.processUpdate(0.8);
				if (3 == screenSize)
					ClientUtils.processUpdate(0.7);
				if (4 == screenSize)
					ClientUtils.processUpdate(0.6);
			}
			if (3 == screenMode) {
				if (j <= 1747456830)
					throw new IllegalStateException();
				if (0 == screenSize)
					SlidingPoint.setBrightness(255, (byte) -75);
				if (1 == screenSize)
					SlidingPoint.setBrightness(192, (byte) -13);
				if (2 == screenSize)
					SlidingPoint.setBrightness(128, (byte) -10);
				if (3 == screenSize)
					SlidingPoint.setBrightness(64, (byte) -16);
				if (4 == screenSize)
					SlidingPoint.setBrightness(0, (byte) -46);
			}
			if (4 == screenMode) {
				if (j <= 1747456830)
					throw new IllegalStateException();
				if (0 == screenSize)
					TileGrid.setClampedLevel(127, -260512572);
				if (1 == screenSize)
					TileGrid.setClampedLevel(96, -260512572);
				if (2 == screenSize)
					TileGrid.setClampedLevel(64, -260512572);
				if (3 == screenSize)
					TileGrid.setClampedLevel(32, -260512572);
				if (4 == screenSize)
					TileGrid.setClampedLevel(0, -260512572);
			}
			if (5 == screenMode) {
				if (j <= 1747456830)
					throw new IllegalStateException();
				// Only the value 1 sets the flag; any other value clears it.
				client.optionFlag = 1 == screenSize;
			}
			if (6 == screenMode)
				client.optionValue = 1778965693 * screenSize;
			if (9 == screenMode && j <= 1747456830)
				throw new IllegalStateException();
			if (10 == screenMode) {
				if (0 == screenSize) {
					if (j <= 1747456830)
						throw new IllegalStateException();
					ClearRequestTask.setClampedLevel(127, (byte) 69);
				}
				if (screenSize == 1) {
					if (j <= 1747456830)
						throw new IllegalStateException();
					ClearRequestTask.setClampedLevel(96, (byte) 26);
				}
				if (2 == screenSize) {
					if (j <= 1747456830)
						throw new IllegalStateException();
					ClearRequestTask.setClampedLevel(64, (byte) 26);
				}
				if (3 == screenSize)
					ClearRequestTask.setClampedLevel(32, (byte) 21);
				if (screenSize == 4)
					ClearRequestTask.setClampedLevel(0, (byte) 68);
			}
			if (17 == screenMode) {
				if (j <= 1747456830)
					throw new IllegalStateException();
				// Keeps the low 16 bits; for example, 70000 becomes 4464.
				client.maskedSetting = ((screenSize
						& 65535)
						* -608185183);
			}
			if (screenMode == 18) {
				if (j <= 1747456830)
					throw new IllegalStateException();
				// An unknown id falls back to Mode2.ZERO, so this branch does not leave
				// primaryMode null.
				client.primaryMode = (Mode2) AnimThreadFactory
						.findById(ReflectUtil.defaultSlotKinds((byte) -72), screenSize,
								(byte) 1);
				if (null == client.primaryMode)
					client.primaryMode = Mode2.ZERO;
			}
			if (19 == screenMode) {
				// -1 stores a fixed value; other values wrap into 0..2047, for example 2050
				// becomes 2.
				if (screenSize == -1) {
					if (j <= 1747456830)
						throw new IllegalStateException();
					client.angleSetting = 137043421;
				} else
					client.angleSetting = ((screenSize & 2047) * -137043421);
			}
			if (22 == screenMode) {
				client.secondaryMode = (Mode2) AnimThreadFactory
						.findById(ReflectUtil.defaultSlotKinds((byte) -53), screenSize,
								(byte) 1);
				// Unlike type 18, a failed lookup with a small j returns and leaves secondaryMode
				// null.
				if (null == client.secondaryMode) {
					if (j <= 1747456830)
						return;
					client.secondaryMode = Mode2.ZERO;
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					"gs.nq(" + ')');
		}
	}

	@Override
	void readLegacy(Buffer4 installation) {
		name = installation.readNullableString((byte) 28);
		if (null != name) {
			Buffer4.readUByte(installation, (byte) 107);
			value = installation.readByte(587875902);
			kind = installation.readByte(587875902);
		}
	}

	@Override
	void readDirect(Buffer4 installation) {
		name = installation.readNullableString((byte) -16);
		if (null != name) {
			Buffer4.readUByte(installation, (byte) -15);
			value = installation.readByte(587875902);
			kind = installation.readByte(587875902);
		}
	}

	@Override
	void readCompat(Buffer4 installation) {
		name = installation.readNullableString((byte) 37);
		if (null != name) {
			Buffer4.readUByte(installation, (byte) -54);
			value = installation.readByte(587875902);
			kind = installation.readByte(587875902);
		}
	}

	/**
	 * A non-zero i returns after clanName is set, leaving rank and kickRank unchanged even for a
	 * non-null name.
	 */
	@Override
	void applyTo(ClanChannelImpl ie, byte i) {
		try {
			ie.clanName = name;
			if (null != name) {
				if (i != 0)
					return;
				ie.rank = value;
				ie.kickRank = kind;
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					"gs.aj(" + ')');
		}
	}

	@Override
	void applyToDirect(ClanChannelImpl ie) {
		ie.clanName = name;
		if (null != name) {
			ie.rank = value;
			ie.kickRank = kind;
		}
	}

	@Override
	void readCopy(Buffer4 installation) {
		name = installation.readNullableString((byte) 35);
		if (null != name) {
			Buffer4.readUByte(installation, (byte) -7);
			value = installation.readByte(587875902);
			kind = installation.readByte(587875902);
		}
	}

	static int getCounter(byte i) {
		try {
			return Config.selectedIndex * -63164875;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					"gs.ay(" + ')');
		}
	}

	String name;

	final RecordSet outer;

	byte value;

	TextSnapshot(RecordSet re) {
		outer = re;
	}
}
