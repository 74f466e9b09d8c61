// Stand-in for the outside API (net.runelite.api): an event the client posts through its callbacks.
package net.runelite.api.events;

import net.runelite.api.FriendsChatMember;

/** A member joined the friends chat. */
public final class FriendsChatMemberJoined
{
	private final FriendsChatMember member;

	public FriendsChatMemberJoined(FriendsChatMember member)
	{
		this.member = member;
	}

	public FriendsChatMember getMember()
	{
		return member;
	}
}
