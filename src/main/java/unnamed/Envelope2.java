/*
 * Reads a list of keyframes from a Buffer4, chaining each to the next, and finds the keyframe
 * segment that covers a time with a binary search that first retries the last segment found. The
 * prepare methods (prepareSamplesOf, getStartIndexValueHolder, prepareSamplesLater,
 * prepareSamplesAlt, prepareSamples) need the keyframes loaded first. They take the index range
 * from the first and last keyframes, fill samples through CurveInterpolator.interpolate, then set
 * points to null and store the values just outside the range. After that, sampleValue and
 * sampleAtStatic answer from samples, so keyframe lookups that index into points belong before
 * baking. currentIndex and dirty hold the search cache that findIndex and findIndexUnchecked
 * share.
 */
package unnamed;

public class Envelope2 {

    static final int defaultCount = 37;
    float exitScale;
    int pointTotal;
    /**
     * One baked value per integer index from getStartIndex to getLastIndex inclusive, so the
     * length is getSampleCount plus one.
     */
    float[] samples;
    /**
     * Last segment found by a search, kept multiplied by a constant and multiplied by another
     * constant when read; it starts at 0, so the first lookup tries keyframe 0.
     */
    int currentIndex = 0;
    Priority interpolation;
    boolean stepped;
    boolean looping;
    float sampleStep;
    float minTime;
    float enterScale;
    /**
     * Returned for every index below the baked range, as lastValue is for every index above it.
     */
    float firstValue;
    float lastValue;
    /**
     * Kept multiplied by a constant and read back through getStartIndex, which multiplies by
     * another constant; pointTotal is handled the same way through getLastIndex.
     */
    int startIndex;
    float lowValue;
    float highValue;
    float startValue;
    float endValue;
    Priority interpolationDefault;
    /**
     * Keyframes in stream order, each linked to the next; set to null once samples are baked,
     * after which getPointCount reports 0.
     */
    Keyframe[] points;
    /**
     * Set to true whenever a search moves currentIndex to a different segment.
     */
    boolean dirty = true;
    boolean flagged;
    float maxTime;
    float sampleOrigin;

    public static void prepareSamplesOf(Envelope2 instance) {
        // Reads points[0] and the last element, so at least one keyframe must be loaded; an empty
        // array throws here.
        instance.startIndex = instance.points[0].pointCount * -1553858093;
        instance.pointTotal = instance.points[instance.getPointCount(1350602946) - 1].pointCount * 779319815;
        // Example: if getLastIndex gives 10 and getStartIndex gives 4, getSampleCount is 6, the
        // array gets 7 slots, and indices 4 to 10 land in slots 0 to 6.
        instance.samples = new float[getSampleCount(instance, (byte) -99) + 1];
        for (int i = instance.getStartIndex(965711164); i <= instance.getLastIndex(2102157412); ++i)
            instance.samples[i - instance.getStartIndex(-2094545427)] = CurveInterpolator.interpolate(instance, i, (byte) -95);
        // Cleared only after the loop, so every sample is computed while the keyframes are still
        // attached.
        instance.points = null;
        // The values one step outside each end become the constants that sampleValue returns
        // outside the range.
        instance.firstValue = CurveInterpolator.interpolate(instance, instance.getStartIndex(-63053664) - 1, (byte) -19);
        instance.lastValue = CurveInterpolator.interpolate(instance, instance.getLastIndex(1750734754) + 1, (byte) -48);
    }

    /**
     * Same baking steps as prepareSamplesOf, run on this instance.
     */
    void getStartIndexValueHolder() {
        startIndex = points[0].pointCount * -1553858093;
        pointTotal = points[getPointCount(1350602946) - 1].pointCount * 779319815;
        samples = new float[getSampleCount(this, (byte) 30) + 1];
        for (int i = getStartIndex(-345065065); i <= getLastIndex(2111737448); ++i)
            samples[i - getStartIndex(382377652)] = CurveInterpolator.interpolate(this, i, (byte) -12);
        points = null;
        firstValue = CurveInterpolator.interpolate(this, getStartIndex(-883315354) - 1, (byte) -4);
        lastValue = CurveInterpolator.interpolate(this, getLastIndex(1972513543) + 1, (byte) -33);
    }

    /**
     * Same baking steps as prepareSamplesOf, run on this instance.
     */
    void prepareSamplesLater() {
        startIndex = points[0].pointCount * -1553858093;
        pointTotal = points[getPointCount(1350602946) - 1].pointCount * 779319815;
        samples = new float[getSampleCount(this, (byte) 7) + 1];
        for (int i = getStartIndex(1144416604); i <= getLastIndex(1917918946); ++i)
            samples[i - getStartIndex(259916934)] = CurveInterpolator.interpolate(this, i, (byte) -20);
        points = null;
        firstValue = CurveInterpolator.interpolate(this, getStartIndex(-2121529005) - 1, (byte) -44);
        lastValue = CurveInterpolator.interpolate(this, getLastIndex(1945433619) + 1, (byte) -88);
    }

    /**
     * Same baking steps as prepareSamplesOf, run on this instance.
     */
    void prepareSamplesAlt() {
        startIndex = points[0].pointCount * -1553858093;
        pointTotal = points[getPointCount(1350602946) - 1].pointCount * 779319815;
        samples = new float[getSampleCount(this, (byte) -3) + 1];
        for (int i = getStartIndex(-1840513946); i <= getLastIndex(2022068429); ++i)
            samples[i - getStartIndex(1248810602)] = CurveInterpolator.interpolate(this, i, (byte) -89);
        points = null;
        firstValue = CurveInterpolator.interpolate(this, getStartIndex(-1600232823) - 1, (byte) -111);
        lastValue = CurveInterpolator.interpolate(this, getLastIndex(1889268980) + 1, (byte) -103);
    }

    /**
     * Example with start 4 and last 10: index 2 returns firstValue, 12 returns lastValue, and 7
     * returns samples[3]; samples must already be baked.
     */
    public float sampleValue(int index) {
        if (index < getStartIndex(324368884))
            return firstValue;
        else {
            if (index > getLastIndex(1793936970))
                return lastValue;
            return samples[index - getStartIndex(-2083754099)];
        }
    }

    /**
     * Any mode of 8 or less throws IllegalStateException once a segment is found, so callers pass
     * a larger value; returns null when findIndex gives -1 or an index past the array.
     */
    Keyframe getPointChecked(float value, byte mode) {
        try {
            int idx = findIndex(value, (byte) -40);
            if (idx >= 0) {
                if (mode <= 8)
                    throw new IllegalStateException();
                if (idx < points.length) {
                    if (mode <= 8)
                        throw new IllegalStateException();
                    return points[idx];
                }
            }
            return null;
        } catch (RuntimeException ex) {
            // Every runtime failure, including the mode checks, is rethrown through
            // ExceptionWrapper with a fixed tag.
            throw ExceptionWrapper.wrap(ex, "fg.am(" + ')');
        }
    }

    /**
     * Same baking steps as prepareSamplesOf, with runtime failures wrapped under a tag.
     */
    void prepareSamples(int mode) {
        try {
            startIndex = points[0].pointCount * -1553858093;
            pointTotal = points[getPointCount(1350602946) - 1].pointCount * 779319815;
            samples = new float[getSampleCount(this, (byte) 4) + 1];
            for (int i = getStartIndex(549216447); i <= getLastIndex(2039043206); ++i)
                samples[i - getStartIndex(-1023110027)] = CurveInterpolator.interpolate(this, i, (byte) -118);
            points = null;
            firstValue = CurveInterpolator.interpolate(this, getStartIndex(357846888) - 1, (byte) -4);
            lastValue = CurveInterpolator.interpolate(this, getLastIndex(2010073835) + 1, (byte) -62);
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "fg.aj(" + ')');
        }
    }

    int getStartIndexValue() {
        return 574502321 * startIndex;
    }

    int getLastIndexValue() {
        return pointTotal * -957108087;
    }

    int getCurrentScaled() {
        return pointTotal * 510119228;
    }

    /**
     * Gives the same difference as getSampleCount; the samples array is one longer because both
     * ends count.
     */
    int getSampleSpan() {
        return getLastIndex(1919242411) - getStartIndex(-91963979);
    }

    /**
     * mode is not used; the result depends only on pointTotal.
     */
    int getLastIndex(int mode) {
        try {
            return pointTotal * 268829253;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "fg.al(" + ')');
        }
    }

    /**
     * findIndex gives -1 when the value lies outside the range, so the bounds check returns null
     * in that case as well.
     */
    Keyframe getPointAfter(float width) {
        int idx = findIndex(width, (byte) -32);
        if (idx >= 0 && idx < points.length)
            return points[idx];
        else
            return null;
    }

    Keyframe findPoint(float value) {
        int idx = findIndex(value, (byte) -100);
        if (idx >= 0 && idx < points.length)
            return points[idx];
        else
            return null;
    }

    /**
     * Reads a short keyframe count, then four unsigned bytes in a fixed order: a shape id, an
     * interpolation code, a priority id that falls back to NONE, and a flag byte. The keyframes
     * follow, and the order of reads must match the stream.
     */
    int readFieldsAlt(Buffer4 recv, int type) {
        int length = recv.readShort(1448569573);
        CurveShape shape = (CurveShape) AnimThreadFactory.findById(SpriteTables.allTypes(-791407420), Buffer4.readUByte(recv, (byte) -22), (byte) 1);
        if (null == shape)
            shape = CurveShape.PRIMARY;
        interpolation = ScoreComparator.lookupDefault(Buffer4.readUByte(recv, (byte) -91), 399906053);
        Priority priority = (Priority) AnimThreadFactory.findById(PoolRegistry.getAllCategories((byte) 1), Buffer4.readUByte(recv, (byte) 30), (byte) 1);
        if (priority == null)
            priority = Priority.NONE;
        interpolationDefault = priority;
        flagged = Buffer4.readUByte(recv, (byte) 2) != 0;
        points = new Keyframe[length];
        Keyframe dataPoint = null;
        for (int i = 0; i < length; i++) {
            Keyframe point = new Keyframe();
            Keyframe.readInto(point, recv, type, 844918);
            points[i] = point;
            // The previous keyframe gets the new one as next; the final keyframe keeps a null
            // next, which findIndex uses to detect the last segment.
            if (dataPoint != null)
                dataPoint.next = point;
            dataPoint = point;
        }
        // Returns the count read, which equals points.length.
        return length;
    }

    Envelope2() {
    }

    /**
     * Static form of findPoint for a given instance.
     */
    public static Keyframe getPointAt(Envelope2 instance, float index) {
        if (instance == null)
            instance.getSampleSpan();
        int idx = instance.findIndex(index, (byte) -95);
        if (idx >= 0 && idx < instance.points.length)
            return instance.points[idx];
        else
            return null;
    }

    int getStartIndex(int mode) {
        try {
            return startIndex * 574502321;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "fg.ai(" + ')');
        }
    }

    /**
     * Same clamping as sampleValue, except that mode 14 throws IllegalStateException for an index
     * outside the range, and failures are wrapped.
     */
    public static float sampleAtStatic(Envelope2 that, int index, byte mode) {
        if (that == null)
            return that.sampleAt(index, mode);
        try {
            if (index < that.getStartIndex(-1215214583)) {
                if (mode == 14)
                    throw new IllegalStateException();
                return that.firstValue;
            } else {
                if (index > that.getLastIndex(1832132356)) {
                    if (mode == 14)
                        throw new IllegalStateException();
                    return that.lastValue;
                }
                return that.samples[index - that.getStartIndex(-22956421)];
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "fg.an(" + ')');
        }
    }

    /**
     * Replaces the archive held in the static SharedArchives.archive field, so every reader of
     * that field sees the new source; mode is not used.
     */
    public static void setSharedSource(Archive2 source, int mode) {
        try {
            SharedArchives.archive = source;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "fg.ap(" + ')');
        }
    }

    /**
     * Difference between the last and first index; callers add one to size an inclusive array.
     */
    public static int getSampleCount(Envelope2 that, byte mode) {
        if (that == null)
            that.countSamples(mode);
        try {
            return that.getLastIndex(1855566337) - that.getStartIndex(-1790943554);
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "fg.ac(" + ')');
        }
    }

    // Binary search for the keyframe covering the given time, reusing the cached index when it still fits.
    int findIndex(float value, byte mode) {
        try {
            // Fast path: the cached segment is reused when its time is at or below the value and
            // the next keyframe is either missing or later than the value.
            int idx = 607543817 * currentIndex;
            if (idx >= 0) {
                // Any non-negative mode throws here, so callers always pass a negative byte.
                if (mode >= 0)
                    throw new IllegalStateException();
                if (points[idx].pointCount * -1203899933 <= value) {
                    if (mode >= 0)
                        throw new IllegalStateException();
                    if (null == points[idx].next)
                        return 607543817 * currentIndex;
                    if (points[idx].next.pointCount * -1203899933 > value) {
                        if (mode >= 0)
                            throw new IllegalStateException();
                        return 607543817 * currentIndex;
                    }
                }
            }
            // A value below getStartIndex or above getLastIndex returns -1 and leaves the cache
            // unchanged.
            if (!(value < getStartIndex(527513971))) {
                if (mode >= 0)
                    throw new IllegalStateException();
                if (!(value > getLastIndex(1956469748))) {
                    int count = getPointCount(1350602946);
                    search:
                    {
                        if (count > 0) {
                            int lo = 0;
                            int hi = count - 1;
                            do {
                                // Addition binds tighter than the shift, so this gives (lo + hi) /
                                // 2; for example, lo 0 and hi 6 give 3.
                                int i = lo + hi >> 1;
                                // When the value lies below keyframe i but above keyframe i-1, the
                                // covering segment is i-1; otherwise the upper bound moves below
                                // i.
                                if (value < points[i].pointCount * -1203899933) {
                                    if (mode >= 0)
                                        throw new IllegalStateException();
                                    if (value > points[i - 1].pointCount * -1203899933) {
                                        if (mode >= 0)
                                            throw new IllegalStateException();
                                        idx = i - 1;
                                        break search;
                                    }
                                    hi = i - 1;
                                } else {
                                    // An exact match on keyframe i picks i; a value between i and
                                    // i+1 also picks i. Example with times 0, 10, 20, 30 and value
                                    // 25: i is 1, then lo becomes 2, i becomes 2, and 25 < 30
                                    // gives index 2.
                                    if (!(value > points[i].pointCount * -1203899933)) {
                                        idx = i;
                                        break search;
                                    }
                                    if (mode >= 0)
                                        throw new IllegalStateException();
                                    if (value < points[i + 1].pointCount * -1203899933) {
                                        if (mode >= 0)
                                            throw new IllegalStateException();
                                        idx = i;
                                        break search;
                                    }
                                    lo = i + 1;
                                }
                            } while (lo <= hi);
                            if (mode >= 0)
                                throw new IllegalStateException();
                        }
                    }
                    // If the loop ends without a break, idx still holds the earlier cached index;
                    // a change is stored back and marks the envelope dirty.
                    if (607543817 * currentIndex != idx) {
                        if (mode >= 0)
                            throw new IllegalStateException();
                        currentIndex = 954059833 * idx;
                        dirty = true;
                    }
                    return 607543817 * currentIndex;
                }
            }
            return -1;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "fg.aa(" + ')');
        }
    }

    /**
     * Same fast path and binary search as findIndex, with no mode checks and no wrapping of
     * exceptions.
     */
    int findIndexUnchecked(float value) {
        int idx = 607543817 * currentIndex;
        if (idx >= 0 && points[idx].pointCount * -1203899933 <= value
                && (null == points[idx].next || points[idx].next.pointCount * -1203899933 > value))
            return 607543817 * currentIndex;
        if (!(value < getStartIndex(1603208339)) && !(value > getLastIndex(1973829860))) {
            int count = getPointCount(1350602946);
            if (count > 0) {
                int lo = 0;
                int hi = count - 1;
                do {
                    int i = lo + hi >> 1;
                    if (value < points[i].pointCount * -1203899933) {
                        if (value > points[i - 1].pointCount * -1203899933) {
                            idx = i - 1;
                            break;
                        }
                        hi = i - 1;
                    } else {
                        if (!(value > points[i].pointCount * -1203899933)) {
                            idx = i;
                            break;
                        }
                        if (value < points[i + 1].pointCount * -1203899933) {
                            idx = i;
                            break;
                        }
                        lo = i + 1;
                    }
                } while (lo <= hi);
            }
            if (607543817 * currentIndex != idx) {
                currentIndex = 954059833 * idx;
                dirty = true;
            }
            return 607543817 * currentIndex;
        }
        return -1;
    }

    /**
     * upper -2 returns a fixed sentinel. upper -1 clamps lower to 0..127 and returns 127 minus it,
     * so 200 gives 0 and -5 gives 127. Any other value scales the low 7 bits of upper by
     * lower/128, clamps the result to 2..126, and adds back bits 7 to 15 of upper. Example: upper
     * 320 and lower 64 give 64*64/128 = 32, plus 256, which makes 288. Whenever a clamp fires,
     * mode must be 208393953 or the call throws.
     */
    static int clampSampleIndex(int upper, int lower, int mode) {
        try {
            if (upper == -2) {
                if (mode != 208393953)
                    throw new IllegalStateException();
                return 12345678;
            }
            if (upper == -1) {
                if (lower < 0) {
                    if (mode != 208393953)
                        throw new IllegalStateException();
                    lower = 0;
                } else if (lower > 127) {
                    if (mode != 208393953)
                        throw new IllegalStateException();
                    lower = 127;
                }
                return 127 - lower;
            }
            int x = ((upper & 127) * lower) / 128;
            if (x >= 2) {
                if (x > 126) {
                    if (mode != 208393953)
                        throw new IllegalStateException();
                    x = 126;
                }
            } else {
                if (mode != 208393953)
                    throw new IllegalStateException();
                x = 2;
            }
            return x + (upper & 65408);
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "fg.aj(" + ')');
        }
    }

    Keyframe getPointNear(float in) {
        int idx = findIndex(in, (byte) -60);
        if (idx >= 0 && idx < points.length)
            return points[idx];
        else
            return null;
    }

    /**
     * Returns 0 after baking, since points is null by then.
     */
    int countPoints() {
        return points == null ? 0 : points.length;
    }

    /**
     * With points null, mode must be 1350602946 or the call throws; every call in this class
     * passes that value.
     */
    int getPointCount(int mode) {
        try {
            if (points == null) {
                if (mode != 1350602946)
                    throw new IllegalStateException();
                return 0;
            }
            return points.length;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "fg.ah(" + ')');
        }
    }

    int countSamples(byte mode) {
        try {
            return getLastIndex(1855566337) - getPointCount(-1790943554);
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "fg.ac(" + ')');
        }
    }

    /**
     * Same layout as readFieldsAlt, except the count is read as an int, the priority falls back to
     * HUGE, and the flag goes into stepped instead of flagged. Mode must be 14 whenever the
     * fallback applies, the flag is set, or a second keyframe is linked.
     */
    int readPoints(Buffer4 buffer, int type, byte mode) {
        try {
            int i = buffer.readInt(-1872360278);
            CurveShape shape = (CurveShape) AnimThreadFactory.findById(SpriteTables.allTypes(-791407420), Buffer4.readUByte(buffer, (byte) -24), (byte) 1);
            if (shape == null)
                shape = CurveShape.SECONDARY;
            interpolation = ScoreComparator.lookupDefault(Buffer4.readUByte(buffer, (byte) 49), 1819732120);
            Priority key = (Priority) AnimThreadFactory.findById(PoolRegistry.getAllCategories((byte) 1), Buffer4.readUByte(buffer, (byte) 52), (byte) 1);
            if (key == null) {
                if (mode != 14)
                    throw new IllegalStateException();
                key = Priority.HUGE;
            }
            interpolationDefault = key;
            boolean set;
            if (Buffer4.readUByte(buffer, (byte) -23) != 0) {
                if (mode != 14)
                    throw new IllegalStateException();
                set = true;
            } else
                set = false;
            stepped = set;
            points = new Keyframe[i];
            Keyframe p1 = null;
            for (int j = 0; j < i; j++) {
                Keyframe p2 = new Keyframe();
                Keyframe.readInto(p2, buffer, type, -944452921);
                points[j] = p2;
                if (p1 != null) {
                    if (mode != 14)
                        throw new IllegalStateException();
                    p1.next = p2;
                }
                p1 = p2;
            }
            return i;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "fg.ap(" + ')');
        }
    }

    public float sampleAt(int index, byte mode) {
        try {
            if (index < getLastIndex(-1215214583)) {
                if (mode == 14)
                    throw new IllegalStateException();
                return startValue;
            } else if (index > getPointCount(1832132356)) {
                if (mode == 14)
                    throw new IllegalStateException();
                return endValue;
            } else
                return samples[index - getLastIndex(-22956421)];
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "fg.an(" + ')');
        }
    }

    public static int checkNull(Envelope2 instance) {
        if (null == instance)
            instance.getSampleSpan();
        return 0;
    }

    /**
     * Static counterpart of readPoints: it reads a short count, falls back to NONE, and stores the
     * flag in flagged; mode 14 is required on the same branches.
     */
    public static int readPointsInto(Envelope2 that, Buffer4 buffer, int type, byte mode) {
        if (that == null)
            that.readPoints(buffer, type, mode);
        try {
            int i = buffer.readShort(-1872360278);
            CurveShape shape = (CurveShape) AnimThreadFactory.findById(SpriteTables.allTypes(-791407420), Buffer4.readUByte(buffer, (byte) -24), (byte) 1);
            if (shape == null)
                shape = CurveShape.PRIMARY;
            that.interpolation = ScoreComparator.lookupDefault(Buffer4.readUByte(buffer, (byte) 49), 1819732120);
            Priority key = (Priority) AnimThreadFactory.findById(PoolRegistry.getAllCategories((byte) 1), Buffer4.readUByte(buffer, (byte) 52), (byte) 1);
            if (key == null) {
                if (mode != 14)
                    throw new IllegalStateException();
                key = Priority.NONE;
            }
            that.interpolationDefault = key;
            boolean set;
            if (Buffer4.readUByte(buffer, (byte) -23) != 0) {
                if (mode != 14)
                    throw new IllegalStateException();
                set = true;
            } else
                set = false;
            that.flagged = set;
            that.points = new Keyframe[i];
            Keyframe p1 = null;
            for (int j = 0; j < i; j++) {
                Keyframe p2 = new Keyframe();
                Keyframe.readInto(p2, buffer, type, -944452921);
                that.points[j] = p2;
                if (p1 != null) {
                    if (mode != 14)
                        throw new IllegalStateException();
                    p1.next = p2;
                }
                p1 = p2;
            }
            return i;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "fg.ap(" + ')');
        }
    }

    /** End time of the segment being evaluated, and the linear term of its value cubic. */
    float lowDefault;

    float highDefault;
}
