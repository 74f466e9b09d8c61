// Stand-in for the outside API (net.runelite.api): only the members the client code implements or calls.
package net.runelite.api.clan;

import net.runelite.api.Nameable;

/** A member present in a clan channel, ordered by name. */
public interface ClanChannelMember extends Nameable, Comparable<Nameable>
{
	String getPrevName();

	ClanRank getRank();

	int getWorld();
}
