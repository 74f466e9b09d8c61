/*
 * Accumulates mouse wheel rotation from AWT components for later polling. Each event first passes
 * through ReflectUtil.client's callbacks, and only an unconsumed result adds to rotation. Each
 * read method returns the total and resets it to zero. These methods are synchronized, so a read
 * and an event never interleave on the shared counter.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

public final class MouseWheelAccumulator implements WheelSource, MouseWheelListener {
	/**
	 * Stored scaled by a fixed multiplier on each add and scaled by another when read.
	 */
	int rotation;

	MouseWheelAccumulator() {
		this.rotation = 0;
	}

	public static void detachFrom(MouseWheelAccumulator self, Component component) {
		if (self == null) {
			self.detachListener(component);
		}
		component.removeMouseWheelListener(self);
	}

	void attachListener(Component component) {
		component.addMouseWheelListener(this);
	}

	void detachListener(Component component) {
		component.removeMouseWheelListener(this);
	}

	void attachTo(Component component) {
		component.addMouseWheelListener(this);
	}

	void attachWheelListener(Component component) {
		component.addMouseWheelListener(this);
	}

	void attachWheel(Component component) {
		component.addMouseWheelListener(this);
	}

	void attachSafely(Component component, byte dummy) {
		try {
			component.addMouseWheelListener(this);
		} catch (RuntimeException runtime) {
			throw ExceptionWrapper.wrap(runtime, new StringBuilder().append("as.ap(").append(')').toString());
		}
	}

	void attachListenerTo(Component component) {
		component.addMouseWheelListener(this);
	}

	void detachSafely(Component component, byte dummy) {
		try {
			component.removeMouseWheelListener(this);
		} catch (RuntimeException runtime) {
			throw ExceptionWrapper.wrap(runtime, new StringBuilder().append("as.aj(").append(')').toString());
		}
	}

	@Override
	public synchronized void mouseWheelMoved(MouseWheelEvent event) {
		// The event counted is the one the callbacks return, not necessarily the one AWT
		// delivered.
		MouseWheelEvent effective = ReflectUtil.client.getCallbacks().mouseWheelMoved(event);
		if (!effective.isConsumed()) {
			try {
				// getWheelRotation counts notches, negative when the wheel turns away from the
				// user.
				this.rotation += effective.getWheelRotation() * -319260981;
			} catch (RuntimeException runtime) {
				throw ExceptionWrapper.wrap(runtime, new StringBuilder().append("as.mouseWheelMoved(").append(')').toString());
			}
		}
	}

	@Override
	public synchronized int readRotation(int guard) {
		try {
			int current = this.rotation * -234045725;
			// Resetting under the same lock means notches arriving after this read are counted in
			// the next read rather than lost.
			this.rotation = 0;
			return current;
		} catch (RuntimeException runtime) {
			throw ExceptionWrapper.wrap(runtime, new StringBuilder().append("as.an(").append(')').toString());
		}
	}

	@Override
	public synchronized int takeRotation() {
		int current = this.rotation * -234045725;
		this.rotation = 0;
		return current;
	}

	@Override
	public synchronized int pollRotation() {
		int current = this.rotation * -234045725;
		this.rotation = 0;
		return current;
	}
}
