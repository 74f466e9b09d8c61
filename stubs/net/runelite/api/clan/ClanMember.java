// Stand-in for the outside API (net.runelite.api): only the members the client code implements or calls.
package net.runelite.api.clan;

import java.time.LocalDate;

/** A member of a clan's settings list. */
public interface ClanMember
{
	String getName();

	ClanRank getRank();

	LocalDate getJoinDate();
}
