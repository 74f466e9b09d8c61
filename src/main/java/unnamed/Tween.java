/*
 * Blends a HashUtil state (x, y and an angle) from a start state to an end state over a span of
 * cycles. init, reset and restart copy both states, set startTime from the given cycle and derive
 * endTime from the step's count and frameOffset. The three interpolate methods then write a blend
 * into out and return true once progress reaches 1. The stored times are always read back
 * multiplied by fixed constants, so every comparison works on those products.
 */
package unnamed;

public class Tween extends TweenBase
	{

	final HashUtil endState;

	final HashUtil startState = new HashUtil();

	static final int frameOffset = -629482143 + client.cycleOffset * -1250041409;

	int startTime;

	int endTime;

	public static final int SHIFT_BITS = 8;

	public static final int DEFAULT_LIMIT = 51;

	static final int STEP_SIZE = 1;

	static final int MIN_COUNT = 1;

	@Override
	void setViewport(int stateFlags, int flag)
		{
		HashUtil.setRange(this.startState, stateFlags, flag, -1991184792);
		HashUtil.setRange(this.endState, stateFlags, flag, -1517812985);
		}

	@Override
	void init(HashUtil start, SortHelper step, int cycle, byte check)
		{
		try {
			this.startState.set(start, 1821526418);
			this.endState.set(step.hashUtil, -1024464866);
			// The start is taken one cycle before the given cycle; the end does not depend on
			// cycle.
			this.startTime = -196759225 * (cycle - 1);
			this.endTime = 1196486689 * frameOffset + step.count * -612487155;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tq.ap(" + ')');
		}
		}

	Tween()
		{
		this.endState = new HashUtil();
		this.startTime = 0;
		this.endTime = 0;
		}

	public static float normalize(float value, int min, int max)
		{
		// Maps value onto the span from min to max, so 150 over 100..200 gives 0.5. Equal bounds
		// would divide by zero, which interpolateTo avoids by testing first.
		return (value - (float) min) / (float) (max - min);
		}

	@Override
	void setBoundsChecked(int offsetX, int offsetY, byte check)
		{
		try {
			HashUtil.setRange(this.startState, offsetX, offsetY, -657047389);
			HashUtil.setRange(this.endState, offsetX, offsetY, -1496749398);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tq.an(" + ')');
		}
		}

	@Override
	void reset(HashUtil start, SortHelper step, int cycle)
		{
		this.startState.set(start, -1239407469);
		this.endState.set(step.hashUtil, -1287910868);
		this.startTime = -196759225 * (cycle - 1);
		this.endTime = step.count * -612487155 + frameOffset * 1196486689;
		}

	@Override
	void restart(HashUtil start, SortHelper step, int cycle)
		{
		this.startState.set(start, 133843578);
		this.endState.set(step.hashUtil, 61175016);
		this.startTime = -196759225 * (cycle - 1);
		this.endTime = step.count * -612487155 + frameOffset * 1196486689;
		}

	@Override
	boolean interpolate(HashUtil out, int cycle, int check)
		{
		// When the start is not before the end, the tween counts as finished: out gets the end
		// state and true is returned without dividing.
		if (-795039625 * this.startTime >= 1909085059 * this.endTime) {
			out.set(this.endState, 430585827);
			return true;
		} else {
			int start = -795039625 * this.startTime;
			// Progress is the share of the span elapsed: with start 100 and end 200, cycle 150
			// gives 0.5 and returns false, and cycle 200 gives 1.0 and returns true. It is not
			// clamped here.
			float progress = (float) (cycle - start) / (float) (this.endTime * 1909085059 - start);
			IndexSnapshot.interpolateTransform(this.startState, this.endState, progress, out, -1907252821);
			return progress >= 1.0F;
		}
		}

	@Override
	boolean interpolateTo(HashUtil out, int cycle, int check, int guard)
		{
		if (this.startTime * -795039625 >= this.endTime * 1909085059) {
			out.assign(this.endState);
			return true;
		} else {
			// FrameTimer.fraction is added to the cycle so progress moves between whole cycles,
			// and lerpState clamps it before use.
			float progress = normalize((float) cycle + (float) FrameTimer.fraction, this.startTime * -795039625,
					this.endTime * 1909085059);
			lerpState(this.startState, this.endState, progress, out);
			return progress >= 1.0F;
		}
		}

	@Override
	boolean interpolateRelative(HashUtil out, int cycle, int check)
		{
		if (this.startTime * -795039625 >= 1909085059 * this.endTime) {
			out.set(this.endState, 121642475);
			return true;
		} else {
			int start = -795039625 * this.startTime;
			float relativeProgress = (float) (cycle - start) / (float) (this.endTime * 1909085059 - start);
			IndexSnapshot.interpolateTransform(this.startState, this.endState, relativeProgress, out, -1643644122);
			return relativeProgress >= 1.0F;
		}
		}

	@Override
	void setBounds(int offsetX, int offsetY)
		{
		HashUtil.setRange(this.startState, offsetX, offsetY, -403939663);
		HashUtil.setRange(this.endState, offsetX, offsetY, -1577881779);
		}

	public static void lerpState(HashUtil from, HashUtil to, float t, HashUtil out)
		{
		if (t < 0.0f) {
			t = 0.0f;
		}

		if (t > 1.0f) {
			t = 1.0f;
		}

		// The start and the deltas are taken through one pair of multipliers, and the result is
		// stored through another pair.
		int deltaX = 732307795 * to.x - 732307795 * from.x;
		int deltaY = to.y * -1276273555 - from.y * -1276273555;
		int interpX = (int) ((float) deltaX * t);
		int interpY = (int) ((float) deltaY * t);
		out.x = (from.x * 732307795 + interpX) * -1034761509;
		out.y = (from.y * -1276273555 + interpY) * -164180635;

		// angles run on a 2048-unit circle; turn the shorter way round
		int rawAngleDelta = 1903007061 * to.angle - from.angle * 1903007061 & 2047;
		// From 2000 to 100 the raw delta is 148 and stays +148; from 100 to 2000 it is 1900 and
		// becomes -148. A delta of exactly 1024 stays positive.
		int shortestAngleDelta = rawAngleDelta > 1024 ? -(2048 - rawAngleDelta) : rawAngleDelta;
		// The mask wraps the result: 2000 plus 74 at t 0.5 gives 2074, which is stored as 26.
		int interpAngle = from.angle * 1903007061 + (int) ((float) shortestAngleDelta * t) & 2047;
		out.angle = interpAngle * 1394982909;
		}

	static void lerpWithHeading(HashUtil from, HashUtil to, float t, HashUtil out)
		{
		t = Math.max(0.0f, Math.min(t, 1.0f));
		int dx = to.getX(1429241870) - from.getX(1093409487);
		int dy = to.getY((byte) -25) - from.getY((byte) -99);
		out.setPosition(from.getX(1129123027) + (int) ((float) dx * t), from.getY((byte) -85) + (int) ((float) dy * t), (byte) 6);
		int startAngle = from.getAngle((byte) -48);
		// angles run on a 2048-unit circle; turn the shorter way round
		int angleDelta = to.getAngle((byte) 86) - startAngle & 2047;
		if (angleDelta > 1024) {
			angleDelta -= 2048;
		}

		out.setAngle(from.getAngle((byte) -48) + (int) ((float) angleDelta * t), (byte) 65);
		}
	}
