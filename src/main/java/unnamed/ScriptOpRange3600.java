package unnamed;

/**
 * Script opcodes 3600-3699: the friends chat channel the player is in (ParamUtils.cache).
 * 3600 pushes its member count, or -1 outside a channel; 3601 its name and 3602 its owner's
 * ("" outside); 3603 its kick rank and 3604 the player's rank (0 outside); 3605 pops a member
 * index and pushes that member's name.
 */
public class ScriptOpRange3600 {
	static int execute(int opcode, CacheEntry script, boolean flag, int guard) {
		FriendsChatManagerImpl channel = ParamUtils.cache;
		switch (opcode) {
			case 3600:
				ScriptStack.pushInt(channel == null ? -1 : channel.entryCount());
				return 1;
			case 3601:
				ScriptStack.pushObject(channel == null || channel.name == null ? "" : channel.name);
				return 1;
			case 3602:
				ScriptStack.pushObject(channel == null || channel.owner == null ? "" : channel.owner);
				return 1;
			case 3603:
				ScriptStack.pushInt(channel == null ? 0 : channel.kickRank);
				return 1;
			case 3604:
				ScriptStack.pushInt(channel == null ? 0 : channel.getRankValue());
				return 1;
			case 3605:
				ScriptStack.pushObject(NameKey.sourceOf(channel.getIndexed(ScriptStack.popInt()).getNameKey(0), 0));
				return 1;
			default:
				return 2;
		}
	}
}
