package unnamed;

public class ArrayCounter {
	/** The overlay shape of each tile of the region being built: [plane][x][y] (world/scene). */
	static byte[][][] locTypes;
}
