/*
 * Shared static state and fill routines for triangles drawn into the Drawing raster. The fills use
 * the offset, width and height copied by the last reset, so a clip change takes effect only after
 * reset runs again. setBrightness must fill the palette before colours are looked up in it. Each
 * fill clamps its row range, builds every row's span from the three edges with edge, and writes
 * pixels and, when a depth buffer is present, depth.
 */
package unnamed;

/**
 * The triangle rasterizer's state over the Drawing raster: the HSL-to-RGB palette, the sine and
 * cosine tables (2048 steps a turn, scaled by 65536), the projection centre and scale, the area
 * it fills (the Drawing clip at the last reset, whose top-left is Drawing.offsetX/offsetY) and the
 * texture loader. Triangle coordinates are relative to that area.
 */
public class Rasterizer2 {
	public static final int[] palette = new int[65536];
	public static final int[] sinTable = new int[2048];
	public static final int[] cosTable = new int[2048];
	public static final Rasterizer2 state = new Rasterizer2();
	static int centerX;
	static int centerY;
	static int scale = 512;
	static int width;
	static int height;
	/**
	 * Set by setTriangleBounds when a vertex lies outside the area, so the next triangle clips
	 * its rows to it.
	 */
	static boolean clipX;

	/** False while an item icon is drawn into its own small target. */
	public boolean enabled = true;
	public TextureSource textureLoader;

	static {
		for (int i = 0; i < 2048; i++) {
			// i * 0.0030679615 is i 2048ths of a full turn in radians; e.g. index 512 is a quarter
			// turn, so sinTable[512] is 65536 and cosTable[512] truncates to 0.
			sinTable[i] = (int) (65536.0D * Math.sin(i * 0.0030679615D));
			cosTable[i] = (int) (65536.0D * Math.cos(i * 0.0030679615D));
		}
	}

	public static int getScale() {
		return scale;
	}

	public static int getCenterX() {
		return centerX;
	}

	public static int getCenterY() {
		return centerY;
	}

	public static void setOrigin(int x, int y) {
		centerX = x;
		centerY = y;
	}

	public static void bind(TextureSource loader) {
		state.textureLoader = loader;
	}

	/**
	 * Points the raster (and so the rasterizer) at another pixel array.
	 */
	public static void bindTarget(int[] pixels, int width, int height, float[] depth) {
		Drawing.drawFrame(pixels, width, height, depth);
	}

	/**
	 * Takes the current Drawing clip as the area to fill, centred.
	 */
	public static void reset() {
		Drawing.offsetX = Drawing.clipLeft;
		Drawing.offsetY = Drawing.clipTop;
		width = Drawing.clipRight - Drawing.clipLeft;
		height = Drawing.clipBottom - Drawing.clipTop;
		centerX = width / 2;
		centerY = height / 2;
	}

	/**
	 * Fills the palette: entry hsl (6 bits hue, 3 saturation, 7 lightness) becomes RGB, raised to
	 * the power brightness (about 0.6 to 0.9; lower is brighter). No entry is 0, since 0 draws as
	 * transparent.
	 */
	public static void setBrightness(double brightness) {
		for (int hsl = 0; hsl < 65536; hsl++) {
			// Half a step (1/128 for hue, 1/16 for saturation) is added so each value sits in the
			// middle of its band; e.g. hsl 11333 gives hue 11/64 + 1/128, saturation 0/8 + 1/16
			// and lightness 69/128.
			double hue = (hsl >> 10 & 63) / 64.0D + 0.0078125D;
			double saturation = (hsl >> 7 & 7) / 8.0D + 0.0625D;
			double lightness = (hsl & 127) / 128.0D;
			int rgb = adjustBrightness(GameUtil.hslToRgb(hue, saturation, lightness), brightness);
			palette[hsl] = rgb == 0 ? 1 : rgb;
		}
	}

	public static int adjustBrightness(int rgb, double brightness) {
		// Each channel is scaled to below 1, raised to the power and scaled back, so with a
		// positive power it stays at most 255; e.g. 128 with power 0.5 becomes 0.5^0.5 * 256,
		// truncated to 181.
		int r = (int) (Math.pow((rgb >> 16 & 255) / 256.0D, brightness) * 256.0D);
		int g = (int) (Math.pow((rgb >> 8 & 255) / 256.0D, brightness) * 256.0D);
		int b = (int) (Math.pow((rgb & 255) / 256.0D, brightness) * 256.0D);
		return r << 16 | g << 8 | b;
	}

	public static void setTriangleBounds(int x0, int x1, int x2) {
		// A vertex exactly at width still counts as inside; only x below 0 or above width sets the
		// flag.
		clipX = x0 < 0 || x1 < 0 || x2 < 0 || x0 > width || x1 > width || x2 > width;
	}

	/**
	 * Fills the triangle in one colour, row by row, within the area. The depths are the vertices'
	 * distances, written to the depth buffer when there is one.
	 */
	public static void fillTriangle(int y0, int y1, int y2, int x0, int x1, int x2, float z0, float z1, float z2, int colour) {
		// Rows are clamped to 0..height - 1, so a triangle wholly above or below the area runs no
		// rows.
		int top = Math.max(Math.min(y0, Math.min(y1, y2)), 0);
		int bottom = Math.min(Math.max(y0, Math.max(y1, y2)), height - 1);
		float depth = (z0 + z1 + z2) / 3.0F;
		for (int y = top; y <= bottom; y++) {
			int left = Integer.MAX_VALUE;
			int right = Integer.MIN_VALUE;
			// A row no edge crosses keeps MAX_VALUE and MIN_VALUE, so left stays above right and
			// the row draws nothing, even after clamping.
			int[] span = {left, right};
			edge(span, x0, y0, x1, y1, y);
			edge(span, x1, y1, x2, y2, y);
			edge(span, x2, y2, x0, y0, y);
			left = span[0];
			right = span[1];
			// Clamping keeps writes inside the area's columns so they cannot spill into a
			// neighbouring row of the target.
			if (clipX || left < 0 || right >= width) {
				left = Math.max(left, 0);
				right = Math.min(right, width - 1);
			}
			int row = (y + Drawing.offsetY) * Drawing.stride + Drawing.offsetX;
			for (int x = left; x <= right; x++) {
				Drawing.target[row + x] = colour;
				if (Drawing.depth != null && depth != 0.0F) {
					Drawing.depth[row + x] = depth;
				}
			}
		}
	}

	/**
	 * Fills the triangle with texels of a square texture (the loader's pixels, rows of size),
	 * the vertices at texel coordinates (u0, v0), (u1, v1), (u2, v2), mapped with the vertices'
	 * depths; each texel is shaded by light (an HSL lightness, 64 its own colour). A texel 0 is
	 * left out.
	 */
	public static void fillTexturedTriangle(int y0, int y1, int y2, int x0, int x1, int x2, float z0, float z1, float z2, int[] texels, int u0, int v0, int u1,
			int v1, int u2, int v2, int light) {
		// The texture is taken as square: 4096 texels give a size of 64.
		int size = (int) Math.sqrt(texels.length);
		// Twice the signed area of the triangle; zero means the vertices lie on one line, which
		// would divide by zero below, so nothing is drawn.
		float area = (float) (x1 - x0) * (y2 - y0) - (float) (x2 - x0) * (y1 - y0);
		if (area == 0.0F) {
			return;
		}
		int top = Math.max(Math.min(y0, Math.min(y1, y2)), 0);
		int bottom = Math.min(Math.max(y0, Math.max(y1, y2)), height - 1);
		float depth = (z0 + z1 + z2) / 3.0F;
		for (int y = top; y <= bottom; y++) {
			int[] span = {Integer.MAX_VALUE, Integer.MIN_VALUE};
			edge(span, x0, y0, x1, y1, y);
			edge(span, x1, y1, x2, y2, y);
			edge(span, x2, y2, x0, y0, y);
			int row = (y + Drawing.offsetY) * Drawing.stride + Drawing.offsetX;
			for (int x = Math.max(span[0], 0); x <= Math.min(span[1], width - 1); x++) {
				// the weights of vertices 1 and 2, each over its depth, so that the texture keeps
				// its perspective
				float w1 = ((float) (x - x0) * (y2 - y0) - (float) (x2 - x0) * (y - y0)) / area / z1;
				float w2 = ((float) (x1 - x0) * (y - y0) - (float) (x - x0) * (y1 - y0)) / area / z2;
				// w1 * z1 and w2 * z2 are the plain weights of vertices 1 and 2, so vertex 0's
				// plain weight is 1 minus their sum, likewise divided by its depth; dividing by
				// sum below makes the three add to 1 again.
				float w0 = (1.0F - (w1 * z1 + w2 * z2)) / z0;
				float sum = w0 + w1 + w2;
				// Rounding can push the coordinate just outside the texture, so u and v are
				// clamped to 0..size - 1.
				int u = Math.min(Math.max((int) ((w0 * u0 + w1 * u1 + w2 * u2) / sum), 0), size - 1);
				int v = Math.min(Math.max((int) ((w0 * v0 + w1 * v1 + w2 * v2) / sum), 0), size - 1);
				int texel = texels[u + v * size];
				if (texel != 0) {
					// Light 64 keeps the texel, 32 halves it and above 64 brightens with a cap of
					// 255; e.g. red 200 at light 96 is 300, written as 255.
					int r = Math.min((texel >> 16 & 255) * light >> 6, 255);
					int g = Math.min((texel >> 8 & 255) * light >> 6, 255);
					int b = Math.min((texel & 255) * light >> 6, 255);
					Drawing.target[row + x] = r << 16 | g << 8 | b;
					if (Drawing.depth != null && depth != 0.0F) {
						Drawing.depth[row + x] = depth;
					}
				}
			}
		}
	}

	private static void edge(int[] span, int xa, int ya, int xb, int yb, int y) {
		// A horizontal edge has no single crossing, so both of its ends widen the span, and only
		// on its own row.
		if (ya == yb) {
			if (y == ya) {
				span[0] = Math.min(span[0], Math.min(xa, xb));
				span[1] = Math.max(span[1], Math.max(xa, xb));
			}
			return;
		}
		if (y < Math.min(ya, yb) || y > Math.max(ya, yb)) {
			return;
		}
		// Integer division truncates toward zero; e.g. the edge (0, 0) to (10, 3) crosses row 1 at
		// x = 10 * 1 / 3 = 3.
		int x = xa + (xb - xa) * (y - ya) / (yb - ya);
		span[0] = Math.min(span[0], x);
		span[1] = Math.max(span[1], x);
	}
}
