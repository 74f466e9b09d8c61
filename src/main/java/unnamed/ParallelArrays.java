/*
 * Holds two parallel arrays, values and flags, where index i of each describes one entry. The
 * constructor fills them from a Callback2 and pads the remaining slots with -1. The setters write
 * a value and its flag to the same index together. The getters return the arrays themselves rather
 * than copies, so writes through them change this object. The class also carries static accessors
 * for tile models, overlay handles, certificates and sound targets.
 */
package unnamed;

import java.security.cert.Certificate;

import javax.net.ssl.SSLPeerUnverifiedException;

public class ParallelArrays {
	short[] flags;
	/**
	 * values starts with eight slots, and the constructor gives flags eight as well. setArrays and
	 * assign may replace both with arrays of any length.
	 */
	int[] values = new int[8];

	public static ResourceLoader getTileModel(Grid mapData, int zLevel, int tileX, int tileY) {
		if (mapData == null)
			return mapData.getTileResource(zLevel, zLevel, zLevel);

		// Indexes the tile grid as [zLevel][tileX][tileY] and returns null when that cell holds no
		// tile; indexes out of range throw.
		SceneTile tile = mapData.tiles[zLevel][tileX][tileY];
		if (tile == null) {
			return null;
		} else {
			return tile.model;
		}
	}

	public ParallelArrays(Callback2 callback) {
		this.flags = new short[8];
		int count = 0;
		if (callback.hasData((byte) -43)) {
			// count is the length of the callback's values array. Copying count elements into
			// eight-slot arrays throws if the callback holds more than eight.
			count = callback.getValues(29485288).length;
			System.arraycopy(callback.getValues(1891020741), 0, this.values, 0, count);
			System.arraycopy(callback.getFlags(1786501000), 0, this.flags, 0, count);
		}

		// Slots the callback did not fill become -1 in both arrays. For example, with three
		// callback values, indexes 3 to 7 are set to -1.
		for (int i = count; i < 8; ++i) {
			this.values[i] = -1;
			this.flags[i] = -1;
		}

	}

	public static void setEntry(ParallelArrays store, int index, int value, short flag, int unused) {
		if (store == null)
			store.setEntryAt(index, index, flag, index);

		try {
			store.values[index] = value;
			store.flags[index] = flag;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "wj.an(" + ')');
		}
	}

	public int[] getIntValues() {
		return values;
	}

	public short[] getFlagValues(byte padding) {
		try {
			return flags;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "wj.aj(" + ')');
		}
	}

	/**
	 * Replaces both arrays by reference without checking that their lengths match, so the setters
	 * rely on the caller to keep them aligned.
	 */
	public void setArrays(int[] v, short[] f, int padding) {
		try {
			values = v;
			flags = f;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "wj.ai(" + ')');
		}
	}

	public static void setEntryStatic(ParallelArrays instance, int index, int value, short flag) {
		if (instance == null) {
			instance.setSlot(index, index, flag);
			return;
		}

		instance.values[index] = value;
		instance.flags[index] = flag;
	}

	/**
	 * Writes value into values and a masked copy into maskedValues at the same index, then passes
	 * the index and value to notifyChanged.
	 */
	public static void setPixel(SoundContext target, int index, int value) {
		if (target == null) {
			target.setValue(index, index);
			return;
		}

		target.values[index] = value;
		target.maskedValues[index] = value & 0x7baa955d;
		target.notifyChanged(index, value, 2001892277);
	}

	public void setAt(int offset, int value, short flag) {
		this.values[offset] = value;
		this.flags[offset] = flag;
	}

	public int[] getIntArray() {
		return values;
	}

	public int[] getIntArrayAlt() {
		return values;
	}

	public int[] getIntArrayRaw() {
		return values;
	}

	public short[] getShortArray() {
		return flags;
	}

	public short[] getShortArrayAlt() {
		return flags;
	}

	public short[] getShortArrayRaw() {
		return flags;
	}

	public static ObjectRef getOverlayHandle(Widget2 widget) {
		return widget.overlayHandle;
	}

	public static int[] getValuesOf(ParallelArrays store, byte padding) {
		if (store == null)
			store.getValuesByte(padding);

		try {
			return store.values;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "wj.ap(" + ')');
		}
	}

	/**
	 * Returns the certificate array held by the session's outer object, not a copy.
	 */
	public static Certificate[] getCertificates(PeerSession certificateHolder) throws SSLPeerUnverifiedException {
		return certificateHolder.outer.certificates;
	}

	public void assign(int[] values, short[] flags) {
		this.values = values;
		this.flags = flags;
	}

	public void setEntryAt(int index, int value, short flag, int unused) {
		try {
			values[index] = value;
			flags[index] = flag;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "wj.an(" + ')');
		}
	}

	public int[] getValuesByte(byte padding) {
		try {
			return values;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "wj.ap(" + ')');
		}
	}

	public void setSlot(int index, int value, short flag) {
		values[index] = value;
		flags[index] = flag;
	}

}
