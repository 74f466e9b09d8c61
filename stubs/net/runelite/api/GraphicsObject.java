// Stand-in for the outside API (net.runelite.api): only the members the client code implements or calls.
package net.runelite.api;

import net.runelite.api.coords.LocalPoint;

public interface GraphicsObject
{
	int getId();

	LocalPoint getLocation();

	int getLevel();

	int getZ();

	int getStartCycle();

	/** The animation sequence played, the client's own type. */
	Object getAnimation();

	int getAnimationFrame();

	boolean finished();

	void setFinished(boolean finished);
}
