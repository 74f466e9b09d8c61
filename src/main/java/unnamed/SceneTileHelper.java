/*
 * Holds a Vorbis setup, a sound sample and a lock created per instance, next to three static
 * helpers. Each helper rethrows any RuntimeException through ErrorWrapper with a tag string for
 * that method.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

public class SceneTileHelper {

	VorbisSetup table;

	SoundSample source;

	ReentrantLock lock;

	public static final int LOCK_ID = 17;

	SceneTileHelper(VorbisSetup table, SoundSample source) {
		this.table = table;
		this.source = source;
		this.lock = new ReentrantLock();
	}

	/**
	 * Delegates to distanceTo; the third argument is ignored.
	 */
	public static final float measureDistance(Point2 a, Point2 b, int unused) {
		try {
			return a.distanceTo(b, (byte) 12);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("dh.al(").append(')').toString());
		}
	}

	// Reads 24 bytes from the start of the file; on failure or an all-zero result every byte is -1.
	public static byte[] readKeyBytes(int check) {
		try {
			byte[] buffer = new byte[24];
			try {
				CurveInterpolator.randomDat.seek(0L);
				Disk.readFully(CurveInterpolator.randomDat, buffer, 847897465);
				// Scans for the first non-zero byte; if the scan reaches 24, a deliberate
				// IOException sends control into the catch block that fills the buffer.
				int i = 0;
				while (i < 24) {
					// A check at or below the threshold throws IllegalStateException; the inner
					// catch takes it, its loop throws again on the first pass, and the outer catch
					// wraps it.
					if (check <= 865885403) {
						throw new IllegalStateException();
					}
					if (0 == buffer[i]) {
						i++;
						continue;
					}
					if (check <= 865885403) {
						throw new IllegalStateException();
					}
					break;
				}
				if (i >= 24) {
					if (check <= 865885403) {
						throw new IllegalStateException();
					}
					throw new IOException();
				}
				return buffer;
			} catch (Exception e) {
				for (int i = 0; i < 24; i++) {
					if (check <= 865885403) {
						throw new IllegalStateException();
					}
					buffer[i] = -1;
				}
			}
			return buffer;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("dh.ai(").append(')').toString());
		}
	}

	static int resolveHeight(Actor2 actor, int level, int x, int y, int guard) {
		try {
			// Bit 8 on the tile forces 0; otherwise a level above 0 drops by one when bit 2 is set
			// on level 1 at the same tile, so level 2 with flags[1][x][y] equal to 2 yields 1.
			if ((actor.flags[level][x][y] & 8) != 0) {
				return 0;
			}
			if (0 < level) {
				if (guard >= 1927681411) {
					throw new IllegalStateException();
				}
				if ((actor.flags[1][x][y] & 2) != 0) {
					return level - 1;
				}
			}
			return level;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("dh.ad(").append(')').toString());
		}
	}

}
