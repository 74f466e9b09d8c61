/*
 * Abstract frame-timing contract implemented by FrameTimer. create supplies a FrameTimer, or a
 * SampleMixer2 when building one throws. It also holds static helpers: updateTask moves an actor
 * by the entry for the current client cycle, and processAction resets the game before one
 * follow-up step.
 */
package unnamed;

public abstract class TimerBase {
	public abstract void reset(byte guard);

	public abstract int waitFrames(int frames, int delay, byte guard);


	/**
	 * Delegates to waitFrames with a fixed guard byte.
	 */
	public int waitDefault(int frames, int delay) {
		return waitFrames(frames, delay, (byte) -51);
	}

	static void updateTask(Actor2 actor, int mode) {
		try {
			// The entry is looked up by the client cycle times a constant; if there is no entry,
			// the actor is left unchanged.
			ConfigEntry2 entry = (ConfigEntry2) actor.worldEntities.get(client.cycle * 1992130453);
			if (entry == null) {
				return;
			}
			EntityMovement.updateMovement(actor, entry, false, (byte) -23);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "iv.jb(" + ')');
		}
	}

	public abstract void resetTimer();

	public abstract void markStart();

	public abstract int sleepTicks(int ticks, int millis);

	public abstract int sleepTicksLegacy(int ticks, int millis);

	/**
	 * Any Throwable from the FrameTimer constructor, Errors included, selects the fallback.
	 */
	public static TimerBase create() {
		try {
			return new FrameTimer();
		} catch (Throwable e) {
			return new SampleMixer2();
		}
	}

	static final void processAction(int action, int extra) {
		try {
			// The game reset always runs first; action 1 then resets the viewport, 2 refreshes,
			// and any other value does only the reset.
			AuthScheme.resetGame(-714035305);

			switch (action) {
			case 1:
				Orientation.resetViewport(480647835);
				break;
			case 2:
				ArrayUtil2.refresh((byte) 9);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "iv.hu(" + ')');
		}
	}

	public static void checkProtocols(ComponentNode callback, boolean flag) {
		if (callback == null) {
			callback.getEnabledProtocols();
		}
	}

	TimerBase() {
		super();
	}

	static BuildType sharedTimer;
	static final int PRIORITY = 9;
}
