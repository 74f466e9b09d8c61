// Stand-in for the outside API (net.runelite.api): only the members the client code implements or calls.
package net.runelite.api.clan;

/** A clan rank by its rank number; equal numbers are equal ranks. */
public final class ClanRank
{
	private final int rank;

	public ClanRank(int rank)
	{
		this.rank = rank;
	}

	public int getRank()
	{
		return rank;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof ClanRank && ((ClanRank) o).rank == rank;
	}

	@Override
	public int hashCode()
	{
		return rank;
	}

	@Override
	public String toString()
	{
		return "ClanRank(rank=" + rank + ")";
	}
}
