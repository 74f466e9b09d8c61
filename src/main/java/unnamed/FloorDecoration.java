/*
 * Holds a floor decoration's position, renderable, tag and flags for the scene. The stored tag is
 * meant to be read back only through getTag.
 */
package unnamed;

/**
 * A decoration lying on the floor of a tile. The tag is stored encoded: read *
 * 4010746377285225209L.
 */
public class FloorDecoration {

	int x;

	int y;

	int z;

	RenderableModel renderable;

	long tag;

	int flags;

	FloorDecoration(int x, int y, int z, RenderableModel renderable, long tag, int flags) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.renderable = renderable;
		this.tag = tag * -1916728199302391991L;
		this.flags = flags;
	}

	long getTag() {
		return this.tag * 4010746377285225209L;
	}
}
