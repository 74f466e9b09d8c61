// Stand-in for the outside API (net.runelite.api): only the members the client code implements or calls.
package net.runelite.api.coords;

import net.runelite.api.Client;

/** A tile of the world: the scene's base plus the tile within the scene. */
public final class WorldPoint
{
	private final int x;
	private final int y;
	private final int plane;

	/**
	 * Unlike RuneLite's WorldPoint, there is no value equals or hashCode here, so equality is
	 * identity.
	 */
	public WorldPoint(int x, int y, int plane)
	{
		this.x = x;
		this.y = y;
		this.plane = plane;
	}

	/** The world tile under a local point (128 local units per tile) of the client's scene. */
	public static WorldPoint fromLocal(Client client, int x, int y, int plane)
	{
		return new WorldPoint((x >> 7) + client.getBaseX(), (y >> 7) + client.getBaseY(), plane);
	}

	/** The world tile of a scene tile of the client's scene. */
	public static WorldPoint fromScene(Client client, int x, int y, int plane)
	{
		return new WorldPoint(x + client.getBaseX(), y + client.getBaseY(), plane);
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public int getPlane()
	{
		return plane;
	}
}
