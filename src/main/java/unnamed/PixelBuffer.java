/*
 * Holds a frame's pixel array and dimensions for the RuneLite BufferProvider interface, plus an
 * optional depth array of width × height + 1 floats. Every read of width and height in this class
 * goes through the same fixed multipliers, so the getters, the depth allocators and the flushes
 * all agree on the size. Flushing passes the pixels, the size and the depth array to
 * Drawing.drawFrame, or to drawFrameTransposed with width and height swapped. Subclasses supply
 * the drawing primitives.
 */
package unnamed;

import net.runelite.api.BufferProvider;

public abstract class PixelBuffer implements BufferProvider {
	public int height;
	public int[] pixels;
	public int width;
	protected float[] depthBuffer;

	protected PixelBuffer() {
	}

	/**
	 * Gives one float per pixel plus one; a 4×3 buffer, for example, gets 13. Passing false drops
	 * the array, so later flushes hand null as the depth.
	 */
	public final void allocDepth(boolean enabled) {
		this.depthBuffer = enabled
				? new float[-433062843 * this.height * (-1974345807 * this.width) + 1]
				: null;
	}

	@Override
	public int[] getPixels() {
		return this.pixels;
	}

	@Override
	public int getWidth() {
		// Uses the multiplier that every width read in this class uses; the height getter pairs in
		// the same way with its own multiplier.
		return this.width * -1974345807;
	}

	@Override
	public int getHeight() {
		return this.height * -433062843;
	}

	public abstract void drawRect(int x, int y, int rectWidth, int rectHeight);

	public abstract void copyRegion(int x, int y, int regionWidth, int regionHeight);

	public abstract void fillRect(int x, int y, int rectWidth, int rectHeight, byte check);

	public abstract void setPixel(int x, int y, int colour);

	public abstract void plot(int x, int y);

	static final int MAX_DIMENSION = 1000;

	/**
	 * Any RuntimeException from drawing is rethrown through ExceptionWrapper with a fixed tag
	 * string.
	 */
	public final void flush(byte check) {
		try {
			Drawing.drawFrame(this.pixels, this.width * -1974345807, this.height * -433062843,
					this.depthBuffer);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "wz.aw(" + ')');
		}
	}

	public void present() {
		this.flush((byte) 19);
	}

	/**
	 * Passes 1382399649, which exceeds the 111112542 threshold, so enabling through this path
	 * allocates rather than throwing.
	 */
	public void enableDepth(boolean enabled) {
		allocDepthFor(this, enabled, 1382399649);
	}

	public final void flushFull() {
		Drawing.drawFrame(this.pixels, this.width * -1974345807, this.height * -433062843,
				this.depthBuffer);
	}

	public final void flushAlt() {
		Drawing.drawFrame(this.pixels, this.width * -1974345807, this.height * -433062843,
				this.depthBuffer);
	}

	/**
	 * Enabling requires check above 111112542; otherwise an IllegalStateException is wrapped by
	 * ExceptionWrapper and thrown, and the old depth array is kept. Disabling sets the array to
	 * null whatever check is.
	 */
	public static void allocDepthFor(PixelBuffer target, boolean enabled, int check) {
		if (target == null) {
			target.allocDepthSized(enabled, check);
			return;
		}

		try {
			float[] depth = null;
			if (enabled) {
				if (check > 111112542) {
					depth = new float[-433062843 * target.height
							* (-1974345807 * target.width) + 1];
					target.depthBuffer = depth;
					return;
				}

				throw new IllegalStateException();
			}

			target.depthBuffer = depth;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "wz.at(" + ')');
		}
	}

	/**
	 * Passes height before width, the reverse of the other flush methods.
	 */
	public final void transpose() {
		Drawing.drawFrameTransposed(this.pixels, this.height * -433062843, this.width * -1974345807,
				this.depthBuffer);
	}

	public static void flushBuffer(PixelBuffer target) {
		if (target == null) {
			target.transpose();
		}

		Drawing.drawFrame(target.pixels, target.width * -1974345807, target.height * -433062843,
				target.depthBuffer);
	}

	/**
	 * Unlike allocDepthFor, this applies no threshold check and wraps no exceptions.
	 */
	public static void setDepthFlag(PixelBuffer target, boolean enabled) {
		float[] depth = null;
		if (target == null) {
			target.enableDepth(enabled);
		}

		if (enabled) {
			depth = new float[-433062843 * target.height
					* (-1974345807 * target.width) + 1];
		}

		target.depthBuffer = depth;
	}

	/**
	 * Same threshold and null rules as allocDepthFor, applied to this instance.
	 */
	public final void allocDepthSized(boolean enabled, int check) {
		try {
			float[] depth = null;
			if (enabled) {
				if (check > 111112542) {
					depth = new float[-433062843 * this.height
							* (-1974345807 * this.width) + 1];
					this.depthBuffer = depth;
				} else {
					throw new IllegalStateException();
				}
			} else {
				this.depthBuffer = depth;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "wz.at(" + ')');
		}
	}
}
