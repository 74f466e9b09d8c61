/*
 * Evaluates Envelope2 animation curves and prepares their cubic segments. The two samplers fold a
 * time lying outside the first-to-last key range back into that range according to the curve's
 * before or after extrapolation mode. They then call CurveInterpolator.interpolate at the folded
 * time, and in one mode they add a per-cycle value shift. setCubicCoefficients and its three
 * identical twins store power-basis coefficients from four control values into the curve.
 * evaluateCubic solves those coefficients with RootSolver to map a time to a curve parameter and a
 * value. The clamp helpers pull a two-value control point back into an allowed region, and two
 * further helpers fill archive slots and send a packet.
 */
package unnamed;

public class CurveUtil {
    static final float FOUR_THIRDS = 1.3333334f;
    static final float ONE_THIRD = 0.33333334f;
    static final float TWO_THIRDS = 0.6666667f;
    /**
     * Equal to Math.ulp(1.0f), 2^-23 or about 1.19e-7; serves as the margin in the clamp
     * comparisons so that clamped points land strictly inside their limits.
     */
    public static final float EPSILON = Math.ulp(1.0f);
    public static final float DOUBLE_EPSILON = 2.0f * EPSILON;
    public static final int DEGREE = 3;
    
    /**
     * before picks the pre-range mode held in curve.interpolation, otherwise the post-range mode
     * in interpolationDefault. Key times are each point's pointCount times -1203899933. A null
     * curve or one with no points yields 0.
     */
    static float sampleCurve(final Envelope2 curve, final float time, final boolean before) {
        if (curve == null || curve.getPointCount(1350602946) == 0) {
            return 0.0f;
        }
        final float startTime = -1203899933 * curve.points[0].pointCount;
        final float endTime = -1203899933 * curve.points[curve.getPointCount(1350602946) - 1].pointCount;
        final float span = endTime - startTime;
        float result;
        // When all keys share one time, the span is zero; the first key's value is returned
        // instead of dividing by zero below.
        if (span == 0.0f) {
            result = curve.points[0].baseValue;
        }
        else {
            float cycles;
            // Past the end, cycles are counted from endTime; otherwise they are counted from
            // startTime, which makes cycles negative for times before the start.
            if (time > endTime) {
                cycles = (time - endTime) / span;
            }
            else {
                cycles = (time - startTime) / span;
            }
            // Example: keys at 0 and 2 with time 5 give cycles = 1.5, wholeCycles = 1, offset =
            // 0.5 * 2 = 1, cycleCount = 2, halfCount = 1 and parity = 0. Parity is nonzero exactly
            // when cycleCount is odd.
            final float wholeCycles = (int)cycles;
            float offset = Math.abs(cycles - wholeCycles) * span;
            final float cycleCount = Math.abs(wholeCycles) + 1.0f;
            final float halfCount = cycleCount / 2.0f;
            final float parity = halfCount - (int)halfCount;
            // map the time back into the curve's range according to the extrapolation mode
            if (before) {
                // Ping-pong: an odd cycleCount runs forward from startTime and an even one runs
                // backward from endTime, so neighbouring cycles mirror each other.
                if (curve.interpolation == Priority.HUGE) {
                    if (0.0f != parity) {
                        offset = startTime + offset;
                    }
                    else {
                        offset = endTime - offset;
                    }
                }
                else if (curve.interpolation == Priority.MEDIUM || Priority.LARGE == curve.interpolation) {
                    offset = endTime - offset;
                }
                else if (Priority.SMALL == curve.interpolation) {
                    final float delta = startTime - time;
                    final float inTangent = curve.points[0].minValue;
                    final float inWeight = curve.points[0].maxValue;
                    float value = curve.points[0].baseValue;
                    if (0.0f != inTangent) {
                        value -= delta * inWeight / inTangent;
                    }
                    return value;
                }
            }
            else if (Priority.HUGE == curve.interpolationDefault) {
                if (parity != 0.0f) {
                    offset = endTime - offset;
                }
                else {
                    offset = startTime + offset;
                }
            }
            else if (Priority.MEDIUM == curve.interpolationDefault || Priority.LARGE == curve.interpolationDefault) {
                offset = startTime + offset;
            }
            else if (curve.interpolationDefault == Priority.SMALL) {
                final float delta = time - endTime;
                final float outTangent = curve.points[curve.getPointCount(1350602946) - 1].slope;
                final float outWeight = curve.points[curve.getPointCount(1350602946) - 1].tangent;
                float value = curve.points[curve.getPointCount(1350602946) - 1].baseValue;
                if (outTangent != 0.0f) {
                    value += delta * outWeight / outTangent;
                }
                return value;
            }
            final float interpolate = CurveInterpolator.interpolate(curve, offset, (byte) -76);
            // LARGE also shifts the result by whole cycles of the curve's rise. With first value
            // 0, last value 10 and cycleCount 2, the code subtracts 20 before the range and adds
            // 20 after it.
            if (before && Priority.LARGE == curve.interpolation) {
                return interpolate - cycleCount * (curve.points[curve.getPointCount(1350602946) - 1].baseValue - curve.points[0].baseValue);
            }
            if (!before && Priority.LARGE == curve.interpolationDefault) {
                return interpolate + cycleCount * (curve.points[curve.getPointCount(1350602946) - 1].baseValue - curve.points[0].baseValue);
            }
            return interpolate;
        }
        // Reached only in the zero-span case.
        return result;
    }
    
    /**
     * Treats array[0] as x and array[1] as y. It works on 1 - y, clamps both values to at least 0,
     * and flips y back at the end so the caller keeps its own orientation. If either value exceeds
     * 1, the point goes to clampHandle when x² + xy + y² - 2x - 2y + 1 + EPSILON > 0. Example: x =
     * 1.2 with stored y = 0.9 (flipped to 0.1) gives -0.03 + EPSILON, which is negative, so the
     * point is left as is.
     */
    static void clampPointA(final float[] array) {
        array[1] = 1.0f - array[1];
        if (array[0] < 0.0f) {
            array[0] = 0.0f;
        }
        if (array[1] < 0.0f) {
            array[1] = 0.0f;
        }
        if (array[0] > 1.0f || array[1] > 1.0f) {
            if ((array[1] - 2.0f) * array[1] + (array[1] + (array[0] - 2.0f)) * array[0] + 1.0f + EPSILON > 0.0f) {
                clampHandle(array);
            }
        }
        array[1] = 1.0f - array[1];
    }
    
    /**
     * Maps time to a progress from 0 to 1 across [minTime, lowDefault]. Exact endpoint times are
     * set straight to 0 and 1, so rounding does not touch them.
     */
    static float evaluateCubic(final Envelope2 curve, final float time) {
        if (null == curve) {
            return 0.0f;
        }
        float progress;
        if (curve.minTime == time) {
            progress = 0.0f;
        }
        else if (curve.lowDefault == time) {
            progress = 1.0f;
        }
        else {
            progress = (time - curve.minTime) / (curve.lowDefault - curve.minTime);
        }
        float root = 0.0f;
        // With looping set, progress is used directly as the curve parameter, without solving.
        if (curve.looping) {
            root = progress;
        }
        else {
            // Builds highValue t³ + lowValue t² + maxTime t + (endValue - progress) with the
            // constant term at index 0, and passes it to RootSolver with degree 3 and bounds 0 and
            // 1. The root is taken only when exactly one is reported; otherwise it stays 0.
            final float[] array = new float[4];
            array[3] = curve.highValue;
            array[2] = curve.lowValue;
            array[1] = curve.maxTime;
            array[0] = curve.endValue - progress;
            final float[] roots = new float[5];
            if (RootSolver.solveRoots(array, 3, 0.0f, true, 1.0f, true, roots, -263198225) == 1) {
                root = roots[0];
            }
        }
        // Evaluates a second cubic at the root by Horner's rule: ((sampleStep t + startValue) t +
        // highDefault) t + sampleOrigin.
        return root * (curve.highDefault + (curve.sampleStep * root + curve.startValue) * root) + curve.sampleOrigin;
    }
    
    /**
     * Applies the same folding, extrapolation and cycle shift as sampleCurve; only the byte passed
     * to CurveInterpolator.interpolate differs.
     */
    static float sampleCurveOffset(final Envelope2 curve, final float time, final boolean before) {
        if (curve == null || curve.getPointCount(1350602946) == 0) {
            return 0.0f;
        }
        final float startTime = -1203899933 * curve.points[0].pointCount;
        final float endTime = -1203899933 * curve.points[curve.getPointCount(1350602946) - 1].pointCount;
        final float span = endTime - startTime;
        float result;
        if (span == 0.0f) {
            result = curve.points[0].baseValue;
        }
        else {
            float cycles;
            if (time > endTime) {
                cycles = (time - endTime) / span;
            }
            else {
                cycles = (time - startTime) / span;
            }
            final float wholeCycles = (int)cycles;
            float offset = Math.abs(cycles - wholeCycles) * span;
            final float cycleCount = Math.abs(wholeCycles) + 1.0f;
            final float halfCount = cycleCount / 2.0f;
            final float parity = halfCount - (int)halfCount;
            // map the time back into the curve's range according to the extrapolation mode
            if (before) {
                if (curve.interpolation == Priority.HUGE) {
                    if (0.0f != parity) {
                        offset = startTime + offset;
                    }
                    else {
                        offset = endTime - offset;
                    }
                }
                else if (curve.interpolation == Priority.MEDIUM || Priority.LARGE == curve.interpolation) {
                    offset = endTime - offset;
                }
                else if (Priority.SMALL == curve.interpolation) {
                    final float delta = startTime - time;
                    final float inTangent = curve.points[0].minValue;
                    final float inWeight = curve.points[0].maxValue;
                    float value = curve.points[0].baseValue;
                    if (0.0f != inTangent) {
                        value -= delta * inWeight / inTangent;
                    }
                    return value;
                }
            }
            else if (Priority.HUGE == curve.interpolationDefault) {
                if (parity != 0.0f) {
                    offset = endTime - offset;
                }
                else {
                    offset = startTime + offset;
                }
            }
            else if (Priority.MEDIUM == curve.interpolationDefault || Priority.LARGE == curve.interpolationDefault) {
                offset = startTime + offset;
            }
            else if (curve.interpolationDefault == Priority.SMALL) {
                final float delta = time - endTime;
                final float outTangent = curve.points[curve.getPointCount(1350602946) - 1].slope;
                final float outWeight = curve.points[curve.getPointCount(1350602946) - 1].tangent;
                float value = curve.points[curve.getPointCount(1350602946) - 1].baseValue;
                if (outTangent != 0.0f) {
                    value += delta * outWeight / outTangent;
                }
                return value;
            }
            final float interpolate = CurveInterpolator.interpolate(curve, offset, (byte) (-51));
            if (before && Priority.LARGE == curve.interpolation) {
                return interpolate - cycleCount * (curve.points[curve.getPointCount(1350602946) - 1].baseValue - curve.points[0].baseValue);
            }
            if (!before && Priority.LARGE == curve.interpolationDefault) {
                return interpolate + cycleCount * (curve.points[curve.getPointCount(1350602946) - 1].baseValue - curve.points[0].baseValue);
            }
            return interpolate;
        }
        return result;
    }
    
    /**
     * Identical to clampPointA, including the hand-off to clampHandle.
     */
    static void clampPointB(final float[] array) {
        array[1] = 1.0f - array[1];
        if (array[0] < 0.0f) {
            array[0] = 0.0f;
        }
        if (array[1] < 0.0f) {
            array[1] = 0.0f;
        }
        if (array[0] > 1.0f || array[1] > 1.0f) {
            if ((array[1] - 2.0f) * array[1] + (array[1] + (array[0] - 2.0f)) * array[0] + 1.0f + EPSILON > 0.0f) {
                clampHandle(array);
            }
        }
        array[1] = 1.0f - array[1];
    }
    
    /**
     * For x below 4/3, reads the test as the quadratic y² + (x - 2)y + (x - 1)² in y and keeps y
     * EPSILON inside its two roots. For x = 1.2: b = -0.8, c = 0.2 and root = sqrt(0.48) ≈ 0.693,
     * so y is held between about 0.054 and 0.746. When the upper bound applies, the lower check is
     * skipped.
     */
    static void clampHandle(final float[] array) {
        if (EPSILON + array[0] < CurveUtil.FOUR_THIRDS) {
            final float b = array[0] - 2.0f;
            final float c = array[0] - 1.0f;
            final float root = (float)Math.sqrt(b * b - c * (c * 4.0f));
            final float upper = 0.5f * (-b + root);
            if (EPSILON + array[1] > upper) {
                array[1] = upper - EPSILON;
                return;
            }
            final float lower = (-b - root) * 0.5f;
            if (array[1] < lower + EPSILON) {
                array[1] = EPSILON + lower;
            }
        }
        else {
            // At x = 4/3 the discriminant (x - 2)² - 4(x - 1)² reaches zero, and beyond that point
            // there are no real roots, so the point is pinned just inside (4/3, 1/3).
            array[0] = CurveUtil.FOUR_THIRDS - EPSILON;
            array[1] = CurveUtil.ONE_THIRD - EPSILON;
        }
    }
    
    /**
     * Throws on every call, so no instance can be created through this constructor.
     */
    CurveUtil() throws Throwable {
        throw new Error();
    }
    
    /**
     * With control values p0..p3 (endValue, second, third, fourth), stores the power-basis
     * coefficients highValue = p3 - 3p2 + 3p1 - p0, lowValue = 3(p2 - 2p1 + p0), maxTime = 3(p1 -
     * p0) and endValue = p0. evaluateCubic hands exactly this layout to the root solver. Example:
     * 0, 1/3, 2/3, 1 gives 0, 0, 1, 0, a straight line.
     */
    static void setCubicCoefficients(final float endValue, final float second, final float third, final float fourth, final Envelope2 curve) {
        final float delta1 = second - endValue;
        final float delta2 = third - second;
        final float delta3 = fourth - third;
        final float change = delta2 - delta1;
        curve.highValue = delta3 - delta2 - change;
        curve.lowValue = change + (change + change);
        curve.maxTime = delta1 + (delta1 + delta1);
        curve.endValue = endValue;
    }
    
    /**
     * Same as clampPointA, except that an out-of-range point goes to AudioLineBase.clampToTriangle
     * instead of clampHandle.
     */
    static void clampPointC(final float[] array) {
        array[1] = 1.0f - array[1];
        if (array[0] < 0.0f) {
            array[0] = 0.0f;
        }
        if (array[1] < 0.0f) {
            array[1] = 0.0f;
        }
        if (array[0] > 1.0f || array[1] > 1.0f) {
            if ((array[1] - 2.0f) * array[1] + (array[1] + (array[0] - 2.0f)) * array[0] + 1.0f + EPSILON > 0.0f) {
                AudioLineBase.clampToTriangle(array, (byte)66);
            }
        }
        array[1] = 1.0f - array[1];
    }
    
    /**
     * Same arithmetic and fields as setCubicCoefficients.
     */
    static void fillCoefficients(final float endValue, final float second, final float third, final float fourth, final Envelope2 curve) {
        final float delta1 = second - endValue;
        final float delta2 = third - second;
        final float delta3 = fourth - third;
        final float change = delta2 - delta1;
        curve.highValue = delta3 - delta2 - change;
        curve.lowValue = change + (change + change);
        curve.maxTime = delta1 + (delta1 + delta1);
        curve.endValue = endValue;
    }
    
    /**
     * Same arithmetic and fields as setCubicCoefficients.
     */
    static void computeCoefficients(final float endValue, final float second, final float third, final float fourth, final Envelope2 curve) {
        final float delta1 = second - endValue;
        final float delta2 = third - second;
        final float delta3 = fourth - third;
        final float change = delta2 - delta1;
        curve.highValue = delta3 - delta2 - change;
        curve.lowValue = change + (change + change);
        curve.maxTime = delta1 + (delta1 + delta1);
        curve.endValue = endValue;
    }
    
    /**
     * Same arithmetic and fields as setCubicCoefficients.
     */
    static void initCoefficients(final float endValue, final float second, final float third, final float fourth, final Envelope2 curve) {
        final float delta1 = second - endValue;
        final float delta2 = third - second;
        final float delta3 = fourth - third;
        final float change = delta2 - delta1;
        curve.highValue = delta3 - delta2 - change;
        curve.lowValue = change + (change + change);
        curve.maxTime = delta1 + (delta1 + delta1);
        curve.endValue = endValue;
    }
    
    /**
     * The 11-slot arrays are allocated on the first non-null data; storing null before that
     * returns at once and leaves extra unstored. slot must be 0 to 10, otherwise the array store
     * throws and the exception is rewrapped. Non-null data sets hasArchives to true; null data
     * recomputes it by scanning for any remaining non-null slot. A guard at or below -1605938291
     * throws IllegalStateException or returns early.
     */
    static final void setArchiveEntry(final ArchiveSet archiveSet, final int slot, final byte[] data, final byte[] extra, final int guard) {
        try {
            if (null == archiveSet.archiveData) {
                if (null == data) {
                    return;
                }
                if (guard <= -1605938291) {
                    throw new IllegalStateException();
                }
                archiveSet.archiveData = new byte[11][];
                archiveSet.archiveExtra = new byte[11][];
                archiveSet.archiveSizes = new int[11];
                archiveSet.archiveChecksums = new int[11];
            }
            archiveSet.archiveData[slot] = data;
            if (data == null) {
                archiveSet.hasArchives = false;
                for (int i = 0; i < archiveSet.archiveData.length; ++i) {
                    if (guard <= -1605938291) {
                        throw new IllegalStateException();
                    }
                    if (null != archiveSet.archiveData[i]) {
                        if (guard <= -1605938291) {
                            return;
                        }
                        archiveSet.hasArchives = true;
                        break;
                    }
                }
            }
            else {
                if (guard <= -1605938291) {
                    throw new IllegalStateException();
                }
                archiveSet.hasArchives = true;
            }
            archiveSet.archiveExtra[slot] = extra;
        }
        catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "fw.ak(" + ')');
        }
    }
    
    /**
     * Creates a VALUE_INDEX packet with the connection's cipher, writes value as an int and then
     * index, and sends the packet on client.connection. The write order fixes the packet layout.
     */
    static void sendMessage(final int index, final int value, final int extra) {
        try {
            final PooledObject packet = BufferFactory.createSession(ItemType.VALUE_INDEX, client.connection.cipher, (byte)6);
            packet.buffer.writeInt(value, (byte)(-32));
            Buffer4.writeIndex(packet.buffer, index, (byte)14);
            client.connection.send(packet, (byte)(-128));
        }
        catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "fw.lv(" + ')');
        }
    }
}
