// Stand-in for the outside API (net.runelite.api): only the members the client code implements or calls.
package net.runelite.api;

import net.runelite.api.coords.LocalPoint;

public interface AmbientSoundEffect
{
	int getSoundEffectId();

	int getPlane();

	LocalPoint getMinPosition();

	LocalPoint getMaxPosition();

	int[] getBackgroundSoundEffectIds();
}
