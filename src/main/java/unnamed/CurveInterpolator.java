/*
 * Clamps the time to the curve's first and last keys and finds the segment around it by a forward
 * scan. It then either holds the start key's value (stepped curves) or builds the segment's cubic
 * and evaluates it through CurveUtil. Each call writes the segment's time range and coefficients
 * into the curve's own fields before evaluating, so the curve keeps the last segment used.
 */
package unnamed;

/**
 * Evaluates a keyframe curve (Envelope2) at a time inside its key range: the segment between the
 * two keys around the time is a cubic Bezier in (time, value) whose handles come from the keys'
 * tangents; the time is solved for the curve parameter and the value taken there. Also holds the
 * disk cache files and the half width of the box the mouse ray is tested against.
 */
public class CurveInterpolator {

	/** Half extent along x of the mouse-ray box (read * -887356757). */
	static int boxHalfX;

	/** The cache files: data, master index, one index per archive (count read * -1629678375), random.dat. */
	static Disk dataFile;

	static Disk masterIndexFile;

	static Disk[] indexFiles;

	static int indexCount;

	static Disk randomDat;

	static Disk metaFile;

	/** The disk worker stopped when the cache files close. */
	static RequestWorker executor;

	static float interpolate(Envelope2 curve, float time, byte guard) {
		if (curve == null) {
			return 0.0F;
		}
		int count = curve.getPointCount(1350602946);
		if (count == 0) {
			return 0.0F;
		}
		Keyframe[] points = curve.points;
		Keyframe first = points[0];
		Keyframe last = points[count - 1];
		// A key's time is its pointCount read * -1203899933. Times at or beyond either end return
		// that end key's value, so the scan below always has a key after index.
		if (time <= first.pointCount * -1203899933) {
			return first.baseValue;
		}
		if (time >= last.pointCount * -1203899933) {
			return last.baseValue;
		}
		int index = 0;
		// With keys at times 0, 10 and 20, time 15 stops at index 1, the segment from 10 to 20.
		while (index + 1 < count && points[index + 1].pointCount * -1203899933 <= time) {
			++index;
		}
		Keyframe start = points[index];
		Keyframe end = points[index + 1];
		if (curve.stepped) {
			return start.baseValue;
		}
		float startTime = (float) (start.pointCount * -1203899933);
		float endTime = (float) (end.pointCount * -1203899933);
		float span = endTime - startTime;
		// The handles: out of the start key and into the end key, a third of the span when unset.
		float outTime = start.slope == Float.MAX_VALUE ? span / 3.0F : start.slope;
		float outValue = start.tangent == Float.MAX_VALUE ? 0.0F : start.tangent;
		float inTime = end.minValue == Float.MAX_VALUE ? span / 3.0F : end.minValue;
		float inValue = end.maxValue == Float.MAX_VALUE ? 0.0F : end.maxValue;
		// Handle times as fractions of the span, clamped into 0..1.
		float[] handle = {outTime / span, 1.0F - inTime / span};
		if (handle[0] < 0.0F) {
			handle[0] = 0.0F;
		}
		if (handle[1] > 1.0F) {
			handle[1] = 1.0F;
		}
		CurveUtil.clampHandle(handle);
		curve.minTime = startTime;
		curve.lowDefault = endTime;
		// Handles at a third and two thirds make time linear in the curve parameter; looping
		// records that case.
		curve.looping = Math.abs(handle[0] - 1.0F / 3.0F) < CurveUtil.EPSILON && Math.abs(handle[1] - 2.0F / 3.0F) < CurveUtil.EPSILON;
		CurveUtil.setCubicCoefficients(0.0F, handle[0], handle[1], 1.0F, curve);
		float v0 = start.baseValue;
		float v1 = start.baseValue + outValue;
		float v2 = end.baseValue - inValue;
		float v3 = end.baseValue;
		// Power-basis form of the value Bezier v0..v3. With v0 = v1 = 0 and v2 = v3 = 10, the
		// coefficients are -20, 30, 0, 0, which give 5 at parameter 0.5.
		curve.sampleStep = v3 - 3.0F * v2 + 3.0F * v1 - v0;
		curve.startValue = 3.0F * (v2 - 2.0F * v1 + v0);
		curve.highDefault = 3.0F * (v1 - v0);
		curve.sampleOrigin = v0;
		return CurveUtil.evaluateCubic(curve, time);
	}
}
