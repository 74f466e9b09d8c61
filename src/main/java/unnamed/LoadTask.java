/*
 * Runs a WidgetRefresher's apply step on a Buffer4 request captured at construction, either as a
 * Callable through call() or directly through load(). It also holds static helpers: one checks
 * whether a tracked count has reached a client-held minimum, one scales and stores a client value,
 * and one tests whether an opcode, after removing a 2000 offset, equals 1007.
 */
package unnamed;

import java.util.concurrent.Callable;

public class LoadTask implements Callable {
	static Archive2 buffer;
	public static final int SIZE = 33;
	final BackgroundLoader skip;
	static final int LIMIT = 53;
	final Buffer4 request;
	static int counter;
	final WidgetRefresher loader;

	@Override
	public Object call() {
		try {
			// The request stored by the constructor goes to apply, and any RuntimeException is
			// rethrown through ErrorHandler.wrap with a call label.
			return this.loader.apply(this.request);
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, new StringBuilder().append("aj.call(").append(')').toString());
		}
	}

	LoadTask(BackgroundLoader owner, Buffer4 request, WidgetRefresher loader) {
		this.skip = owner;
		this.request = request;
		this.loader = loader;
	}

	/**
	 * Does the same work as call() but without the wrapping, so exceptions reach the caller
	 * unchanged.
	 */
	public Object load() {
		return this.loader.apply(this.request);
	}

	static boolean hasReachedMinimum(byte check) {
		try {
			boolean reached;
			// Both the tracked count and the minimum are scaled by fixed multipliers before
			// comparing.
			if(SessionState.tracker.getCount(90575336) >= client.minCount * 1539527819) {
				// Only the reached branch reads check: a value of -1 or lower throws instead of
				// returning true.
				if(check <= -1) {
					throw new IllegalStateException();
				}
				reached = true;
			} else {
				reached = false;
			}
			return reached;
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, new StringBuilder().append("aj.oh(").append(')').toString());
		}
	}

	static void setStoredValue(int value, int unused) {
		try {
			client.storedValue = -219587543 * value;
			return;
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, new StringBuilder().append("aj.ow(").append(')').toString());
		}
	}

	static final boolean isOpcode1007(int opcode, int check) {
		try {
			// Opcodes offset by 2000 map back to their base value.
			if(opcode >= 2000) {
				if(check <= 1490380513) {
					throw new IllegalStateException();
				}
				opcode -= 2000;
			}

			boolean matches;
			if(opcode == 1007) {
				if(check <= 1490380513) {
					throw new IllegalStateException();
				}
				matches = true;
			} else {
				matches = false;
			}
			return matches;
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, new StringBuilder().append("aj.lx(").append(')').toString());
		}
	}
}
