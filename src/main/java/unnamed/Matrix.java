/*
 * Holds a 3-by-4 float transform as twelve fields named by row and column, with column 3 as the
 * translation, and edits it in place. Each rotation about X, Y or Z mixes two rows by the cosine
 * and sine of the angle, which applies the new rotation after the existing transform; translation
 * adds to column 3 in the same way. Many methods repeat the same identity, rotation and print
 * code. The variants taking a trailing int or byte argument, and toString, rethrow any
 * RuntimeException through ExceptionWrapper.wrap with a short tag.
 */
package unnamed;

public class Matrix {
	static int counter;
	float m10;
	float m20;
	float m01;
	float m11;
	float m22;
	float m02;
	float m03;
	float m00;
	float m21;
	float m13;
	float m23;
	float m12;
	public static Palette shared;

	static {
		// One instance is built when the class is loaded
		new Matrix();
	}

	/**
	 * Writes ones on the diagonal and zeros everywhere else, including the translation.
	 * resetIdentity, loadIdentity, clearToIdentity and initIdentity write the same values.
	 */
	void setIdentity() {
		this.m23 = 0;
		this.m13 = 0;
		this.m03 = 0;
		this.m12 = 0;
		this.m02 = 0;
		this.m21 = 0;
		this.m01 = 0;
		this.m20 = 0;
		this.m10 = 0;
		this.m22 = 1;
		this.m11 = 1;
		this.m00 = 1;
	}

	/**
	 * The guard argument is never read. The constructor calls this method, so every new Matrix
	 * starts as the identity.
	 */
	void initIdentity(int guard) {
		try {
			this.m23 = 0;
			this.m13 = 0;
			this.m03 = 0;
			this.m12 = 0;
			this.m02 = 0;
			this.m21 = 0;
			this.m01 = 0;
			this.m20 = 0;
			this.m10 = 0;
			this.m22 = 1;
			this.m11 = 1;
			this.m00 = 1;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "rg.ap(" + ')');
		}
	}

	/**
	 * Rotates rows 1 and 2, column by column: row1 becomes c*row1 - s*row2 and row2 becomes s*row1
	 * + c*row2. Row 0 is left unchanged.
	 */
	public void rotateX(float rotation, int guard) {
		try {
			float c = (float) Math.cos(rotation);
			float s = (float) Math.sin(rotation);
			float M10 = this.m10;
			float M11 = this.m11;
			float M12 = this.m12;
			float M13 = this.m13;
			// Each pair reads the old row-2 value before overwriting it, and the cached row-1
			// values keep the old row 1 for the second line of the pair. Swapping the order inside
			// a pair would mix new and old values.
			this.m10 = M10 * c - s * this.m20;
			this.m20 = s * M10 + this.m20 * c;
			this.m11 = c * M11 - s * this.m21;
			this.m21 = s * M11 + c * this.m21;
			this.m12 = c * M12 - this.m22 * s;
			this.m22 = c * this.m22 + M12 * s;
			this.m13 = c * M13 - s * this.m23;
			this.m23 = M13 * s + this.m23 * c;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "rg.aj(" + ')');
		}
	}

	/**
	 * Rotates rows 0 and 2 with the signs the other way round: row0 becomes c*row0 + s*row2 and
	 * row2 becomes c*row2 - s*row0, leaving row 1 unchanged. rotateYFast, rotateYBy and rotateYTo
	 * compute the same result.
	 */
	public void rotateY(float rotation, int guard) {
		try {
			float c = (float) Math.cos(rotation);
			float s = (float) Math.sin(rotation);
			float M00 = this.m00;
			float M01 = this.m01;
			float M02 = this.m02;
			float M03 = this.m03;
			this.m00 = M00 * c + this.m20 * s;
			this.m20 = this.m20 * c - M00 * s;
			this.m01 = c * M01 + this.m21 * s;
			this.m21 = this.m21 * c - M01 * s;
			this.m02 = s * this.m22 + M02 * c;
			this.m22 = c * this.m22 - M02 * s;
			this.m03 = c * M03 + this.m23 * s;
			this.m23 = c * this.m23 - M03 * s;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "rg.an(" + ')');
		}
	}

	/**
	 * For a non-null matrix, produces the same three-line text as toString and toMatrixString.
	 */
	public static String formatMatrix(Matrix matrix) {
		if (matrix == null) {
			matrix.loadIdentity();
		}
		return matrix.m00 + "," + matrix.m01 + "," + matrix.m02 + "," + matrix.m03 + "\n" + matrix.m10 + "," + matrix.m11 + ","
				+ matrix.m12 + "," + matrix.m13 + "\n" + matrix.m20 + "," + matrix.m21 + "," + matrix.m22 + "," + matrix.m23;
	}

	/**
	 * Rotates rows 0 and 1 and leaves row 2 unchanged. Starting from the identity with an angle of
	 * pi/2, c is about 0 and s is 1, so m10 becomes 1 and m01 becomes -1, turning the x axis onto
	 * y.
	 */
	void rotateZ(float rotation, byte guard) {
		try {
			float c = (float) Math.cos(rotation);
			float s = (float) Math.sin(rotation);
			float M00 = this.m00;
			float M01 = this.m01;
			float M02 = this.m02;
			float M03 = this.m03;
			this.m00 = M00 * c - this.m10 * s;
			this.m10 = c * this.m10 + M00 * s;
			this.m01 = M01 * c - this.m11 * s;
			this.m11 = M01 * s + this.m11 * c;
			this.m02 = M02 * c - s * this.m12;
			this.m12 = M02 * s + c * this.m12;
			this.m03 = M03 * c - s * this.m13;
			this.m13 = c * this.m13 + s * M03;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "rg.ai(" + ')');
		}
	}

	/**
	 * Adds to the translation column only, so the offset applies after the existing rotation
	 * rather than being rotated by it.
	 */
	public void translate(float x, float y, float z, int guard) {
		try {
			this.m03 += x;
			this.m13 += y;
			this.m23 += z;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "rg.al(" + ')');
		}
	}

	public Matrix() {
		this.initIdentity(-1023999147);
	}

	@Override
	public String toString() {
		try {
			// Prints the three rows on separate lines, each as four comma-separated values in
			// column order. The identity prints 1.0,0.0,0.0,0.0 on its first line.
			return this.m00 + "," + this.m01 + "," + this.m02 + "," + this.m03 + "\n" + this.m10 + "," + this.m11 + ","
					+ this.m12 + "," + this.m13 + "\n" + this.m20 + "," + this.m21 + "," + this.m22 + "," + this.m23;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "rg.toString(" + ')');
		}
	}

	/**
	 * For a non-null matrix, applies the same rotation of rows 1 and 2 as rotateX, without the
	 * exception wrapping.
	 */
	public static void rotateXOf(final Matrix mat, final float rotation) {
		if (mat == null) {
			mat.rotateYTo(rotation);
		} else {
			final float c = (float) Math.cos(rotation);
			final float s = (float) Math.sin(rotation);
			final float M10 = mat.m10;
			final float M11 = mat.m11;
			final float M12 = mat.m12;
			final float M13 = mat.m13;
			mat.m10 = c * M10 - s * mat.m20;
			mat.m20 = s * M10 + c * mat.m20;
			mat.m11 = c * M11 - s * mat.m21;
			mat.m21 = c * mat.m21 + s * M11;
			mat.m12 = c * M12 - s * mat.m22;
			mat.m22 = c * mat.m22 + s * M12;
			mat.m13 = c * M13 - s * mat.m23;
			mat.m23 = s * M13 + c * mat.m23;
		}
	}

	public void rotateYFast(final float rotation) {
		final float c = (float) Math.cos(rotation);
		final float s = (float) Math.sin(rotation);
		final float M00 = this.m00;
		final float M01 = this.m01;
		final float M2 = this.m02;
		final float m03 = this.m03;
		this.m00 = c * M00 + s * this.m20;
		this.m20 = c * this.m20 - s * M00;
		this.m01 = c * M01 + s * this.m21;
		this.m21 = c * this.m21 - s * M01;
		this.m02 = c * M2 + s * this.m22;
		this.m22 = c * this.m22 - s * M2;
		this.m03 = c * m03 + s * this.m23;
		this.m23 = c * this.m23 - s * m03;
	}

	/**
	 * Passes the angle to rotateX with a fixed guard value that rotateX does not read.
	 */
	public void rotateXQuick(final float rotation) {
		this.rotateX(rotation, -1240324780);
	}

	/**
	 * Returns the index of the smallest element of an integer, long or string PackedArray, keeping
	 * the first index on ties. It returns -1 when the array is empty or of another type. Any check
	 * value other than 1 throws IllegalStateException: the integer and long branches throw before
	 * scanning, and the string branch throws only once an element is visited.
	 */
	public static int findMinIndex(final PackedArray buffer, final byte check) {
		try {
			ArrayReadChecks.checkArray(buffer, (byte) -55);
			int start = 0;
			final int size = buffer.getSize((byte) -58);
			int minIndex = -1;
			if (ValueType.TAG_INTEGER == buffer.type) {
				if (check != 1) {
					throw new IllegalStateException();
				}

				final int[] ints = buffer.getIntArray((byte) -29);

				// For example, ints 3, 1, 1 give index 1, since an equal value hits the continue
				// and keeps the earlier index.
				for (int i = start; i < size; ++i) {
					if (check != 1) {
						throw new IllegalStateException();
					}

					if (minIndex != -1) {
						if (check != 1) {
							throw new IllegalStateException();
						}
						if (ints[i] >= ints[minIndex]) {
							continue;
						}
						if (check != 1) {
							throw new IllegalStateException();
						}
					}
					minIndex = i;
				}
			} else if (ValueType.TAG_LONG == buffer.type) {
				if (check != 1) {
					throw new IllegalStateException();
				}

				final long[] longs = buffer.longsOf(1468292028);

				for (int i = start; i < size; ++i) {
					if (check != 1) {
						throw new IllegalStateException();
					}

					// With check equal to 1, as ensured above, this reduces to taking i when
					// nothing has been chosen yet or when longs[i] is strictly smaller.
					if (-1 == minIndex || longs[i] < longs[minIndex]
							&& check != 1 || check != 1 || longs[i] < longs[minIndex]) {
						minIndex = i;
					}
				}
			} else if (buffer.type == ValueType.TAG_STRING) {
				// minValue follows the chosen element, so later strings are compared against it
				// instead of re-reading the array.
				String minValue = null;
				final Object[] objects = buffer.getObjects((short) 3204);

				for (int i = start; i < size; ++i) {
					if (check != 1) {
						throw new IllegalStateException();
					}

					final String value = (String) objects[i];
					// The first element is taken even when null, and later nulls are skipped. A
					// null minValue lets the next non-null string replace it, so null, b, a gives
					// index 2.
					if (minIndex != -1) {
						if (check != 1) {
							throw new IllegalStateException();
						}
						if (null == value) {
							continue;
						}
						if (check != 1) {
							throw new IllegalStateException();
						}
						if (minValue != null && value.compareTo(minValue) >= 0) {
							continue;
						}
						if (check != 1) {
							throw new IllegalStateException();
						}
					}
					minIndex = i;
					minValue = value;
				}
			}

			return minIndex;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "rg.al(" + ')');
		}
	}

	void resetIdentity() {
		this.m23 = 0;
		this.m13 = 0;
		this.m03 = 0;
		this.m12 = 0;
		this.m02 = 0;
		this.m21 = 0;
		this.m01 = 0;
		this.m20 = 0;
		this.m10 = 0;
		this.m22 = 1;
		this.m11 = 1;
		this.m00 = 1;
	}

	void loadIdentity() {
		this.m23 = 0;
		this.m13 = 0;
		this.m03 = 0;
		this.m12 = 0;
		this.m02 = 0;
		this.m21 = 0;
		this.m01 = 0;
		this.m20 = 0;
		this.m10 = 0;
		this.m22 = 1;
		this.m11 = 1;
		this.m00 = 1;
	}

	/**
	 * Applies the same row 1 and row 2 rotation as rotateX, with no guard argument or wrapping.
	 * rotateXTo is identical.
	 */
	public void rotateXBy(final float rotation) {
		final float c = (float) Math.cos(rotation);
		final float s = (float) Math.sin(rotation);
		final float M10 = this.m10;
		final float M11 = this.m11;
		final float M12 = this.m12;
		final float M13 = this.m13;
		this.m10 = c * M10 - s * this.m20;
		this.m20 = s * M10 + c * this.m20;
		this.m11 = c * M11 - s * this.m21;
		this.m21 = c * this.m21 + s * M11;
		this.m12 = c * M12 - s * this.m22;
		this.m22 = c * this.m22 + s * M12;
		this.m13 = c * M13 - s * this.m23;
		this.m23 = s * M13 + c * this.m23;
	}

	void clearToIdentity() {
		this.m23 = 0;
		this.m13 = 0;
		this.m03 = 0;
		this.m12 = 0;
		this.m02 = 0;
		this.m21 = 0;
		this.m01 = 0;
		this.m20 = 0;
		this.m10 = 0;
		this.m22 = 1;
		this.m11 = 1;
		this.m00 = 1;
	}

	/**
	 * Delegates to rotateY with a guard value that rotateY does not read. rotateZDefault and
	 * translateBy delegate in the same way.
	 */
	public void rotateYDefault(float rotation) {
		this.rotateY(rotation, -1731284191);
	}

	/**
	 * Applies the same row 0 and row 1 rotation as rotateZ, without wrapping. rotateZTo and
	 * rotateZFast match it.
	 */
	void rotateZBy(float rotation) {
		final float c = (float) Math.cos(rotation);
		final float s = (float) Math.sin(rotation);
		final float M00 = this.m00;
		final float M01 = this.m01;
		final float M02 = this.m02;
		final float m03 = this.m03;
		this.m00 = c * M00 - s * this.m10;
		this.m10 = c * this.m10 + s * M00;
		this.m01 = c * M01 - s * this.m11;
		this.m11 = c * this.m11 + s * M01;
		this.m02 = c * M02 - s * this.m12;
		this.m12 = c * this.m12 + s * M02;
		this.m03 = c * m03 - s * this.m13;
		this.m13 = c * this.m13 + s * m03;
	}

	public void rotateYBy(final float rotation) {
		final float c = (float) Math.cos(rotation);
		final float s = (float) Math.sin(rotation);
		final float M00 = this.m00;
		final float M01 = this.m01;
		final float M2 = this.m02;
		final float m03 = this.m03;
		this.m00 = c * M00 + s * this.m20;
		this.m20 = c * this.m20 - s * M00;
		this.m01 = c * M01 + s * this.m21;
		this.m21 = c * this.m21 - s * M01;
		this.m02 = c * M2 + s * this.m22;
		this.m22 = c * this.m22 - s * M2;
		this.m03 = c * m03 + s * this.m23;
		this.m23 = c * this.m23 - s * m03;
	}

	public void rotateYTo(final float rotation) {
		final float c = (float) Math.cos(rotation);
		final float s = (float) Math.sin(rotation);
		final float M00 = this.m00;
		final float M01 = this.m01;
		final float M02 = this.m02;
		final float m03 = this.m03;
		this.m00 = c * M00 + s * this.m20;
		this.m20 = c * this.m20 - s * M00;
		this.m01 = c * M01 + s * this.m21;
		this.m21 = c * this.m21 - s * M01;
		this.m02 = c * M02 + s * this.m22;
		this.m22 = c * this.m22 - s * M02;
		this.m03 = c * m03 + s * this.m23;
		this.m23 = c * this.m23 - s * m03;
	}

	public void rotateZDefault(float rotation) {
		this.rotateZ(rotation, (byte) -100);
	}

	void rotateZTo(final float rotation) {
		final float c = (float) Math.cos(rotation);
		final float s = (float) Math.sin(rotation);
		final float M00 = this.m00;
		final float M01 = this.m01;
		final float M02 = this.m02;
		final float M03 = this.m03;
		this.m00 = c * M00 - s * this.m10;
		this.m10 = c * this.m10 + s * M00;
		this.m01 = c * M01 - s * this.m11;
		this.m11 = c * this.m11 + s * M01;
		this.m02 = c * M02 - s * this.m12;
		this.m12 = c * this.m12 + s * M02;
		this.m03 = c * M03 - s * this.m13;
		this.m13 = c * this.m13 + s * M03;
	}

	/**
	 * Reports whether the given client's handle field is set.
	 */
	public static boolean hasHandle(final client instance) {
		if (instance == null) {
			instance.touch();
		}

		return null != instance.handle;
	}

	public void rotateXTo(final float rotation) {
		final float c = (float) Math.cos(rotation);
		final float s = (float) Math.sin(rotation);
		final float M10 = this.m10;
		final float M11 = this.m11;
		final float M12 = this.m12;
		final float M13 = this.m13;
		this.m10 = c * M10 - s * this.m20;
		this.m20 = s * M10 + c * this.m20;
		this.m11 = c * M11 - s * this.m21;
		this.m21 = c * this.m21 + s * M11;
		this.m12 = c * M12 - s * this.m22;
		this.m22 = c * this.m22 + s * M12;
		this.m13 = c * M13 - s * this.m23;
		this.m23 = s * M13 + c * this.m23;
	}

	public void translateBy(final float x, final float y, final float z) {
		this.translate(x, y, z, 1928086572);
	}

	void rotateZFast(final float rotation) {
		final float c = (float) Math.cos(rotation);
		final float s = (float) Math.sin(rotation);
		final float M00 = this.m00;
		final float M01 = this.m01;
		final float M02 = this.m02;
		final float M03 = this.m03;
		this.m00 = c * M00 - s * this.m10;
		this.m10 = c * this.m10 + s * M00;
		this.m01 = c * M01 - s * this.m11;
		this.m11 = c * this.m11 + s * M01;
		this.m02 = c * M02 - s * this.m12;
		this.m12 = c * this.m12 + s * M02;
		this.m03 = c * M03 - s * this.m13;
		this.m13 = c * this.m13 + s * M03;
	}

	/**
	 * Applies the same column-3 addition as translate, without the exception wrapping.
	 */
	public void translateDirect(final float x, final float y, final float z) {
		this.m03 += x;
		this.m13 += y;
		this.m23 += z;
	}

	/**
	 * Returns the same text as toString. The identity yields 1.0,0.0,0.0,0.0 then 0.0,1.0,0.0,0.0
	 * then 0.0,0.0,1.0,0.0 on three lines.
	 */
	public String toMatrixString() {
		return this.m00 + "," + this.m01 + "," + this.m02 + "," + this.m03 + "\n" + this.m10 + "," + this.m11 + ","
				+ this.m12 + "," + this.m13 + "\n" + this.m20 + "," + this.m21 + "," + this.m22 + "," + this.m23;
	}
}
