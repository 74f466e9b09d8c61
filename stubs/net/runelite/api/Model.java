// Stand-in for the outside API (net.runelite.api): only the members the client code implements or calls.
package net.runelite.api;

/** A model's vertices in model space (y grows downwards), as Perspective.getClickbox projects them. */
public interface Model
{
	int getVerticesCount();

	float[] getVerticesX();

	float[] getVerticesY();

	float[] getVerticesZ();
}
