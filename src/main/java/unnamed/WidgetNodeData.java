/*
 * A WidgetNode holding an id and a modal mode, each returned multiplied by a fixed constant, with
 * static helpers that list CurveMode values and set client.state.
 */
package unnamed;

import net.runelite.api.WidgetNode;

public class WidgetNodeData extends LinkedNode implements WidgetNode {

	static final boolean DEBUG = false;
	int modalMode;
	boolean flagged = false;
	int nodeId;
	static Canvas2 widgetCache;
	static final int MAX_WIDGETS = 40;

	@Override
	public int getId() {
		return this.nodeId * -450283911;
	}

	/**
	 * Seventeen CurveMode values from NONE to SIXTEEN, in a new array on each call.
	 */
	static CurveMode[] getAllModes(int unused) {
		try {
			return new CurveMode[] { CurveMode.NONE, CurveMode.ONE, CurveMode.TWO, CurveMode.THREE, CurveMode.FOUR,
					CurveMode.FIVE, CurveMode.SIX, CurveMode.SEVEN, CurveMode.EIGHT, CurveMode.NINE, CurveMode.TEN,
					CurveMode.ELEVEN, CurveMode.TWELVE, CurveMode.THIRTEEN, CurveMode.FOURTEEN, CurveMode.FIFTEEN,
					CurveMode.SIXTEEN };
		} catch (RuntimeException re) {
			throw ExceptionWrapper.wrap(re, "cz.ap(" + ')');
		}
	}

	@Override
	public int getModalMode() {
		return this.modalMode * -2106237637;
	}

	WidgetNodeData() {
	}

	/**
	 * Assigns component to client.state only when it differs; when it is already the current
	 * state, n must be -1451334217.
	 */
	static void setCurrentInterface(PoolRegistry component, int n) {
		try {
			if (client.state == component) {
				if (n != -1451334217) {
					throw new IllegalStateException();
				}
			} else {
				client.state = component;
			}

		} catch (RuntimeException re) {
			throw ExceptionWrapper.wrap(re, "cz.hh(" + ')');
		}
	}
}
