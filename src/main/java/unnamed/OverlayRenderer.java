/*
 * Draws a scaled background image and then, during the visible half of a blink cycle, small
 * circles over the icons whose group keys are in a given set. Icon positions are mapped from the
 * link's view window into the target rectangle. It also reports whether the client state level has
 * reached 2.
 */
package unnamed;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class OverlayRenderer {

	static final int hashSeed = 1076101390;
	static boolean debugFlag = false;
	
	public static void drawHighlights(Link link, int x, int y, int width, int height, HashSet set, int counter, int period) {
		if (link.background == null) {
			return;
		}
		// The background is drawn on every call; only the circles blink. Example with period 20:
		// counter 25 gives 25 % 20 = 5 < 10 and draws, while counter 35 gives 15 and skips. A
		// period of zero makes the % throw ArithmeticException.
		link.background.drawScaledAt(x, y, width, height);
		// Highlights blink: they are drawn only during the first half of each period.
		if (counter <= 0 || counter % period >= period / 2) {
			return;
		}
		if (link.iconGroups == null) {
			// Icon groups are loaded on first use, only once circles are actually due.
			link.loadIconGroups(-379430071);
		}
		Iterator i = set.iterator();
		while (i.hasNext()) {
			// Set elements must be Integer keys; any other type fails the cast.
			int key = (Integer) i.next();
			List icons = (List) link.iconGroups.get(key);
			// Keys with no icon group are skipped.
			if (null == icons) {
				continue;
			}
			Iterator iconIterator = icons.iterator();
			while (iconIterator.hasNext()) {
				MapIconBase icon = (MapIconBase) iconIterator.next();
				// Scales the icon's offset from the view origin by width over view width, then
				// shifts it by x.
				int iconX = (icon.iconBounds.localX * 1137350719 - -1493741963 * link.viewX) * width / (link.viewWidth * 1772006567) + x;
				// Same scaling on y, subtracted from height so that larger localY values are drawn
				// higher on screen.
				int iconY = height - (icon.iconBounds.localY * -1165521101 - -1264926639 * link.viewY) * height / (-1452882287 * link.viewHeight) + y;
				Drawing.fillCircle(iconX, iconY, 2, 16776960, 256);
			}
		}
	}

	/**
	 * Returns true when the scaled client.stateLevel is at least 2; any RuntimeException is
	 * rethrown through ErrorReporter.wrap.
	 */
	public static boolean isStateActive(byte state) {
		try {
			boolean active;
			if (1237270805 * client.stateLevel >= 2) {
				if (state == 32) {
					throw new IllegalStateException();
				}
				active = true;
			} else {
				active = false;
			}
			return active;
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, new StringBuilder().append("qv.om(").append(')').toString());
		}
	}

    /**
     * Any construction throws Error; every member is static.
     */
    OverlayRenderer() throws Throwable {
		throw new Error();
	}
}
