// Stand-in for the outside API (net.runelite.api): only the members the client code implements or calls.
package net.runelite.api;

/** A position on the canvas, in pixels. */
public final class Point
{
	private final int x;
	private final int y;

	/**
	 * Unlike RuneLite's Point, there is no value equals or hashCode here, so equality is identity.
	 */
	public Point(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}
}
