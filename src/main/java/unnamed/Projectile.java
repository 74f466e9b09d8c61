/*
 * A spot animation that travels in a straight line from its source to its target between
 * startCycle and endCycle, with cycle numbers and the plane stored encoded. update recomputes the
 * position from the cycle it is given, so it needs no earlier state and can be called at any
 * cycle. The heading depends only on the endpoints. getActiveModel supplies the spot animation's
 * model when the projectile is drawn.
 */
package unnamed;

/**
 * A spot animation flying through a view's scene from a start point to a target point between
 * two game cycles; each frame Cp1252Codec moves the live ones (update) and places them in the
 * scene. Positions are fine units (128 a tile). Encoded ints: startCycle read * 599838015,
 * endCycle * -1528490365, plane * 1760636453, orientation * 2065503699.
 */
public class Projectile extends RenderableModel {

	/** The spot animation shown. */
	final int id;

	int plane;

	int startCycle;

	int endCycle;

	final int sourceX;

	final int sourceY;

	final int sourceZ;

	final int targetX;

	final int targetY;

	final int targetZ;

	double x;

	double y;

	double z;

	int orientation;

	Projectile(int id, int plane, int sourceX, int sourceY, int sourceZ, int startCycle, int endCycle, int targetX, int targetY, int targetZ) {
		this.id = id;
		this.plane = plane * 1298218413;
		this.sourceX = sourceX;
		this.sourceY = sourceY;
		this.sourceZ = sourceZ;
		this.startCycle = startCycle * 1283171007;
		this.endCycle = endCycle * 606103595;
		this.targetX = targetX;
		this.targetY = targetY;
		this.targetZ = targetZ;
		// The projectile starts at its source until the first update.
		this.x = sourceX;
		this.y = sourceY;
		this.z = sourceZ;
	}

	/**
	 * Moves the projectile to where it is at the given cycle, on the straight line from its start
	 * to its target, facing the way it flies.
	 */
	void update(Actor2 view, int cycle, int elapsed, int guard) {
		int start = this.startCycle * 599838015;
		int end = this.endCycle * -1528490365;
		// t is the fraction of the flight done, clamped to 0 to 1; a flight whose end is not after
		// its start jumps straight to the target. For example, start 100, end 140 and cycle 120
		// give t = 0.5, so a source x of 1000 and a target x of 1256 give x = 1128.
		double t = end <= start ? 1.0D : Math.min(1.0D, Math.max(0.0D, (double) (cycle - start) / (double) (end - start)));
		this.x = this.sourceX + (this.targetX - this.sourceX) * t;
		this.y = this.sourceY + (this.targetY - this.sourceY) * t;
		this.z = this.sourceZ + (this.targetZ - this.sourceZ) * t;
		int dx = this.targetX - this.sourceX;
		int dy = this.targetY - this.sourceY;
		if (dx != 0 || dy != 0) {
			// atan2 gives radians from -pi to pi; times 325.949 this is about 2048 units per full
			// turn, and & 2047 wraps negative angles into 0 to 2047. When source and target are
			// the same column, the previous orientation is kept.
			this.orientation = ((int) (Math.atan2(dx, dy) * 325.949D) & 2047) * 1117063771;
		}
	}

	@Override
	protected Model getActiveModel(byte dummy) {
		// The model comes from the LocDefinition with this projectile's id.
		return LocDefinition.getDefinition(this.id).getTransformedModel(-1, (byte) 0);
	}
}
