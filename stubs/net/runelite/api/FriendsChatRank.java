// Stand-in for the outside API (net.runelite.api): only the members the client code implements or calls.
package net.runelite.api;

/** Friends-chat ranks by the rank byte the server sends. */
public enum FriendsChatRank
{
	UNRANKED(-1),
	FRIEND(0),
	RECRUIT(1),
	CORPORAL(2),
	SERGEANT(3),
	LIEUTENANT(4),
	CAPTAIN(5),
	GENERAL(6),
	OWNER(7),
	JMOD(127);

	private final int value;

	FriendsChatRank(int value)
	{
		this.value = value;
	}

	/** The rank for a rank byte, or null for a byte that names no rank. */
	public static FriendsChatRank valueOf(int value)
	{
		for (FriendsChatRank rank : values())
		{
			if (rank.value == value)
			{
				return rank;
			}
		}
		return null;
	}
}
