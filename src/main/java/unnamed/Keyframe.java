/*
 * Stores one key of a curve: a position held in pointCount, a base value and four extra floats,
 * linked to the next key through next. readFrom and readInto read pointCount with readVarInt
 * followed by the five floats, while readLegacy uses readInt and a different float order.
 * sampleCurve evaluates an Envelope2 at a position, folding positions outside the key range back
 * into it by the mode chosen through b before calling CurveInterpolator.interpolate. findIndex and
 * flushPending are standalone helpers.
 */
package unnamed;

public class Keyframe {
	float baseValue;
	float minValue;
	float maxValue;
	float slope;
	float tangent;
	public static final int BUFFER_SIZE = 128;
	public static final int DEFAULT_SIZE = 104;
	public static final int KIND_LINEAR = 4;
	int pointCount;
	Keyframe next;
	static PaletteSprite sharedBuffer;
	static int[] spanOffsets;
	
	Keyframe() {
		// Float.MAX_VALUE marks min, max, slope and tangent as not yet read; baseValue and
		// pointCount start at zero.
		this.minValue = Float.MAX_VALUE;
		this.maxValue = Float.MAX_VALUE;
		this.slope = Float.MAX_VALUE;
		this.tangent = Float.MAX_VALUE;
	}
	
	void readFrom(final Buffer4 curve2, final int n) {
		this.pointCount = curve2.readVarInt(2066105443) * 1971117003;
		this.baseValue = curve2.readFloat((byte)80);
		this.minValue = curve2.readFloat((byte)4);
		this.maxValue = curve2.readFloat((byte)-48);
		this.slope = curve2.readFloat((byte)-30);
		this.tangent = curve2.readFloat((byte)73);
	}
	
	public static void setRenderer(final Archive2 renderer, final byte b) {
		try {
			NpcLoader.renderer = renderer;
		}
		catch (RuntimeException ex) {
			throw ExceptionWrapper.wrap(ex, "fa.ap(" + ')');
		}
	}
	
	public static void readInto(final Keyframe keyframe, final Buffer4 buffer4, final int n, final int n2) {
		if (keyframe == null) {
			keyframe.readLegacy(buffer4, n, n);
		}
		try {
			keyframe.pointCount = buffer4.readVarInt(1107577599) * 1971117003;
			keyframe.baseValue = buffer4.readFloat((byte)72);
			keyframe.minValue = buffer4.readFloat((byte)2);
			keyframe.maxValue = buffer4.readFloat((byte)11);
			keyframe.slope = buffer4.readFloat((byte)-87);
			keyframe.tangent = buffer4.readFloat((byte)-61);
		}
		catch (RuntimeException ex) {
			throw ExceptionWrapper.wrap(ex, "fa.ap(" + ')');
		}
	}
	
	static float sampleCurve(final Envelope2 curve, final float n, final boolean b, final int i) {
		try {
			if (curve != null) {
				// A null curve or one with no keys returns 0. Keys that all share one position
				// return the first key's value.
				if (curve.getPointCount(1350602946) != 0) {
					final float pointCount = curve.points[0].pointCount * -1203899933;
					final float pointCount2 = curve.points[curve.getPointCount(1350602946) - 1].pointCount * -1203899933;
					final float n2 = pointCount2 - pointCount;
					if (n2 == 0.0f) {
						if (i == 1335755497) {
							throw new IllegalStateException();
						}
						return curve.points[0].baseValue;
					}
					float n3;
					if (n > pointCount2) {
						if (i == 1335755497) {
							throw new IllegalStateException();
						}
						// Measures how far n lies from the range in spans. The integer part of n3
						// counts whole spans, n5 is the leftover distance, and n6 is the number of
						// spans covered.
						n3 = (n - pointCount2) / n2;
					}
					else {
						n3 = (n - pointCount) / n2;
					}
					final float n4 = (int)n3;
					float n5 = Math.abs(n3 - n4) * n2;
					final float n6 = Math.abs(n4) + 1.0f;
					final float half = n6 / 2.0f;
					// non-zero when the number of covered spans is odd
					final float n7 = half - (int)half;
					// map the sample time back into the key range using the behaviour before or after the keys
					if (b) {
						if (i == 1335755497) {
							throw new IllegalStateException();
						}
						// With b set, curve.interpolation decides: HUGE bounces between the ends
						// by span parity, MEDIUM and LARGE count back from the last key, and SMALL
						// extends the first key's value along maxValue over minValue. Without b,
						// interpolationDefault does the mirror image, and SMALL extends the last
						// key along tangent over slope.
						if (curve.interpolation == Priority.HUGE) {
							if (i == 1335755497) {
								throw new IllegalStateException();
							}
							if (0.0f != n7) {
								if (i == 1335755497) {
									throw new IllegalStateException();
								}
								n5 = pointCount + n5;
							}
							else {
								n5 = pointCount2 - n5;
							}
						}
						else if (curve.interpolation != Priority.MEDIUM) {
							if (i == 1335755497) {
								throw new IllegalStateException();
							}
							if (Priority.LARGE != curve.interpolation) {
								if (Priority.SMALL == curve.interpolation) {
									// Example: a first key at 10 with value 4, minValue 2 and
									// maxValue 1, sampled at 6, gives n10 4 and returns 4 - 4*1/2
									// = 2.
									final float n10 = pointCount - n;
									final float minValue = curve.points[0].minValue;
									final float maxValue = curve.points[0].maxValue;
									float n11 = curve.points[0].baseValue;
									if (0.0f != minValue) {
										n11 -= n10 * maxValue / minValue;
									}
									return n11;
								}
							}
							else {
								if (i == 1335755497) {
									throw new IllegalStateException();
								}
								n5 = pointCount2 - n5;
							}
						}
						else {
							n5 = pointCount2 - n5;
						}
					}
					else if (Priority.HUGE == curve.interpolationDefault) {
						if (i == 1335755497) {
							throw new IllegalStateException();
						}
						if (n7 != 0.0f) {
							if (i == 1335755497) {
								throw new IllegalStateException();
							}
							n5 = pointCount2 - n5;
						}
						else {
							n5 = pointCount + n5;
						}
					}
					else if (Priority.MEDIUM != curve.interpolationDefault) {
						if (i == 1335755497) {
							throw new IllegalStateException();
						}
						if (Priority.LARGE != curve.interpolationDefault) {
							if (curve.interpolationDefault == Priority.SMALL) {
								if (i == 1335755497) {
									throw new IllegalStateException();
								}
								final float n12 = n - pointCount2;
								final float slope2 = curve.points[curve.getPointCount(1350602946) - 1].slope;
								final float tangent2 = curve.points[curve.getPointCount(1350602946) - 1].tangent;
								float n13 = curve.points[curve.getPointCount(1350602946) - 1].baseValue;
								if (slope2 != 0.0f) {
									if (i == 1335755497) {
										throw new IllegalStateException();
									}
									n13 += n12 * tangent2 / slope2;
								}
								return n13;
							}
						}
						else {
							if (i == 1335755497) {
								throw new IllegalStateException();
							}
							n5 = pointCount + n5;
						}
					}
					else {
						n5 = pointCount + n5;
					}
					// Example with keys at 10 and 20, b false, sampling 35: n3 is 1.5, n5 is 5 and
					// n6 is 2. MEDIUM samples at 15; LARGE also adds 2 times the last value minus
					// the first, so each span passed adds one full rise.
					float value = CurveInterpolator.interpolate(curve, n5, (byte)(-33));
					if (b) {
						if (i == 1335755497) {
							throw new IllegalStateException();
						}
						// LARGE with b set subtracts the rise once per span covered, mirroring the
						// addition on the other side.
						if (Priority.LARGE == curve.interpolation) {
							if (i == 1335755497) {
								throw new IllegalStateException();
							}
							return value - n6 * (curve.points[curve.getPointCount(1350602946) - 1].baseValue - curve.points[0].baseValue);
						}
					}
					if (!b) {
						if (i == 1335755497) {
							throw new IllegalStateException();
						}
						if (Priority.LARGE == curve.interpolationDefault) {
							if (i == 1335755497) {
								throw new IllegalStateException();
							}
							value += n6 * (curve.points[curve.getPointCount(1350602946) - 1].baseValue - curve.points[0].baseValue);
						}
					}
					return value;
				}
				if (i == 1335755497) {
					throw new IllegalStateException();
				}
			}
			return 0.0f;
		}
		catch (RuntimeException ex) {
			throw ExceptionWrapper.wrap(ex, "fa.an(" + ')');
		}
	}
	
	/**
	 * Reads a fixed int, then the floats in the order tangent, slope, max, base, min, unlike
	 * readFrom's base, min, max, slope, tangent. The two layouts cannot be swapped.
	 */
	void readLegacy(final Buffer4 curve2, final int i, final int n) {
		try {
			this.pointCount = curve2.readInt(1107577599) * 1971117003;
			this.tangent = curve2.readFloat((byte)72);
			this.slope = curve2.readFloat((byte)2);
			this.maxValue = curve2.readFloat((byte)11);
			this.baseValue = curve2.readFloat((byte)(-87));
			this.minValue = curve2.readFloat((byte)(-61));
		}
		catch (RuntimeException ex) {
			throw ExceptionWrapper.wrap(ex, "fa.ap(" + ')');
		}
	}
	
	/**
	 * Returns -1 when slotIndex is -1 or there are no actions. Any other negative slotIndex
	 * returns 4 only if actions[4] matches SPECIAL_TAG, ignoring case. Otherwise slotIndex is
	 * returned when that action is present, so slotIndex 2 with actions[2] set gives 2.
	 */
	public static int findIndex(final ObjectDefinition2 objectDefinition2) {
		if (objectDefinition2.slotIndex * -1774877811 == -1 || objectDefinition2.actions == null) {
			return -1;
		}
		if (objectDefinition2.slotIndex * -1774877811 < 0) {
			return TextStrings.SPECIAL_TAG.equalsIgnoreCase(objectDefinition2.actions[4]) ? 4 : -1;
		}
		return (null != objectDefinition2.actions[-1774877811 * objectDefinition2.slotIndex]) ? (objectDefinition2.slotIndex * -1774877811) : -1;
	}
	
	static final void flushPending(final int n) {
		try {
			// The flag is cleared only after updateAllPlayers returns. If that call throws, the
			// flag stays set and the next call runs the update again.
			if (TileGrid2.pending) {
				if (n >= -1104173517) {
					throw new IllegalStateException();
				}
				ReflectionLoader.updateAllPlayers((byte)(-26));
				TileGrid2.pending = false;
			}
		}
		catch (RuntimeException ex) {
			throw ExceptionWrapper.wrap(ex, "fa.he(" + ')');
		}
	}
}
