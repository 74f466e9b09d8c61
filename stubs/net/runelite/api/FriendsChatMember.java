// Stand-in for the outside API (net.runelite.api): only the members the client code implements or calls.
package net.runelite.api;

/** A friends-chat member, as carried by the join and leave events. */
public interface FriendsChatMember
{
}
