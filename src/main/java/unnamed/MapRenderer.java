/*
 * Both members are static; drawIcon only records the tile pair in the marks list and draws nothing
 * itself.
 */
package unnamed;

/**
 * World map marks: the 2000-colour palette ScriptOpcodes.initPalette fills, and drawIcon, which
 * adds a mark for a tile to the frame's marks (Palette).
 */
public class MapRenderer {

	static int[] palette;

	static void drawIcon(Palette marks, int x, int y, int guard) {
		marks.marks.add(new int[] {x, y});
	}
}
