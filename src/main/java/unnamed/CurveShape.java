/*
 * Nine fixed shapes with ids 0..8; the constructor is package-private, so code outside the package
 * makes no new shape. Every ByteCodec2 method (indexOf, columnCount and rowCount) returns the id
 * and ignores its argument. PRIMARY and SECONDARY are the very objects FIRST and SECOND.
 */
package unnamed;

/**
 * The interpolation shape a keyframe curve is stored with (nine kinds, by id 0..8). PRIMARY and
 * SECONDARY are the shapes a curve falls back to when its id matches none.
 */
public class CurveShape implements ByteCodec2 {

	static final CurveShape FIRST = new CurveShape(0);

	static final CurveShape SECOND = new CurveShape(1);

	static final CurveShape THIRD = new CurveShape(2);

	static final CurveShape FOURTH = new CurveShape(3);

	static final CurveShape FIFTH = new CurveShape(4);

	static final CurveShape SIXTH = new CurveShape(5);

	static final CurveShape SEVENTH = new CurveShape(6);

	static final CurveShape EIGHTH = new CurveShape(7);

	static final CurveShape NINTH = new CurveShape(8);

	static final CurveShape PRIMARY = FIRST;

	static final CurveShape SECONDARY = SECOND;

	final int id;

	CurveShape(int id) {
		this.id = id;
	}

	@Override
	public int indexOf(byte value) {
		return this.id;
	}

	@Override
	public int columnCount() {
		return this.id;
	}

	public int columnCount(byte guard) {
		return this.id;
	}

	@Override
	public int rowCount() {
		return this.id;
	}
}
