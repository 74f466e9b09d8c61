// Stand-in for the outside API (net.runelite.api): only the members the client code implements or calls.
package net.runelite.api.worldmap;

import net.runelite.api.coords.WorldPoint;

public interface WorldMapIcon
{
	WorldPoint getCoordinate();

	int getType();
}
