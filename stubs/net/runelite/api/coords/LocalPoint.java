// Stand-in for the outside API (net.runelite.api): only the members the client code implements or calls.
package net.runelite.api.coords;

import net.runelite.api.WorldView;

/** A position in a scene in local units, 128 per tile, tagged with the id of the world view holding it. */
public final class LocalPoint
{
	private final int x;
	private final int y;
	private final int worldView;

	/**
	 * Unlike RuneLite's LocalPoint, there is no value equals or hashCode here, so equality is
	 * identity.
	 */
	public LocalPoint(int x, int y, int worldView)
	{
		this.x = x;
		this.y = y;
		this.worldView = worldView;
	}

	public LocalPoint(int x, int y, WorldView worldView)
	{
		this(x, y, worldView.getId());
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public int getWorldView()
	{
		return worldView;
	}
}
