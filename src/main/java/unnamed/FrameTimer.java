/*
 * Paces a loop by sleeping until a scheduled nanoTime tick and returning how many ticks elapsed,
 * from 1 to 10 in the sleepTicks variants. nextTick is always written through one fixed multiplier
 * and read through another. waitFrames chooses waitSimple or waitWithDelay from the client
 * settings; waitWithDelay also keeps deadline and lastTime and publishes the static fraction and
 * timeAdjusted. reset, resetTimer and markStart restart the schedule at the current time.
 */
package unnamed;

public class FrameTimer extends TimerBase {

	public long lastTime;
	public long deadline;
	public static double fraction;
	public static boolean timeAdjusted;
	long nextTick = System.nanoTime() * -7906383012122194957L;

	FrameTimer() {}

	public static int compareKeys(PfOrderComparator2 comparator, SortItem info1, SortItem info2) {
		if (comparator == null) {
			comparator.compareKeysPlain(info1, info1);
		}

		return SortItem.nameOf(info1, -479670367).compareTo(SortItem.nameOf(info2, -124926213));
	}
	@Override
	public void reset(byte guard) {
		try {
			this.nextTick = System.nanoTime() * -7906383012122194957L;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ir.ap(" + ')');
		}
	}

	@Override
	public int waitFrames(int frames, int delay, byte guard) {
		// Uses the simple wait unless smooth timing is on and the game state is at least
		// 25.
		return !client.smoothTiming || client.gameState * 2062449695 < 25 ? this.waitSimple(frames, delay) : this.waitWithDelay(frames, delay);
	}

	@Override
	public void resetTimer() {
		nextTick = System.nanoTime() * -7906383012122194957L;
	}

	/**
	 * Zero or negative durations return at once. Interrupts are swallowed, so a sleep can end
	 * early. For example, 20 ms is slept as 19 ms then 1 ms.
	 */
	public static void sleepPrecise(long millis) {
		if (millis > 0L) {
			// multiples of 10 ms are slept in two parts
			if (millis % 10L == 0L) {
				try {
					Thread.sleep(millis - 1L);
				} catch (InterruptedException ignored) {}

				try {
					Thread.sleep(1L);
				} catch (InterruptedException ignored) {}
			} else {
				try {
					Thread.sleep(millis);
				} catch (InterruptedException ignored) {}
			}
		}
	}

	@Override
	public void markStart() {
		this.nextTick = System.nanoTime() * -7906383012122194957L;
	}

	@Override
	public int sleepTicks(int ticks, int millis) {
		long waitNanos = (long) millis * 1000000L;
		long remaining = nextTick * 6819442525678503227L - System.nanoTime();
		if (remaining < waitNanos) {
			remaining = waitNanos;
		}

		TimeUtil.sleepMillis(remaining / 1000000L);
		long nanoTime = System.nanoTime();

		int count = 0;
		while (count < 10 && (count < 1 || this.nextTick * 6819442525678503227L < nanoTime)) {
			++count;
			this.nextTick += (long) ticks * 2178334161122927296L;
		}

		if (this.nextTick * 6819442525678503227L < nanoTime) {
			this.nextTick = -7906383012122194957L * nanoTime;
		}

		return count;
	}

	/**
	 * Same scheme, adding frames milliseconds per step. For example, with frames 20 and delay 1,
	 * when the tick is 3 ms away it sleeps 3 ms, counts 1 and moves nextTick 20 ms on.
	 */
	public int waitSimple(int frames, int delay) {
		long waitNanos = (long) delay * 1000000L;
		long remaining = this.nextTick * 6819442525678503227L - System.nanoTime();
		if (remaining < waitNanos) {
			remaining = waitNanos;
		}

		sleepPrecise(remaining / 1000000L);
		long nanoTime = System.nanoTime();

		int count = 0;
		while (count < 10 && (count < 1 || this.nextTick * 6819442525678503227L < nanoTime)) {
			++count;
			this.nextTick = ((long) frames * 1000000L + this.nextTick * 6819442525678503227L) * -7906383012122194957L;
		}

		if (this.nextTick * 6819442525678503227L < nanoTime) {
			this.nextTick = -7906383012122194957L * nanoTime;
		}

		timeAdjusted = true;
		return count;
	}

	/**
	 * When client.frameIntervalNanos is positive, it sleeps until the earlier of nextTick and
	 * deadline. Waking for the deadline before the tick clears timeAdjusted; otherwise nextTick
	 * advances one interval, or jumps to now if it is behind. deadline then advances by frames ms
	 * per step: always once if timeAdjusted is false, otherwise only while behind, so count can be
	 * 0.
	 */
	public int waitWithDelay(int frames, int delay) {
		long nanoTime = System.nanoTime();
		timeAdjusted = true;
		if (client.frameIntervalNanos > 0L) {
			long sleepA = this.nextTick * 6819442525678503227L - nanoTime;
			long sleepB = this.deadline - nanoTime;
			sleepPrecise(Math.min(sleepA, sleepB) / 1000000L);
			nanoTime = System.nanoTime();
			if (nanoTime < this.nextTick * 6819442525678503227L && sleepA > sleepB) {
				timeAdjusted = false;
			} else {
				this.nextTick = (this.nextTick * 6819442525678503227L + client.frameIntervalNanos) * -7906383012122194957L;
				if (this.nextTick * 6819442525678503227L < nanoTime) {
					this.nextTick = nanoTime * -7906383012122194957L;
				}
			}
		}

		long step = (long) frames * 1000000L;

		int count = 0;
		while (count < 10 && (count < 1 && !timeAdjusted || this.deadline < nanoTime)) {
			++count;
			this.deadline += step;
			// Resetting lastTime whenever the deadline advances makes fraction start again from 0.
			this.lastTime = nanoTime;
		}

		if (this.deadline < nanoTime) {
			this.deadline = nanoTime;
		}

		// Share of the step elapsed since lastTime, capped at 1; for example, 5 ms into a 20 ms
		// step gives 0.25.
		fraction = (double) Math.min(nanoTime - this.lastTime, step) / (double) step;
		return count;
	}

	@Override
	public int sleepTicksLegacy(int ticks, int millis) {
		long waitNanos = (long) millis * 1000000L;
		long remaining = nextTick * 6819442525678503227L - System.nanoTime();
		if (remaining < waitNanos) {
			remaining = waitNanos;
		}

		TimeUtil.sleepMillis(remaining / 1000000L);
		long nanoTime = System.nanoTime();

		int count = 0;
		while (count < 10 && (count < 1 || this.nextTick * 6819442525678503227L < nanoTime)) {
			++count;
			this.nextTick += (long) ticks * 2178334161122927296L;
		}

		if (this.nextTick * 6819442525678503227L < nanoTime) {
			this.nextTick = -7906383012122194957L * nanoTime;
		}

		return count;
	}

	@Override
	public int waitDefault(int frames, int delay) {
		return waitFrames(frames, delay, (byte) -51);
	}

}
