// Stand-in for the outside API (net.runelite.api): only the members the client code implements or calls.
package net.runelite.api;

/** A friend-list entry; the client code neither calls nor implements members of it here. */
public interface Friend
{
}
