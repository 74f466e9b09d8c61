/*
 * Mutable float vectors used for geometry; most methods change the receiver in place rather than
 * returning a new point. Released points go into the static pool, whose count lives in
 * PfOrderComparator2.counter and is guarded by locking on the pool array. The two overloads of
 * release differ only by the type of the guard argument: the int one pools the point, while the
 * byte one zeroes it.
 */
package unnamed;

/**
 * A 3D vector of floats, pooled: Geometry and TileFlagsTask take points from the pool (its count
 * is PfOrderComparator2.counter, read * -294581773) and release gives them back.
 */
public class Point2 {

	/**
	 * Holds at most 64 points; once it is full, released points are simply not kept.
	 */
	static final Point2[] pool = new Point2[64];

	/** The x axis and the vertical axis, for angles measured against them. */
	static final Point2 referenceAxis = new Point2(1.0F, 0.0F, 0.0F);

	static final Point2 upAxis = new Point2(0.0F, 1.0F, 0.0F);

	float x;

	float y;

	float z;

	/** The plane a point from RenderFactory lies on. */
	int plane;

	public Point2() {
	}

	public Point2(Point2 source) {
		this.x = source.x;
		this.y = source.y;
		this.z = source.z;
	}

	Point2(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** Gives the point back to the pool when there is room. */
	static void release(Point2 point, int guard) {
		// Locking on pool keeps the count and the slot it indexes consistent when several threads
		// release points at once.
		synchronized (pool) {
			int count = PfOrderComparator2.counter * -294581773;
			if (count < pool.length) {
				pool[count] = point;
				// The count is stored encoded, so it is raised by this constant rather than by 1.
				PfOrderComparator2.counter += 978499387;
			}
		}
	}

	/** Sets the point to the origin, as one taken from the pool starts. */
	static void release(Point2 point, byte guard) {
		point.x = 0.0F;
		point.y = 0.0F;
		point.z = 0.0F;
	}

	static void scaleByRatio(Point2 point, int guard) {
		// Because guard is an int, this call resolves to the pooling overload of release, not the
		// zeroing one.
		release(point, guard);
	}

	/** Adds b to a. */
	static void add(Point2 a, Point2 b, int guard) {
		a.x += b.x;
		a.y += b.y;
		a.z += b.z;
	}

	void set(float x, float y, float z, int guard) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	void set(Point2 source, int guard) {
		this.x = source.x;
		this.y = source.y;
		this.z = source.z;
	}

	void setExtents(float x, float y, float z, int guard) {
		this.set(x, y, z, guard);
	}

	void offset(float x, float y, float z, int guard) {
		this.x += x;
		this.y += y;
		this.z += z;
	}

	void subtract(Point2 other, int guard) {
		this.x -= other.x;
		this.y -= other.y;
		this.z -= other.z;
	}

	void scale(float factor, byte guard) {
		this.x *= factor;
		this.y *= factor;
		this.z *= factor;
	}

	/** This becomes this cross other. */
	void cross(Point2 other, byte guard) {
		// Temporaries are needed because x is still read when computing y and z. For example,
		// (1,0,0) cross (0,1,0) gives (0,0,1).
		float x = this.y * other.z - this.z * other.y;
		float y = this.z * other.x - this.x * other.z;
		float z = this.x * other.y - this.y * other.x;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * The dot product of this and other: what the ray-plane hits (SceneHelper, ClientStateUtil)
	 * and the heading angle (TimedState) take through SceneTileHelper.measureDistance.
	 */
	float distanceTo(Point2 other, byte guard) {
		// For example, referenceAxis with upAxis gives 0, and a unit vector with itself gives 1.
		return this.x * other.x + this.y * other.y + this.z * other.z;
	}

	/** Scales the point to length 1; the origin stays as it is. */
	void normalize(int guard) {
		// For example, (3,0,4) has length 5 and becomes (0.6,0,0.8).
		float length = (float) Math.sqrt((double) (this.x * this.x + this.y * this.y + this.z * this.z));
		// Skipping a zero length avoids dividing by zero, which would turn the point into NaNs.
		if (length != 0.0F) {
			this.x /= length;
			this.y /= length;
			this.z /= length;
		}
	}

	void update(int guard) {
		this.normalize(guard);
	}

	void update() {
		this.normalize(0);
	}

	boolean matches(Point2 other, int guard) {
		// Compares components exactly with ==, with no tolerance, so points that differ only by
		// rounding are unequal.
		return this.x == other.x && this.y == other.y && this.z == other.z;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Point2 && this.matches((Point2) other, 0);
	}

	@Override
	public int hashCode() {
		return Float.floatToIntBits(this.x) * 31 * 31 + Float.floatToIntBits(this.y) * 31 + Float.floatToIntBits(this.z);
	}

	@Override
	public String toString() {
		return this.x + ", " + this.y + ", " + this.z;
	}
}
