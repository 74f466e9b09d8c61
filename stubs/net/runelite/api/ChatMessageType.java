// Stand-in for the outside API (net.runelite.api): only the members the client code implements or calls.
package net.runelite.api;

/**
 * Chat message types by the game's type id. The group chat variants have no id of their own: a
 * clan chat or clan message whose text starts with "|" is reported as one of them.
 */
public enum ChatMessageType
{
	CLAN_CHAT(41),
	CLAN_MESSAGE(44),
	CLAN_GIM_CHAT(-1),
	CLAN_GIM_MESSAGE(-1),
	/** Any type id not listed here. */
	UNKNOWN(-1);

	private final int type;

	ChatMessageType(int type)
	{
		this.type = type;
	}

	/**
	 * Only ids 41 and 44 resolve to a named type in this stub; RuneLite's enum names many more
	 * ids, which here give UNKNOWN.
	 */
	public static ChatMessageType of(int type)
	{
		for (ChatMessageType value : values())
		{
			if (value.type >= 0 && value.type == type)
			{
				return value;
			}
		}
		return UNKNOWN;
	}
}
