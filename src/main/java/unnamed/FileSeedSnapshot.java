/*
 * Holds an optional long seed, a nullable label and an int count read from a buffer, and passes
 * all three to ClanData.setLabel when applied. Each read variant first reads an unsigned byte.
 * Unless that byte is 255, the position is adjusted and a long seed follows; a 255 marker leaves
 * seed unchanged. The label string and the count always follow.
 */
package unnamed;

import java.io.File;
import java.io.RandomAccessFile;

public class FileSeedSnapshot extends Effect {

	@Override
	void readFields(Buffer4 installation) {
		if (Buffer4.readUByte(installation,
				(byte) -97) != 255) {
			installation.position -= 1396955417;
			seed = installation.readLong(1573821291) * -8377450496638139797L;
		}
		label = installation.readNullableString((byte) -19);
		count = installation.readInt(488904205) * -1978719495;
	}

	@Override
	void readFieldsChecked(Buffer4 installation, int i) {
		try {
			if (Buffer4.readUByte(installation,
					(byte) -31) != 255) {
				if (i < 774071844) {
					installation.position -= 1396955417;
					seed = installation.readLong(1717976473) * -8377450496638139797L;
				} else
					throw new IllegalStateException();
			}
			label = installation.readNullableString((byte) -6);
			count = installation.readInt(1849975990) * -1978719495;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					"gw.ap(" + ')');
		}
	}

	@Override
	void applyTo(ClanData os) {
		os.setLabel(seed * 1847766597588277827L, label, count * -1713242295, 98936608);
	}

	@Override
	void readFieldsAlt(Buffer4 installation) {
		if (Buffer4.readUByte(installation,
				(byte) -34) != 255) {
			installation.position -= 1396955417;
			seed = installation.readLong(1562615194) * -8377450496638139797L;
		}
		label = installation.readNullableString((byte) -40);
		count = installation.readInt(1813597056) * -1978719495;
	}

	/**
	 * Equality counts as meeting the threshold.
	 */
	public static boolean meetsThreshold(Orientation orien, float value) {
		return value >= orien.threshold * -774051667;
	}

	static PaletteSprite fileStore;

	long seed = 8377450496638139797L;

	@Override
	void applyAlt(ClanData os) {
		os.setLabel(seed * 1847766597588277827L, label, count * -1713242295, -660081398);
	}

	FileSeedSnapshot(ActionList actionlist) {
		outer = actionlist;
		label = null;
		count = 0;
	}

	int count;

	String label;

	final ActionList outer;

	@Override
	void execute(ClanData os, int i) {
		try {
			os.setLabel(seed * 1847766597588277827L, label, count * -1713242295, 226392314);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					"gw.aj(" + ')');
		}
	}

	/**
	 * Any Exception from opening, reading, writing or closing gives false. The
	 * IllegalStateException for a too small i with deleteAfter set is caught by the same handler,
	 * so it also yields false rather than propagating.
	 */
	static boolean testWritable(File file, boolean deleteAfter,
			int i) {
		try {
			// probe write access by rewriting the first byte in place
			try {
				RandomAccessFile raf = new RandomAccessFile(file, "rw");
				int ch = raf.read();
				raf.seek(0L);
				raf.write(ch);
				raf.seek(0L);
				raf.close();
				if (deleteAfter) {
					if (i > -740466192)
						file.delete();
					else
						throw new IllegalStateException();
				}
				return true;
			} catch (Exception exception) {
				return false;
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					"gw.aj(" + ')');
		}
	}

	/**
	 * Parameters arrive as g, b, r but pack as r from bit 16 up, g from bit 8 up and b in the low
	 * bits. For example, r=1, g=2, b=3 gives 66051.
	 */
	static long packColor(int g, int b, int r, int i) {
		try {
			return r << 16 | g << 8 | b;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					"gw.ap(" + ')');
		}
	}
}
