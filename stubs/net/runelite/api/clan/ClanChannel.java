// Stand-in for the outside API (net.runelite.api): only the members the client code implements or calls.
package net.runelite.api.clan;

import java.util.List;

public interface ClanChannel
{
	String getName();

	List getMembers();

	ClanChannelMember findMember(String name);
}
