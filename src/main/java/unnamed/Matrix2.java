/*
 * Keeps the 16 entries as fields in row order; values() and set() convert to and from a 16-float
 * array, and copy, multiply and invert all go through those arrays. Transforms compose left to
 * right: multiply(other) appends other after this, which the compact constructor uses to apply the
 * x, then y, then z rotations starting from the identity. The static pool receives matrices only
 * through release, which locks POOL while it changes the pool. IDENTITY is one shared instance
 * built as the identity.
 */
package unnamed;

/**
 * A 4x4 float transform for skeletal animation bones, applied to row vectors (v' = v * M): the
 * rotation and scale in the upper 3x3, the translation in the last row. Instances are pooled:
 * Label.acquire takes one (poolSize read * -1584756353) and release gives it back.
 */
public class Matrix2 {

	/**
	 * Holds at most 100 matrices; once it is full, release leaves the matrix out of the pool.
	 */
	static final Matrix2[] POOL = new Matrix2[100];

	static int poolSize;

	static final Matrix2 IDENTITY = new Matrix2();

	float m00;

	float m01;

	float m02;

	float m03;

	float m10;

	float m11;

	float m12;

	float m13;

	float m20;

	float m21;

	float m22;

	float m23;

	float translateX;

	float translateY;

	float translateZ;

	float m33;

	public Matrix2() {
		// reset makes a new matrix the identity rather than all zeros.
		this.reset(0);
	}

	public Matrix2(Matrix2 source) {
		copy(this, source, 0);
	}

	/**
	 * Reads a bone transform: 16 floats, or in the compact form three 14-bit angles (x, y, z
	 * rotations, applied in that order) and a translation of three shorts.
	 */
	public Matrix2(Buffer4 buffer, boolean compact) {
		this.reset(0);
		if (compact) {
			// The low 14 bits map 0 to 16383 onto 0 to 2π; e.g. 4096 gives π/2.
			float angleX = (float) (6.283185307179586D * (double) (buffer.readUnsignedShort(0) & 16383) / 16384.0D);
			float angleY = (float) (6.283185307179586D * (double) (buffer.readUnsignedShort(0) & 16383) / 16384.0D);
			float angleZ = (float) (6.283185307179586D * (double) (buffer.readUnsignedShort(0) & 16383) / 16384.0D);
			// Starting from the identity, each multiply appends one rotation, so a row vector is
			// turned about x first, then y, then z.
			this.multiply(rotation(0, angleX), 0);
			this.multiply(rotation(1, angleY), 0);
			this.multiply(rotation(2, angleZ), 0);
			// The (short) cast reads the unsigned value as signed, so 65535 becomes -1.
			this.translateX = (float) (short) buffer.readUnsignedShort(0);
			this.translateY = (float) (short) buffer.readUnsignedShort(0);
			this.translateZ = (float) (short) buffer.readUnsignedShort(0);
		} else {
			float[] values = new float[16];
			for (int i = 0; i < 16; ++i) {
				// Row order, as set expects; entries 12 to 14 land in the translation row.
				values[i] = buffer.readFloat();
			}
			this.set(values);
		}
	}

	/**
	 * Axis 0 turns about x, 1 about y, any other value about z, laid out for row vectors; e.g.
	 * axis 2 at π/2 maps (1, 0, 0) to (0, 1, 0).
	 */
	static Matrix2 rotation(int axis, float angle) {
		Matrix2 matrix = new Matrix2();
		float sin = (float) Math.sin(angle);
		float cos = (float) Math.cos(angle);
		if (axis == 0) {
			matrix.m11 = cos;
			matrix.m12 = sin;
			matrix.m21 = -sin;
			matrix.m22 = cos;
		} else if (axis == 1) {
			matrix.m00 = cos;
			matrix.m02 = -sin;
			matrix.m20 = sin;
			matrix.m22 = cos;
		} else {
			matrix.m00 = cos;
			matrix.m01 = sin;
			matrix.m10 = -sin;
			matrix.m11 = cos;
		}
		return matrix;
	}

	float[] values() {
		return new float[] {this.m00, this.m01, this.m02, this.m03, this.m10, this.m11, this.m12, this.m13, this.m20, this.m21, this.m22, this.m23,
				this.translateX, this.translateY, this.translateZ, this.m33};
	}

	void set(float[] v) {
		this.m00 = v[0];
		this.m01 = v[1];
		this.m02 = v[2];
		this.m03 = v[3];
		this.m10 = v[4];
		this.m11 = v[5];
		this.m12 = v[6];
		this.m13 = v[7];
		this.m20 = v[8];
		this.m21 = v[9];
		this.m22 = v[10];
		this.m23 = v[11];
		this.translateX = v[12];
		this.translateY = v[13];
		this.translateZ = v[14];
		this.m33 = v[15];
	}

	/** Makes this the identity. */
	void reset(int guard) {
		this.set(new float[] {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1});
	}

	/** Gives the matrix back to the pool when there is room. */
	void release(int guard) {
		synchronized (POOL) {
			int size = poolSize * -1584756353;
			if (size < POOL.length) {
				POOL[size] = this;
				poolSize += -1925499265;
			}
		}
	}

	static void copy(Matrix2 target, Matrix2 source, int guard) {
		// Both copies go through a fresh array, so target and source may be the same matrix.
		target.set(source.values());
	}

	static void copyInto(Matrix2 target, Matrix2 source, int guard) {
		target.set(source.values());
	}

	/** Puts the matrix under the base: the base takes the matrix's transform after its own. */
	static void addChild(Matrix2 base, Matrix2 matrix, int guard) {
		base.multiply(matrix, guard);
	}

	/** this = this * other: this transform, then other's. */
	void multiply(Matrix2 other, int guard) {
		// Both operands are copied out first and the result is set at the end, so other may be
		// this matrix itself.
		float[] a = this.values();
		float[] b = other.values();
		float[] r = new float[16];
		for (int row = 0; row < 4; ++row) {
			for (int col = 0; col < 4; ++col) {
				float sum = 0.0F;
				for (int k = 0; k < 4; ++k) {
					// Entry [row][col] is the sum over k of this[row][k] * other[k][col].
					sum += a[row * 4 + k] * b[k * 4 + col];
				}
				r[row * 4 + col] = sum;
			}
		}
		this.set(r);
	}

	/** Inverts the matrix in place; a singular one is left as it is. */
	void invert(int guard) {
		float[] m = this.values();
		float[] inv = new float[16];
		// Each inv entry is a signed 3x3 minor of m (the adjugate); det is then expanded along the
		// first row with these minors.
		inv[0] = m[5] * m[10] * m[15] - m[5] * m[11] * m[14] - m[9] * m[6] * m[15] + m[9] * m[7] * m[14] + m[13] * m[6] * m[11] - m[13] * m[7] * m[10];
		inv[4] = -m[4] * m[10] * m[15] + m[4] * m[11] * m[14] + m[8] * m[6] * m[15] - m[8] * m[7] * m[14] - m[12] * m[6] * m[11] + m[12] * m[7] * m[10];
		inv[8] = m[4] * m[9] * m[15] - m[4] * m[11] * m[13] - m[8] * m[5] * m[15] + m[8] * m[7] * m[13] + m[12] * m[5] * m[11] - m[12] * m[7] * m[9];
		inv[12] = -m[4] * m[9] * m[14] + m[4] * m[10] * m[13] + m[8] * m[5] * m[14] - m[8] * m[6] * m[13] - m[12] * m[5] * m[10] + m[12] * m[6] * m[9];
		inv[1] = -m[1] * m[10] * m[15] + m[1] * m[11] * m[14] + m[9] * m[2] * m[15] - m[9] * m[3] * m[14] - m[13] * m[2] * m[11] + m[13] * m[3] * m[10];
		inv[5] = m[0] * m[10] * m[15] - m[0] * m[11] * m[14] - m[8] * m[2] * m[15] + m[8] * m[3] * m[14] + m[12] * m[2] * m[11] - m[12] * m[3] * m[10];
		inv[9] = -m[0] * m[9] * m[15] + m[0] * m[11] * m[13] + m[8] * m[1] * m[15] - m[8] * m[3] * m[13] - m[12] * m[1] * m[11] + m[12] * m[3] * m[9];
		inv[13] = m[0] * m[9] * m[14] - m[0] * m[10] * m[13] - m[8] * m[1] * m[14] + m[8] * m[2] * m[13] + m[12] * m[1] * m[10] - m[12] * m[2] * m[9];
		inv[2] = m[1] * m[6] * m[15] - m[1] * m[7] * m[14] - m[5] * m[2] * m[15] + m[5] * m[3] * m[14] + m[13] * m[2] * m[7] - m[13] * m[3] * m[6];
		inv[6] = -m[0] * m[6] * m[15] + m[0] * m[7] * m[14] + m[4] * m[2] * m[15] - m[4] * m[3] * m[14] - m[12] * m[2] * m[7] + m[12] * m[3] * m[6];
		inv[10] = m[0] * m[5] * m[15] - m[0] * m[7] * m[13] - m[4] * m[1] * m[15] + m[4] * m[3] * m[13] + m[12] * m[1] * m[7] - m[12] * m[3] * m[5];
		inv[14] = -m[0] * m[5] * m[14] + m[0] * m[6] * m[13] + m[4] * m[1] * m[14] - m[4] * m[2] * m[13] - m[12] * m[1] * m[6] + m[12] * m[2] * m[5];
		inv[3] = -m[1] * m[6] * m[11] + m[1] * m[7] * m[10] + m[5] * m[2] * m[11] - m[5] * m[3] * m[10] - m[9] * m[2] * m[7] + m[9] * m[3] * m[6];
		inv[7] = m[0] * m[6] * m[11] - m[0] * m[7] * m[10] - m[4] * m[2] * m[11] + m[4] * m[3] * m[10] + m[8] * m[2] * m[7] - m[8] * m[3] * m[6];
		inv[11] = -m[0] * m[5] * m[11] + m[0] * m[7] * m[9] + m[4] * m[1] * m[11] - m[4] * m[3] * m[9] - m[8] * m[1] * m[7] + m[8] * m[3] * m[5];
		inv[15] = m[0] * m[5] * m[10] - m[0] * m[6] * m[9] - m[4] * m[1] * m[10] + m[4] * m[2] * m[9] + m[8] * m[1] * m[6] - m[8] * m[2] * m[5];
		float det = m[0] * inv[0] + m[1] * inv[4] + m[2] * inv[8] + m[3] * inv[12];
		// Only an exact zero determinant leaves the matrix unchanged.
		if (det == 0.0F) {
			return;
		}
		for (int i = 0; i < 16; ++i) {
			inv[i] /= det;
		}
		this.set(inv);
	}

	/** The scale along each axis: the lengths of the first three rows. */
	float[] getScale(byte guard) {
		// Example: a uniform scale of 2 with no rotation gives (2, 2, 2).
		return new float[] {
			(float) Math.sqrt((double) (this.m00 * this.m00 + this.m01 * this.m01 + this.m02 * this.m02)),
			(float) Math.sqrt((double) (this.m10 * this.m10 + this.m11 * this.m11 + this.m12 * this.m12)),
			(float) Math.sqrt((double) (this.m20 * this.m20 + this.m21 * this.m21 + this.m22 * this.m22))
		};
	}

	/** The rotation as x, y and z angles in radians, the scale taken out. */
	float[] toAngles(int guard) {
		float[] scale = this.getScale((byte) 0);
		// A zero-length row gives 0 here instead of a division by zero.
		float r02 = scale[0] == 0.0F ? 0.0F : this.m02 / scale[0];
		float r12 = scale[1] == 0.0F ? 0.0F : this.m12 / scale[1];
		float r22 = scale[2] == 0.0F ? 0.0F : this.m22 / scale[2];
		float r01 = scale[0] == 0.0F ? 0.0F : this.m01 / scale[0];
		float r00 = scale[0] == 0.0F ? 0.0F : this.m00 / scale[0];
		// This undoes the compact constructor's x, y, z order, where m02 = -sin y, m12 / m22 = tan
		// x and m01 / m00 = tan z; r02 is clamped so that rounding cannot push it outside asin's
		// domain.
		float y = (float) -Math.asin(Math.max(-1.0F, Math.min(1.0F, r02)));
		float x = (float) Math.atan2((double) r12, (double) r22);
		float z = (float) Math.atan2((double) r01, (double) r00);
		return new float[] {x, y, z};
	}
}
