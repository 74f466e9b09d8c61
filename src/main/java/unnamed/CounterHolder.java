/*
 * Holds a scene object's tile bounds, position, model and tag. The getters decode the tag, tileX
 * and tileY through their multipliers, while maxX and maxY are stored and returned as they are.
 */
package unnamed;

/**
 * A game object in a scene: a loc standing on one or more tiles, or an entity (actor, projectile,
 * spot animation) placed for one frame. Its tiles run from (tileX, tileY) to (maxX, maxY); x and y
 * are its centre in fine units and z its height. Encoded fields: tag read *
 * -2880859857278335301L, tileX read * -57568011, tileY read * -708340929.
 */
public class CounterHolder {

	/** A static of another job that shares this holder: a script array cursor. */
	static int index;

	int plane;

	int z;

	int x;

	int y;

	RenderableModel renderable;

	int orientation;

	int tileX;

	int maxX;

	int tileY;

	int maxY;

	long tag;

	int flags;

	/** The frame the object was last drawn in, so one spanning several tiles is drawn once. */
	int drawCycle;

	CounterHolder() {
	}

	long getTag() {
		return this.tag * -2880859857278335301L;
	}

	public int getSceneMinX() {
		return this.tileX * -57568011;
	}

	public int getSceneMinY() {
		return this.tileY * -708340929;
	}

	/**
	 * Returned as stored, with no multiplier, unlike the minimum corner.
	 */
	public int getSceneMaxX() {
		return this.maxX;
	}

	public int getSceneMaxY() {
		return this.maxY;
	}
}
