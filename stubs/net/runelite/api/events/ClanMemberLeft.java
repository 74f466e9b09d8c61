// Stand-in for the outside API (net.runelite.api): an event the client posts through its callbacks.
package net.runelite.api.events;

import net.runelite.api.clan.ClanChannel;
import net.runelite.api.clan.ClanChannelMember;

/** A member left a clan channel. */
public final class ClanMemberLeft
{
	private final ClanChannel clanChannel;
	private final ClanChannelMember clanMember;

	public ClanMemberLeft(ClanChannel clanChannel, ClanChannelMember clanMember)
	{
		this.clanChannel = clanChannel;
		this.clanMember = clanMember;
	}

	public ClanChannel getClanChannel()
	{
		return clanChannel;
	}

	public ClanChannelMember getClanMember()
	{
		return clanMember;
	}
}
