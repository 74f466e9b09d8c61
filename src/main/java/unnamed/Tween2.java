package unnamed;

public abstract class Tween2 {

	int easingIndex;
	double progress;
	int elapsed;
	final static int EASING_COUNT = 27;
	int duration = 0;

	double getProgress() {
		return this.progress;
	}

	/**
	 * Steps elapsed and recomputes progress only while elapsed is below duration, so progress
	 * freezes at its final value once the tween completes. A check equal to -43443157 throws
	 * instead.
	 */
	public void advance(int check) {
		try {
			if (this.elapsed * 1382075685 < -1510255345 * this.duration) {
				if (check == -43443157) {
					throw new IllegalStateException();
				}
				this.elapsed -= 1876654419;
				this.progress = TweenBase.easing(1382075685 * this.elapsed, this.duration * -1510255345, -1517811763 * this.easingIndex, (byte) -40);
			}

		} catch (RuntimeException e) {
			throw ExceptionReporter.wrap(e, "uu.ad(" + ')');
		}
	}

	/**
	 * Returns the progress from the last step; check is not read.
	 */
	double getProgressChecked(int check) {
		try {
			return this.progress;
		} catch (RuntimeException e) {
			throw ExceptionReporter.wrap(e, "uu.af(" + ')');
		}
	}

	Tween2(int length, int easing) {
		this.elapsed = 0;
		this.progress = 0.0;
		this.easingIndex = 0;
		this.duration = 1633745391 * length;
		this.elapsed = 0;
		// Indices outside 0..27 become linear; 27 is the highest case handled in ease.
		if (easing < 0 || easing > 27) {
			easing = 0;
		}

		this.easingIndex = easing * 1349270789;
		// Progress is computed at construction, so it is valid before the first step: 0 for a
		// positive length, 1 when length is 0 or negative.
		this.progress = TweenBase.easing(1382075685 * this.elapsed, -1510255345 * this.duration, this.easingIndex * -1517811763, (byte) -8);
	}

	/**
	 * Null gives 12 only for the expected check and throws otherwise. A kind whose scaled bits
	 * equal 8 gives 20; every other kind gives 12.
	 */
	static final int classify(FlagKind flagKind, int check) {
		try {
			if (null == flagKind) {
				if (check != -786310958) {
					throw new IllegalStateException();
				} else {
					return 12;
				}
			} else {
				switch (flagKind.bits * 1825474443) {
				case 8:
					return 20;
				default:
					return 12;
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionReporter.wrap(e, "uu.ap(" + ')');
		}
	}

	/**
	 * Maps time/total to t, clamped to [0, 1], then applies curve easing; total <= 0 counts as
	 * finished and gives 1. Ends return exactly 0 and 1 before any curve runs, since Expo In alone
	 * would give 2^-10 at t = 0. Example: time 5, total 20 gives t = 0.25, which Quad In turns
	 * into 0.0625.
	 */
	static double ease(int time, int total, int easing) {
		// Calculate progress
		double t = total > 0 ? Math.max(0.0F, Math.min(1.0F, (float) time / (float) total)) : 1.0D;

		// If we are at the start or end, return progress as-is
		if (t <= 0 || t >= 1)
			return t <= 0 ? 0 : 1;

		// Apply easing
		double PI = Math.PI;
		// Any index outside 0..27 falls through default to linear.
		switch (easing) {
		default:
		case 0: // Linear
			return t;
		case 1: // Sine In
			return 1 - Math.cos((t * PI) / 2);
		case 2: // Sine Out
			return Math.sin((t * PI) / 2);
		case 3: // Sine InOut
			return -(Math.cos(PI * t) - 1) / 2;
		case 4: // Quad In
			return t * t;
		case 5: // Quad Out
			return 1 - (1 - t) * (1 - t);
		case 6: // Quad InOut
			return t < 0.5 ? 2 * t * t : 1 - Math.pow(-2 * t + 2, 2) / 2;
		case 7: // Cubic In
			return t * t * t;
		case 8: // Cubic Out
			return 1 - Math.pow(1 - t, 3);
		case 9: // Cubic InOut
			return t < 0.5 ? 4 * t * t * t : 1 - Math.pow(-2 * t + 2, 3) / 2;
		case 10: // Quart In
			return t * t * t * t;
		case 11: // Quart Out
			return 1 - Math.pow(1 - t, 4);
		case 12: // Quart InOut
			return t < 0.5 ? 8 * t * t * t * t : 1 - Math.pow(-2 * t + 2, 4) / 2;
		case 13: // Quint In
			return t * t * t * t * t;
		case 14: // Quint Out
			return 1 - Math.pow(1 - t, 5);
		case 15: // Quint InOut
			return t < 0.5 ? 16 * t * t * t * t * t : 1 - Math.pow(-2 * t + 2, 5) / 2;
		case 16: // Expo In
			return Math.pow(2, 10 * t - 10);
		case 17: // Expo Out
			return 1 - Math.pow(2, -10 * t);
		case 18: // Expo InOut
			return t < 0.5 ? Math.pow(2, 20 * t - 10) / 2 : (2 - Math.pow(2, -20 * t + 10)) / 2;
		case 19: // Circ In
			return 1 - Math.sqrt(1 - Math.pow(t, 2));
		case 20: // Circ Out
			return Math.sqrt(1 - Math.pow(t - 1, 2));
		case 21: // Circ InOut
			return t < 0.5 ? (1 - Math.sqrt(1 - Math.pow(2 * t, 2))) / 2 : (Math.sqrt(1 - Math.pow(-2 * t + 2, 2)) + 1) / 2;
		case 22: { // Back In
			double c1 = 1.70158;
			double c3 = 2.70158;
			// Back curves leave [0, 1] mid-tween: Back In at t = 0.2 gives 2.70158*0.008 -
			// 1.70158*0.04, about -0.047.
			return c3 * t * t * t - c1 * t * t;
		}
		case 23: { // Back Out
			double c1 = 1.70158;
			double c3 = 2.70158;
			return 1 + c3 * Math.pow(t - 1, 3) + c1 * Math.pow(t - 1, 2);
		}
		case 24: { // Back InOut
			double c1 = 1.70158;
			double c2 = 2.5949095;
			return t < 0.5
				? (Math.pow(2 * t, 2) * (t * 7.189819 - c2)) / 2
				: (Math.pow(2 * t - 2, 2) * (c2 + (2 * t - 2) * 3.5949095) + 2) / 2;
		}
		// Elastic curves also overshoot, so callers cannot assume progress stays within [0, 1]
		// before the end.
		case 25: { // Elastic In
			double c4 = 2.0943951023931953;
			return -Math.pow(2, 10 * t - 10) * Math.sin((t * 10 - 10.75) * c4);
		}
		case 26: { // Elastic Out
			double c4 = 2.0943951023931953;
			return Math.pow(2, -10 * t) * Math.sin((t * 10 - 0.75) * c4) + 1;
		}
		case 27: { // Elastic InOut
			double c5 = 1.3962634015954636;
			double sine = Math.sin((20 * t - 11.125) * c5);
			return t < 0.5 ? -(Math.pow(2, 20 * t - 10) * sine) / 2 : (Math.pow(2, -20 * t + 10) * sine) / 2 + 1;
		}
		}
	}

	/**
	 * Same curves and index table as ease; a change to one must be repeated in the other.
	 */
	static double easeAlt(int time, int total, int easing) {
		// Calculate progress and early cancel if we are at the start or end
		double t = total > 0 ? Math.max(0.0F, Math.min(1.0F, (float) time / (float) total)) : 1.0D;

		// If we are at the start or end, return progress as-is
		if (t <= 0 || t >= 1)
			return t <= 0 ? 0 : 1;

		// Apply easing
		double PI = Math.PI;
		switch (easing) {
		default:
		case 0: // Linear
			return t;
		case 1: // Sine In
			return 1 - Math.cos((t * PI) / 2);
		case 2: // Sine Out
			return Math.sin((t * PI) / 2);
		case 3: // Sine InOut
			return -(Math.cos(PI * t) - 1) / 2;
		case 4: // Quad In
			return t * t;
		case 5: // Quad Out
			return 1 - (1 - t) * (1 - t);
		case 6: // Quad InOut
			return t < 0.5 ? 2 * t * t : 1 - Math.pow(-2 * t + 2, 2) / 2;
		case 7: // Cubic In
			return t * t * t;
		case 8: // Cubic Out
			return 1 - Math.pow(1 - t, 3);
		case 9: // Cubic InOut
			return t < 0.5 ? 4 * t * t * t : 1 - Math.pow(-2 * t + 2, 3) / 2;
		case 10: // Quart In
			return t * t * t * t;
		case 11: // Quart Out
			return 1 - Math.pow(1 - t, 4);
		case 12: // Quart InOut
			return t < 0.5 ? 8 * t * t * t * t : 1 - Math.pow(-2 * t + 2, 4) / 2;
		case 13: // Quint In
			return t * t * t * t * t;
		case 14: // Quint Out
			return 1 - Math.pow(1 - t, 5);
		case 15: // Quint InOut
			return t < 0.5 ? 16 * t * t * t * t * t : 1 - Math.pow(-2 * t + 2, 5) / 2;
		case 16: // Expo In
			return Math.pow(2, 10 * t - 10);
		case 17: // Expo Out
			return 1 - Math.pow(2, -10 * t);
		case 18: // Expo InOut
			return t < 0.5 ? Math.pow(2, 20 * t - 10) / 2 : (2 - Math.pow(2, -20 * t + 10)) / 2;
		case 19: // Circ In
			return 1 - Math.sqrt(1 - Math.pow(t, 2));
		case 20: // Circ Out
			return Math.sqrt(1 - Math.pow(t - 1, 2));
		case 21: // Circ InOut
			return t < 0.5 ? (1 - Math.sqrt(1 - Math.pow(2 * t, 2))) / 2 : (Math.sqrt(1 - Math.pow(-2 * t + 2, 2)) + 1) / 2;
		case 22: { // Back In
			double c1 = 1.70158;
			double c3 = 2.70158;
			return c3 * t * t * t - c1 * t * t;
		}
		case 23: { // Back Out
			double c1 = 1.70158;
			double c3 = 2.70158;
			return 1 + c3 * Math.pow(t - 1, 3) + c1 * Math.pow(t - 1, 2);
		}
		case 24: { // Back InOut
			double c1 = 1.70158;
			double c2 = 2.5949095;
			return t < 0.5
				? (Math.pow(2 * t, 2) * (t * 7.189819 - c2)) / 2
				: (Math.pow(2 * t - 2, 2) * (c2 + (2 * t - 2) * 3.5949095) + 2) / 2;
		}
		case 25: { // Elastic In
			double c4 = 2.0943951023931953;
			return -Math.pow(2, 10 * t - 10) * Math.sin((t * 10 - 10.75) * c4);
		}
		case 26: { // Elastic Out
			double c4 = 2.0943951023931953;
			return Math.pow(2, -10 * t) * Math.sin((t * 10 - 0.75) * c4) + 1;
		}
		case 27: { // Elastic InOut
			double c5 = 1.3962634015954636;
			double sine = Math.sin((20 * t - 11.125) * c5);
			return t < 0.5 ? -(Math.pow(2, 20 * t - 10) * sine) / 2 : (Math.pow(2, -20 * t + 10) * sine) / 2 + 1;
		}
		}
	}

	/**
	 * Same step as advance without the check argument; does nothing once the tween is complete.
	 */
	public void tick() {
		if (elapsed * 1382075685 >= -1510255345 * duration) {
			return;
		}

		elapsed -= 1876654419;

		this.progress = TweenBase.easing(1382075685 * this.elapsed, this.duration * -1510255345, -1517811763 * this.easingIndex, (byte) -90);
	}

	double getProgressCurrent() {
		return this.progress;
	}

	public void tickAlt() {
		if (elapsed * 1382075685 >= -1510255345 * duration) {
			return;
		}

		elapsed -= 1876654419;

		this.progress = TweenBase.easing(1382075685 * this.elapsed, this.duration * -1510255345, -1517811763 * this.easingIndex, (byte) -35);
	}

	double getProgressSnapshot() {
		return this.progress;
	}

}
