// Stand-in for the outside API (net.runelite.api): only the members the client code implements or calls.
package net.runelite.api;

public interface FriendContainer
{
	Deque getPendingLogins();
}
