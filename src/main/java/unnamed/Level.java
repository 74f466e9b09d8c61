/*
 * Defines eight levels, each with a code and a weight, and indexes them by code in BY_CODE when
 * the class loads. redraw repaints a title area from shared drawing state. Codes run from 14 to
 * 32, so the 33-slot table leaves its other slots null.
 */
package unnamed;

public class Level implements Resettable {
	public final int weight;
	public static final Level LEVEL_14 = new Level(14, 0);
	public static final Level LEVEL_15 = new Level(15, 20);
	public static final Level LEVEL_16 = new Level(16, -2);
	public static final Level LEVEL_18 = new Level(18, -2);
	public static final Level LEVEL_19 = new Level(19, -2);
	public static final Level LEVEL_21 = new Level(21, 37);
	static final Level LEVEL_27 = new Level(27, 0);
	public static final Level LEVEL_32 = new Level(32, 66);
	public final int code;
	static final Level[] BY_CODE = new Level[33];
	static final int DEFAULT_CODE = 30;
	static Cache scriptCache;
	static Canvas2 canvas;
	/** The background task the loading stages start. */
	static BackgroundTask task;

	/**
	 * Both values are stored scaled by constants, and the static block multiplies code back before
	 * indexing.
	 */
	Level(int code, int weight) {
		this.code = code * 244834377;
		this.weight = weight * -1430638571;
	}

	/**
	 * Clears the dirty flag, fills the drawing area with 0 and draws two cached images at titleX
	 * and titleX + 382, with titleX read through its multiplier. It then centres the shared sprite
	 * on titleX + 382 by subtracting half its width, so a sprite 100 wide starts at titleX + 332.
	 */
	static void redraw(byte check) {
		try {
			if(Config.selectedIndex * -63164875 == 34) {
				if(check <= 5) {
					throw new IllegalStateException();
				}

				ScreenFlow.update(false, 1691441793);
			}

			Config.dirty = false;
			Drawing.fillRect(0, 0, Drawing.stride, Drawing.height, 0);
			WidgetNodeData.widgetCache.drawAt(Config.titleX * -558458943, 0);
			ScoreComparator.cache.drawAt(382 + -558458943 * Config.titleX, 0);
			PaletteSprite.drawSpriteClipped(StringSplitter.sharedContext, -558458943 * Config.titleX + 382 - StringSplitter.sharedContext.width / 2, 18);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "mo.ax(" + ')');
		}
	}

	static {
		// The order of this array does not matter because each level lands at its own code. Two
		// levels with one code would leave only the later one in the table.
		Level[] levels = new Level[] {LEVEL_15, LEVEL_18, LEVEL_32, LEVEL_19, LEVEL_21, LEVEL_16, LEVEL_27, LEVEL_14};

		// Index the levels by their code.
		for(int i = 0; i < levels.length; ++i) {
			BY_CODE[-648932871 * levels[i].code] = levels[i];
		}

	}
}
