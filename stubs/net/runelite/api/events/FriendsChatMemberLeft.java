// Stand-in for the outside API (net.runelite.api): an event the client posts through its callbacks.
package net.runelite.api.events;

import net.runelite.api.FriendsChatMember;

/** A member left the friends chat. */
public final class FriendsChatMemberLeft
{
	private final FriendsChatMember member;

	public FriendsChatMemberLeft(FriendsChatMember member)
	{
		this.member = member;
	}

	public FriendsChatMember getMember()
	{
		return member;
	}
}
