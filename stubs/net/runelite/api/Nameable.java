// Stand-in for the outside API (net.runelite.api): only the members the client code implements or calls.
package net.runelite.api;

/** A user known by name: friends, ignores, chat and clan members. */
public interface Nameable
{
	String getName();
}
