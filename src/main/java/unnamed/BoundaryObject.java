/*
 * Holds one wall's tile position, up to two models with their edge orientations, flags and an
 * encoded tag.
 */
package unnamed;

/**
 * A wall on a tile: one or two renderables along the tile edges given by the orientation masks.
 * The tag is stored encoded: read * 2401494802445669407L.
 */
public class BoundaryObject {

	int x;

	int y;

	int z;

	RenderableModel renderable1;

	RenderableModel renderable2;

	int orientation1;

	int orientation2;

	long tag;

	int flags;

	BoundaryObject(int x, int y, int z, RenderableModel renderable1, RenderableModel renderable2, int orientation1, int orientation2, long tag, int flags) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.renderable1 = renderable1;
		this.renderable2 = renderable2;
		this.orientation1 = orientation1;
		this.orientation2 = orientation2;
		// Stored multiplied by the write constant and multiplied back by the read constant in
		// getTag, so both constants change together.
		this.tag = tag * -2617836856379578401L;
		this.flags = flags;
	}

	long getTag() {
		return this.tag * 2401494802445669407L;
	}
}
