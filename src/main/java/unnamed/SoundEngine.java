/*
 * A Runnable that names its thread and drives up to two audio lines, calling process on each
 * non-null entry of the threads array. Any exception from a line is logged through
 * Config2.logError instead of being thrown on. It also ends that pass, so a failure in the first
 * line skips the second line that time. Helpers for Phase values, widget condition checks and a
 * sequence counter sit alongside.
 */
package unnamed;

public class SoundEngine implements Runnable {

	/**
	 * Two slots, set up by the constructor; volatile, so run on another thread sees the latest
	 * array reference.
	 */
	volatile AudioLineBase[] threads;
	static final int BUFFER_SIZE = 16;

	public void nameThread() {
		Thread.currentThread().setName("Sound Engine");
	}

	/**
	 * Returns a new array of the three Phase values on each call.
	 */
	public static Phase[] getAllKinds(int unused) {
		try {
			return new Phase[] { Phase.NONE, Phase.ACTIVE, Phase.CLOSED };
		} catch (RuntimeException re) {
			throw ExceptionWrapper.wrap(re, "da.ap(" + ')');
		}
	}

	/**
	 * Returns false when the widget has no comparison types; otherwise every comparison must pass.
	 * Type 2 needs the value below the threshold, type 3 above it, type 4 unequal to it, and any
	 * other type equal to it. Example: type 3 with value 7 and threshold 5 passes, and an empty
	 * list returns true. n must be -336178722.
	 */
	static final boolean checkConditions(Widget2 widget, int n) {
		try {
			if (widget.comparisonTypes == null) {
				if (n != -336178722) {
					throw new IllegalStateException();
				} else {
					return false;
				}
			} else {
				for (int i = 0; i < widget.comparisonTypes.length; i++) {
					if (n != -336178722) {
						throw new IllegalStateException();
					}

					int value = ScriptEvaluator.evaluate(widget, i, -1769195292);
					int threshold = widget.comparisonValues[i];
					if (2 == widget.comparisonTypes[i]) {
						if (n != -336178722) {
							throw new IllegalStateException();
						}

						if (value >= threshold) {
							if (n != -336178722) {
								throw new IllegalStateException();
							}

							return false;
						}
					} else if (widget.comparisonTypes[i] == 3) {
						if (n != -336178722) {
							throw new IllegalStateException();
						}

						if (value <= threshold) {
							if (n != -336178722) {
								throw new IllegalStateException();
							}

							return false;
						}
					} else if (4 == widget.comparisonTypes[i]) {
						if (n != -336178722) {
							throw new IllegalStateException();
						}

						if (value == threshold) {
							if (n != -336178722) {
								throw new IllegalStateException();
							}

							return false;
						}
					} else if (value != threshold) {
						if (n != -336178722) {
							throw new IllegalStateException();
						}

						return false;
					}
				}

				return true;
			}
		} catch (RuntimeException re) {
			throw ExceptionWrapper.wrap(re, "da.mj(" + ')');
		}
	}

	/**
	 * Same loop and error logging as run, without naming the thread.
	 */
	public void closeStreams() {
		try {
			for (int i = 0; i < 2; i++) {
				AudioLineBase line = this.threads[i];
				if (null != line) {
					line.process(-855755305);
				}
			}
		} catch (Exception e) {
			Config2.logError(null, e, (byte) 74);
		}

	}

	SoundEngine() {
		this.threads = new AudioLineBase[2];
	}

	@Override
	public void run() {
		this.nameThread();

		try {
			try {
				for (int i = 0; i < 2; i++) {
					AudioLineBase line = this.threads[i];
					if (null != line) {
						line.process(-855755305);
					}
				}
			} catch (Exception e) {
				Config2.logError(null, e, (byte) 74);
			}
		} catch (RuntimeException re) {
			throw ExceptionWrapper.wrap(re, "da.run(" + ')');
		}

	}

	/**
	 * Steps the encoded counter down and returns its decoded value minus one.
	 */
	static int nextSequence(int zero) {
		try {
			return (GroundItemCache.seed -= 414288215) * -1396666983 - 1;
		} catch (RuntimeException re) {
			throw ExceptionWrapper.wrap(re, "da.ap(" + ')');
		}
	}
}
