/*
 * Holds a wall decoration's place, its one or two models with their orientations, a push-out
 * offset, a tag and flags. The constructor stores every value as given except the tag, which it
 * keeps encoded.
 */
package unnamed;

/**
 * A decoration hung on a wall: one or two renderables, pushed out by (xOffset, yOffset). The tag
 * is stored encoded: read * -7395594187873777427L.
 */
public class WallDecoration {

	int x;

	int y;

	int z;

	RenderableModel renderable1;

	RenderableModel renderable2;

	int orientation;

	int orientation2;

	int xOffset;

	int yOffset;

	long tag;

	int flags;

	WallDecoration(int x, int y, int z, RenderableModel renderable1, RenderableModel renderable2, int orientation, int orientation2, int xOffset, int yOffset, long tag, int flags) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.renderable1 = renderable1;
		this.renderable2 = renderable2;
		this.orientation = orientation;
		this.orientation2 = orientation2;
		this.xOffset = xOffset;
		this.yOffset = yOffset;
		// Stores the tag multiplied by one constant, and getTag multiplies by the other. Reading
		// the field directly therefore gives the encoded form.
		this.tag = tag * 21567106284557541L;
		this.flags = flags;
	}

	long getTag() {
		return this.tag * -7395594187873777427L;
	}
}
