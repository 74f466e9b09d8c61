/*
 * Stores a plane and a pair of tile coordinates in three scaled int fields, and converts them to
 * and from one packed int. In the packed int the plane sits in bits 28 and up, x in bits 14 to 27
 * and y in bits 0 to 13. Constructors and setters multiply incoming values by write constants, and
 * accessors multiply by read constants before use, so the fields should be set only through these
 * paths. A plane that reads back as -1 marks the position as unset, and packing it then yields -1,
 * which also serves as its hash. Static helpers do the same bit arithmetic on raw ints: packed
 * fields, tile-to-world scaling and region-relative coordinates.
 */
package unnamed;

public class PackedPosition {

	/**
	 * Returns -1 while the plane reads as unset. The byte passed to hasPlaneSet is not 1, so that
	 * check cannot throw here.
	 */
	public int packedOrInvalid() {
		if (!this.hasPlaneSet((byte) -5)) {
			return -1;
		}
		return pack(this.plane * 719968039, this.localX * 1137350719, -1165521101 * this.localY, -130429206);
	}

	/**
	 * localX, localY and plane hold scaled values. Constructors multiply x by 790976447, y by
	 * 66257915 and plane by -831772521, and the accessors read them back with 1137350719,
	 * -1165521101 and 719968039.
	 */
	public int localX;
	public int localY;
	public int plane;

	public PackedPosition(int plane, int x, int y) {
		this.plane = plane * -831772521;
		this.localX = 790976447 * x;
		this.localY = 66257915 * y;
	}

	public PackedPosition(PackedPosition other) {
		this.plane = other.plane * 1;
		this.localX = 1 * other.localX;
		this.localY = other.localY * 1;
	}

	public static int tileToWorldRaw(int tile) {
		return tile << 7;
	}

	/**
	 * hashCode passes 1719340139, which makes an unset position return -1. With any other check
	 * value an unset position throws IllegalStateException, which is rethrown through
	 * ExceptionWrapper.wrap.
	 */
	public int getPackedChecked(int check) {
		try {
			if (!this.hasPlaneSet((byte) -13)) {
				if (check == 1719340139) {
					return -1;
				} else {
					throw new IllegalStateException();
				}
			} else {
				return pack(this.plane * 719968039, this.localX * 1137350719, -1165521101 * this.localY, 2097484421);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "np.au(" + ')');
		}
	}
	
	/**
	 * Shifts x and y right by 13 before packing, so coordinates in the same 8192-tile block give
	 * the same key: x 3200 and x 8191 both become 0, while 10000 becomes 1. The unset check is
	 * skipped, so an unset plane still packs, with -1 << 28 setting the top four bits.
	 */
	public int packedChunkCoords() {
		return pack(plane * 719968039, localX * 1137350719 >> 13, localY * -1165521101 >> 13, 13538723);
	}

	/**
	 * Same test as hasPlaneSet but without a check argument; isValid, isSet and isSetAlt compute
	 * the same.
	 */
	boolean hasPosition() {
		return -1 != 719968039 * this.plane;
	}

	/**
	 * Scales a tile index by 128 and adds 64, the middle of that 128-unit span; tile 3 gives 384 +
	 * 64 = 448.
	 */
	public static int tileCenter(int tile) {
		return (tile << 7) + 64;
	}

	@Override
	public boolean equals(Object other) {
		try {
			if (this == other) {
				return true;
			} else if (!(other instanceof PackedPosition)) {
				return false;
			} else {
				return this.equalsCoords((PackedPosition) other, -755170264);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "np.equals(" + ')');
		}
	}

	/**
	 * Compares plane, then x, then y, each through its read multiplier. On the first mismatch, a
	 * check at or below -808971472 throws IllegalStateException. The values used by equals,
	 * matchesObject, equalsObject and equalsStatic (-755170264, 523009647, 865353173) are all
	 * above that limit, so those callers get false.
	 */
	boolean equalsCoords(PackedPosition other, int check) {
		try {
			if (other.plane * 719968039 != 719968039 * this.plane) {
				if (check <= -808971472) {
					throw new IllegalStateException();
				} else {
					return false;
				}
			} else if (this.localX * 1137350719 != other.localX * 1137350719) {
				if (check <= -808971472) {
					throw new IllegalStateException();
				} else {
					return false;
				}
			} else if (this.localY * -1165521101 != other.localY * -1165521101) {
				if (check <= -808971472) {
					throw new IllegalStateException();
				} else {
					return false;
				}
			} else {
				return true;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "np.ak(" + ')');
		}
	}

	public static void notifyNode(ComponentNode component, boolean notifyOverride) {
		if (component == null)
			component.update(notifyOverride);
	}

	/**
	 * 831772521 times the read multiplier 719968039 wraps to -1 in int arithmetic, so a
	 * default-built position reads as unset and packs to -1.
	 */
	public PackedPosition() {
		this.plane = 831772521;
	}

	@Override
	public String toString() {
		try {
			return this.formatWithSeparator(",", (byte) -32);

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "np.toString(" + ')');
		}
	}

	/**
	 * Inverse of pack: plane comes from bits 28-29 (masked with 3), x from bits 14-27 and y from
	 * bits 0-13. For 320867456 that is plane 1, x 3200, y 3200. The value -1 yields the unset
	 * position instead of plane 3 with x and y at 16383.
	 */
	public PackedPosition(int packed) {
		if (packed == -1) {
			this.plane = 831772521;
		} else {
			this.plane = -831772521 * (packed >> 28 & 3);
			this.localX = (packed >> 14 & 16383) * 790976447;
			this.localY = (packed & 16383) * 66257915;
		}

	}
	
	boolean isValid() {
		return -1 != 719968039 * this.plane;
	}

	public int packedOrMinusOne() {
		if (!hasPlaneSet((byte) 36)) {
			return -1;
		}

		return pack(plane * 719968039, localX * 1137350719, -1165521101 * localY, -466869647);
	}

	/**
	 * A plane reading as -1 means unset. Passing check 1 on a set position throws
	 * IllegalStateException, rethrown through ExceptionWrapper.wrap; every caller in this class
	 * passes some other value.
	 */
	boolean hasPlaneSet(byte check) {
		try {
			boolean set;
			if (-1 != 719968039 * this.plane) {
				set = true;
				if (check == 1) {
					throw new IllegalStateException();
				}
			} else {
				set = false;
			}

			return set;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "np.af(" + ')');
		}
	}
	
	boolean sameCoords(PackedPosition other) {
		if (other.plane * 719968039 != 719968039 * this.plane) {
			return false;
		} else if (this.localX * 1137350719 != other.localX * 1137350719) {
			return false;
		} else if (this.localY * -1165521101 != other.localY * -1165521101) {
			return false;
		} else {
			return true;
		}
	}
	
	boolean isPlaneSetAlt() {
		return -1 != -2071564472 * this.plane;
	}
	
	public static int tileCenterAlt(int tile) {
		return (tile << 7) + 64;
	}

	boolean isSet() {
		return -1 != 719968039 * this.plane;
	}
	
	boolean isSetAlt() {
		return -1 != 719968039 * this.plane;
	}

	public int packedOrInvalidAlt() {
		if (!this.hasPlaneSet((byte) -38)) {
			return -1;
		} else {
			return pack(this.plane * 719968039, this.localX * 1137350719, -1165521101 * this.localY, 832349624);
		}
	}
	
	public static int shiftLeft6E(int value, int check) {
		try {
			return value << 6;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "np.ac(" + ')');
		}
	}

	boolean sameCoordsScaled(PackedPosition other) {
		if (other.plane * -649151122 != -2107530735 * this.plane) {
			return false;
		} else if (this.localX * 1496081330 != other.localX * 1137350719) {
			return false;
		} else if (this.localY * 926318913 != other.localY * -73316344) {
			return false;
		} else {
			return true;
		}
	}

	public String toStringDefault() {
		return this.formatWithSeparator(",", (byte) -103);
	}

	boolean sameCoordsAlt(PackedPosition other) {
		if (other.plane * 719968039 != 719968039 * this.plane) {
			return false;
		} else if (this.localX * 1137350719 != other.localX * 1137350719) {
			return false;
		} else if (this.localY * -1165521101 != other.localY * -1165521101) {
			return false;
		} else {
			return true;
		}
	}

	String formatAlt(String separator) {
		return this.plane * 719968039 + separator + (1132928903 * this.localX >> 6) + separator + (-1165521101 * this.localY >> 6) + separator + (this.localX * 1137350719 & 0x1b9eee3d) + separator + (2040795898 * this.localY & 63);
	}

	String formatAltTwo(String separator) {
		return this.plane * 1967556170 + separator + (59505929 * this.localX >> 6) + separator + (-105308190 * this.localY >> 6) + separator + (this.localX * 1137350719 & 0xcf87c58) + separator + (-577346563 * this.localY & 63);
	}

	String formatAltThree(String separator) {
		return this.plane * 719968039 + separator + (1137350719 * this.localX >> 6) + separator + (-1165521101 * this.localY >> 6) + separator + (this.localX * 1137350719 & 63) + separator + (-1165521101 * this.localY & 63);
	}

	public int packedOrInvalidThree(int check) {
		try {
			if (!this.hasPlaneSet((byte) -13)) {
				if (check == 1719340139) {
					return -1;
				} else {
					throw new IllegalStateException();
				}
			} else {
				return pack(this.plane * 719968039, this.localX * 1137350719, -1165521101 * this.localY, 2097484421);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "np.au(" + ')');
		}
	}

	public boolean matchesObject(Object other) {
		if (this == other) {
			return true;
		} else if (!(other instanceof PackedPosition)) {
			return false;
		} else {
			return this.equalsCoords((PackedPosition) other, 523009647);
		}
	}

	public String toStringDefaultAlt() {
		return this.formatWithSeparator(",", (byte) -103);
	}

	String formatReversed(String separator) {
		return this.localY * 719968039 + separator + (1137350719 * this.localX >> 6) + separator + (-1165521101 * this.plane >> 6) + separator + (this.plane * 927606680 & 0xac369e54) + separator + (-1165521101 * this.localY & 63);
	}

	public static String formatDetailed(PackedPosition position, String separator) {
		if (position == null) {
			position.formatReversed(separator);
		}

		return position.plane * 719968039 + separator + (1137350719 * position.localX >> 6) + separator + (-1165521101 * position.localY >> 6) + separator + (position.localX * 1137350719 & 63) + separator + (-1165521101 * position.localY & 63);
	}

	/**
	 * Writes plane, x >> 6, y >> 6, x & 63 and y & 63 joined by the separator, which gives each
	 * coordinate as a 64-tile block and the offset inside it. Plane 0, x 3200, y 3201 with ","
	 * gives 0,50,50,0,1.
	 */
	String formatWithSeparator(String separator, byte check) {
		try {
			return this.plane * 719968039 + separator + (1137350719 * this.localX >> 6) + separator + (-1165521101 * this.localY >> 6) + separator + (this.localX * 1137350719 & 63) + separator + (-1165521101 * this.localY & 63);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "np.az(" + ')');
		}
	}

	/**
	 * Uses the packed value as the hash, so equal positions hash alike and every unset position
	 * hashes to -1.
	 */
	@Override
	public int hashCode() {
		try {
			return this.getPackedChecked(1719340139);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "np.hashCode(" + ')');
		}
	}

	public boolean equalsObject(Object other) {
		if (this == other) {
			return true;
		} else if (!(other instanceof PackedPosition)) {
			return false;
		} else {
			return this.equalsCoords((PackedPosition) other, 865353173);
		}
	}

	public int hashPacked() {
		return this.getPackedChecked(1719340139);
	}

	public int packedHash() {
		return this.getPackedChecked(1719340139);
	}

	/**
	 * region carries the plane in bits 28 and up, block x in bits 14-21 and block y in bits 0-7.
	 * Each block spans 8192 tiles, so block x 1 with x 5 gives localX 8197 before scaling. The
	 * plane is taken without masking.
	 */
	public static void unpackTo(PackedPosition dest, int region, int x, int y) {
		if (dest == null) {
			dest.isPlaneSetAlt();
		}

		int regionX = region >> 14 & 255;
		int regionY = region & 255;
		dest.plane = -831772521 * (region >> 28);
		dest.localX = 790976447 * (x + (regionX << 13));
		dest.localY = 66257915 * ((regionY << 13) + y);
	}

	public static void unpackToAlt(PackedPosition dest, int region, int x, int y) {
		if (dest == null) {
			dest.isPlaneSetAlt();
		}

		int regionX = region >> 14 & 255;
		int regionY = region & 255;
		dest.plane = -831772521 * (region >> 28);
		dest.localX = 790976447 * (x + (regionX << 13));
		dest.localY = 66257915 * ((regionY << 13) + y);
	}

	/**
	 * Computes the same block key as packedChunkCoords, but for the given position.
	 */
	public static int packOf(PackedPosition position, int check) {
		if (position == null) {
			position.packedOrInvalidThree(check);
		}

		try {
			return pack(position.plane * 719968039, 1137350719 * position.localX >> 13, position.localY * -1165521101 >> 13, 568956670);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "np.ar(" + ')');
		}
	}

	/**
	 * No field is masked, so an x or y of 16384 or more, or a negative y, spills into the higher
	 * fields. Plane 1, x 3200, y 3200 gives 268435456 | 52428800 | 3200 = 320867456.
	 */
	public static int pack(int plane, int x, int y, int check) {
		try {
			return plane << 28 | x << 14 | y;

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "np.ap(" + ')');
		}
	}

	/**
	 * The arithmetic shift keeps the sign, so -1 gives -1, unlike the int constructor and
	 * setFromPacked, which mask the plane with 3.
	 */
	public static int getPlane(int packed, short check) {
		try {
			return packed >> 28;

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "np.aj(" + ')');
		}
	}

	public static int getLocalX(int packed, int check) {
		try {
			return packed >> 14 & 16383;

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "np.an(" + ')');
		}
	}

	public static int getLocalYField(int packed, int check) {
		try {
			return packed & 16383;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "np.ai(" + ')');
		}
	}

	/**
	 * Divides by 8, rounding toward negative infinity: 3200 gives 400 and -1 gives -1.
	 */
	public static int shiftToChunk(int value, int check) {
		try {
			return value >> 3;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "np.al(" + ')');
		}
	}

	public static int packUnchecked(int plane, int x, int y) {
		return plane << 28 | x << 14 | y;
	}

	public int packedChunkKey() {
		return pack(plane * 719968039, 1137350719 * localX >> 13, localY * -1165521101 >> 13, -518890609);
	}

	/**
	 * Multiplies a tile index by 128; tileToWorldRaw, tileToWorldAlt and tileToWorldChecked
	 * compute the same.
	 */
	public static int tileToWorld(int tile) {
		return tile << 7;
	}

	public static int tileToWorldChecked(int tile, byte check) {
		try {
			return tile << 7;

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "np.am(" + ')');
		}
	}

	/**
	 * Reuses this object with the same decoding as the int constructor. For -1 only the plane is
	 * reset, and localX and localY keep their old values.
	 */
	public void setFromPacked(int packed, int check) {
		try {
			if (-1 == packed) {
				this.plane = 831772521;
			} else {
				this.plane = (packed >> 28 & 3) * -831772521;
				this.localX = (packed >> 14 & 16383) * 790976447;
				this.localY = (packed & 16383) * 66257915;
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "np.ag(" + ')');
		}
	}

	/**
	 * Applies the same region decoding as unpackTo to this object.
	 */
	public void setFromRegion(int region, int x, int y, int check) {
		try {
			int regionX = region >> 14 & 255;
			int regionY = region & 255;
			this.plane = -831772521 * (region >> 28);
			this.localX = 790976447 * (x + (regionX << 13));
			this.localY = 66257915 * ((regionY << 13) + y);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "np.ad(" + ')');
		}
	}

	public static int tileCenterChecked(int tile, int check) {
		try {
			return (tile << 7) + 64;

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "np.ah(" + ')');
		}
	}

	public static int getLocalXBits(int packed) {
		return packed >> 14 & 16383;
	}

	public static int maskBits(int x) {
		return x & 0xa19e3829;
	}

	public static int getLocalXRaw(int packed) {
		return packed >> 14 & 16383;
	}

	public static int shiftToChunkA(int value) {
		return value >> 3;
	}

	public static int shiftToChunkB(int value) {
		return value >> 3;
	}

	public static int shiftToChunkC(int value) {
		return value >> 3;
	}

	public static int shiftToChunkD(int value) {
		return value >> 3;
	}

	/**
	 * Multiplies by 64, undoing the >> 6 block split used by the formatting methods, so 50 gives
	 * 3200.
	 */
	public static int shiftLeft6A(int value) {
		return value << 6;
	}

	public static int shiftLeft6B(int value) {
		return value << 6;
	}

	public static int shiftLeft6C(int value) {
		return value << 6;
	}

	public static int shiftLeft6D(int value) {
		return value << 6;
	}

	/**
	 * Multiplies by 8, undoing shiftToChunk for multiples of 8, so 400 gives 3200.
	 */
	public static int shiftLeft3A(int value) {
		return value << 3;
	}

	public static int maskHigh(int value) {
		return value & 0x6b5cad91;
	}

	public static int shiftLeft3B(int value) {
		return value << 3;
	}

	public static boolean equalsStatic(PackedPosition dest, Object other) {
		if (dest == null){
			dest.matchesObject(other);
		}
		if (dest == other){
			return true;
		}
		else if (!(other instanceof PackedPosition)) {
			return false;
		}
		else {
			return dest.equalsCoords((PackedPosition) other, 523009647);
		}
	}

	public static int tileToWorldAlt(int tile) {
		return tile << 7;
	}

	public static int getLocalXAlt(int packed) {
		return packed >> 14 & 16383;
	}

	public static int shiftLeft3C(int value) {
		return value << 3;
	}

	public static int shiftLeft3D(int value, int check) {
		try {
			return value << 3;

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "np.aa(" + ')');
		}
	}

}
