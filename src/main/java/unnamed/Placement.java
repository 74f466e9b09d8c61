/*
 * Holds a rotation quaternion, an origin point and a scale point, with value equality, hashing and
 * a bracketed text form built from the three. The constructor takes its parts from pools and
 * factories, with scale starting at 1 on each axis. applyState, reached through reset, hands the
 * parts back via recycle and Point2.release. equals, hashCode and toString wrap any
 * RuntimeException with ExceptionWrapper, while the plain variants let it through.
 */
package unnamed;

public class Placement {
	public Quaternion rotation;
	public Point2 origin;
	public Point2 scale;
	static int counter;
	static final int maxCount = 40;
	static final int typeCode = 1004;

	public Placement() {
		this.rotation = SortItem.acquireBuffer(-2092466163);
		this.origin = PoolRegistry.takeFromPool(1510366248);
		this.scale = Geometry.createPoint(1.0F, 1.0F, 1.0F, 1791273239);
	}

	public void reset() {
		this.applyState(805917751);
	}

	public void applyState(int key) {
		try {
			this.rotation.recycle(263144995);
			Point2.release(this.origin, -1845540931);
			Point2.release(this.scale, -2032090266);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "qi.ap(" + ')');
		}
	}

	public String toString() {
		try {
			// The format is [rotation|origin|scale], using each part's toString.
			return "[" + this.rotation.toString() + "|" + this.origin.toString() + "|" + this.scale.toString() + "]";
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "qi.toString(" + ')');
		}
	}

	public boolean equals(Object other) {
		try {
			// The points are compared through matches rather than equals, while the rotation uses
			// equals.
			if (other == null) {
				return false;
			} else if (this == other) {
				// An identical reference returns true before any part is compared.
				return true;
			} else if (other instanceof Placement) {
				Placement placement = (Placement) other;
				return this.rotation.equals(placement.rotation) && this.origin.matches(placement.origin, 750979643) && this.scale.matches(placement.scale, 557219332);
			} else {
				return false;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "qi.equals(" + ')');
		}
	}

	public int hashCode() {
		try {
			byte seed = 1;
			// Standard 31-multiplier fold seeded with 1: with all three part hashes 0 it gives 31,
			// then 961, then 29791.
			int hash = 31 * seed + this.rotation.hashCode();
			hash = 31 * hash + this.origin.hashCode();
			hash = 31 * hash + this.scale.hashCode();
			return hash;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "qi.hashCode(" + ')');
		}
	}

	/**
	 * Same test as equals, without the exception wrapping.
	 */
	public boolean equalsLoose(Object other) {
		if (other == null) {
			return false;
		} else if (this == other) {
			return true;
		} else if (other instanceof Placement) {
			Placement placement = (Placement)other;
			return this.rotation.equals(placement.rotation) && this.origin.matches(placement.origin, 569306953) && this.scale.matches(placement.scale, 492397462);
		} else {
			return false;
		}
	}

	public boolean equalsStrict(Object other) {
		if (other == null) {
			return false;
		} else if (this == other) {
			return true;
		} else if (other instanceof Placement) {
			Placement placement = (Placement)other;
			return this.rotation.equals(placement.rotation) && this.origin.matches(placement.origin, 1584188337) && this.scale.matches(placement.scale, 2004775616);
		} else {
			return false;
		}
	}

	/**
	 * Same fold as hashCode, without exception wrapping.
	 */
	public int hashCodeRaw() {
		byte seed = 1;
		int hash = 31 * seed + this.rotation.hashCode();
		hash = 31 * hash + this.origin.hashCode();
		hash = 31 * hash + this.scale.hashCode();
		return hash;
	}

	/**
	 * Identical to hashCodeRaw.
	 */
	public int hashCodeStable() {
		byte seed = 1;
		int hash = 31 * seed + this.rotation.hashCode();
		hash = 31 * hash + this.origin.hashCode();
		hash = 31 * hash + this.scale.hashCode();
		return hash;
	}

	/**
	 * Same text as toString, without wrapping.
	 */
	public String describe() {
		return "[" + this.rotation.toString() + "|" + this.origin.toString() + "|" + this.scale.toString() + "]";
	}

	public String describeFull() {
		return "[" + this.rotation.toString() + "|" + this.origin.toString() + "|" + this.scale.toString() + "]";
	}

	/** The height of the title screen's radio button sprite, stored * 706539451 (ScriptEvaluator.loadTitleScreen). */
	static int sequence;
}
