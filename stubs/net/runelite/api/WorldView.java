// Stand-in for the outside API (net.runelite.api): only the members the client code implements or calls.
package net.runelite.api;

/** One loaded area of the world with its own scene; the top-level one has id -1. */
public interface WorldView
{
	int getId();
}
