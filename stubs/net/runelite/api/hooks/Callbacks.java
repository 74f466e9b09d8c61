// Stand-in for the outside API (net.runelite.api): the host's hooks, which the client calls.
package net.runelite.api.hooks;

import java.awt.Graphics;
import java.awt.event.MouseWheelEvent;
import net.runelite.api.MainBufferProvider;

public interface Callbacks
{
	/** Hands an event to the host's subscribers now. */
	void post(Object event);

	/** Hands an event to the host's subscribers after the current tick. */
	void postDeferred(Object event);

	/** Draws the finished frame of the main buffer onto the canvas at x, y. */
	void draw(MainBufferProvider mainBufferProvider, Graphics graphics, int x, int y);

	void drawAboveOverheads();

	/** Lets the host see a wheel event first; the result is the event the client handles. */
	MouseWheelEvent mouseWheelMoved(MouseWheelEvent event);

	/** Reports a client error with its message, which may be null. */
	void error(String message, Throwable cause);

	/** Tells the host a world view (the client's own type) is going away. */
	void despawnWorldView(Object worldView);
}
