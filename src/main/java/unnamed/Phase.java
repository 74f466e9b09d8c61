/*
 * Groups a ByteCodec2 type with three fixed instances (NONE, ACTIVE, CLOSED) together with
 * unrelated static helpers. The helpers remove a range from a PackedArray, move a selection to the
 * clipboard, open a protocol input stream, and load Overlay records through a cache.
 */
package unnamed;

import java.awt.datatransfer.Clipboard;
import java.io.IOException;
import java.io.InputStream;

public class Phase implements ByteCodec2 {
	public static final Phase NONE = new Phase(0, 0);

	public static final Phase ACTIVE = new Phase(1, 1);

	public static final Phase CLOSED = new Phase(2, 2);

	final int code;

	final int value;

	static PacketReader lastResult;

	public static final int MAX_ATTEMPTS = 99;

	/**
	 * Removes count elements starting at start. It needs 0 <= start < size, count >= 0 and start +
	 * count <= size; otherwise it throws a RuntimeException that is wrapped. count 0 returns
	 * before any bounds check.
	 */
	public static void removeRange(PackedArray array, int count, int start, int check) {
		try {
			ArrayReadChecks.checkArray(array, (byte) -5);
			if (0 == count) {
				if (check != -1023999147) {
					throw new IllegalStateException();
				}

				return;
			}

			if (start >= 0) {
				if (check != -1023999147) {
					throw new IllegalStateException();
				}

				if (start < 935110769 * array.size) {
					if (check != -1023999147) {
						throw new IllegalStateException();
					}

					if (count >= 0) {
						if (check != -1023999147) {
							throw new IllegalStateException();
						}

						if (start + count <= 935110769 * array.size) {
							// The tail is shifted left over the gap. Example: size 10, start 2,
							// count 3 copies 5 elements from index 5 to index 2, and the size
							// becomes 7. When the range reaches the end, nothing is copied.
							if (start < 935110769 * array.size - count) {
								if (check != -1023999147) {
									throw new IllegalStateException();
								}

								ClanChannelImpl.copyArrayData(array, start + count, array, start, 935110769 * array.size - (start + count), 112412003);
							}

							array.adjustSize(array.size * 935110769 - count, (byte) -56);
							return;
						}

						if (check != -1023999147) {
							throw new IllegalStateException();
						}
					}
				}
			}

			throw new RuntimeException();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "oh.as(" + ')');
		}
	}

	public static void copyBuffer(EntityState state, Clipboard clipboard) {
		if (state == null) {
			state.checkValid();
		}

		// Copies before clearing, so the selected data is still there when it is written to the
		// clipboard.
		if (state.hasSelection((byte) 1)) {
			EntityState.copySelection(state, clipboard, -952881560);
			state.clearSelection((byte) 114);
		}
	}

	public static InputStream openInput(ComponentNode callback) throws IOException {
		// Reads the stream from the protocol object held in the callback's val$tlsClientProtocol
		// field.
		return callback.val$tlsClientProtocol.getInputStream();
	}

	@Override
	public int indexOf(byte flag) {
		try {
			return 1995982963 * code;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "oh.aj(" + ')');
		}
	}

	public static Phase[] values() {
		return new Phase[]{NONE, ACTIVE, CLOSED};
	}

	@Override
	public int columnCount() {
		return 1995982963 * code;
	}

	@Override
	public int rowCount() {
		return code * 1995982963;
	}

	/**
	 * Each constant is built with equal value and code; only code is read back, through indexOf,
	 * columnCount and rowCount.
	 */
	Phase(int value, int code) {
		this.value = -781395433 * value;
		this.code = -1957716805 * code;
	}

	public static Phase[] valuesAlt() {
		return new Phase[]{NONE, ACTIVE, CLOSED};
	}

	public static Phase[] valuesAltTwo() {
		return new Phase[]{NONE, ACTIVE, CLOSED};
	}

	public static Overlay loadResource(int id, int check) {
		try {
			// Serves a cache hit directly; on a miss it loads file id from group 4 of
			// Overlay.archive.
			Overlay overlay = (Overlay) Cache.lookup(Overlay.cache, id);
			if (null != overlay) {
				if (check >= 1179002257) {
					throw new IllegalStateException();
				}

				return overlay;
			} else {
				byte[] data = Archive2.loadFile(Overlay.archive, 4, id, -138984167);
				overlay = new Overlay();
				// Missing data still yields a default Overlay, which is then cached, so later
				// calls for the same id do not reload it.
				if (data != null) {
					if (check >= 1179002257) {
						throw new IllegalStateException();
					}

					overlay.decodeStream(new Buffer4(data), id, -2131371087);
				}

				// Runs on every newly built overlay, whether or not it was decoded, before it is
				// put in the cache.
				overlay.computeHsl(-2121417974);
				Overlay.cache.put(overlay, id);
				return overlay;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "oh.aj(" + ')');
		}
	}
}
