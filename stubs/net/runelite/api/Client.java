// Stand-in for the outside API (net.runelite.api): the client as the host sees it; only what the stand-ins here read.
package net.runelite.api;

import net.runelite.api.coords.LocalPoint;
import net.runelite.api.hooks.Callbacks;

/**
 * Implemented by the game client. Coordinates are local units, 128 per tile, in the top-level
 * scene of 104 by 104 tiles; angles are in 2048ths of a turn.
 */
public interface Client
{
	Callbacks getCallbacks();

	/** World x of the scene's south-west tile. */
	int getBaseX();

	/** World y of the scene's south-west tile. */
	int getBaseY();

	/** The plane the local player is on. */
	int getPlane();

	/** Ground heights at tile corners, [plane][x][y], one more corner than tiles each way. */
	int[][][] getTileHeights();

	/** Tile flags, [plane][x][y]; bit 2 on plane 1 marks a bridge, whose ground is the plane above. */
	byte[][][] getTileSettings();

	int getCameraX();

	int getCameraY();

	/** Camera height; like tile heights it grows downwards. */
	int getCameraZ();

	int getCameraPitch();

	int getCameraYaw();

	/** The viewport zoom: pixels per local unit at depth 1. */
	int getScale();

	int getViewportXOffset();

	int getViewportYOffset();

	int getViewportWidth();

	int getViewportHeight();

	/** The minimap's rotation. */
	int getMapAngle();

	/** Where the local player stands, the centre of the minimap; null when there is no player. */
	LocalPoint getLocalPlayerLocation();

	/** The canvas position of the minimap's centre; null when no minimap is drawn. */
	Point getMinimapCenter();
}
