/*
 * Answers the clan opcodes from client.clanChannels and client.clanSettings, returning 1 for
 * 3800-3811 and 2 otherwise. The opcode decides which arguments come off the stacks before the
 * channel or settings entry is looked up by slot.
 */
package unnamed;

/**
 * Script opcodes 3800-3899: clan channels (client.clanChannels). Each pops the channel slot
 * first. 3800 pushes 1 when the player is in that channel, else 0; 3801 pushes its name;
 * 3802 its member count; 3803, 3804 and 3805 pop a member index and push that member's name,
 * rank and world; 3806 pushes the kick rank and 3807 the player's rank; 3808 pops a member
 * index and sends the member action for it; 3809 pops a name and pushes the index of the member
 * of that name, or -1.
 *
 * Clan settings (client.clanSettings, by the same slots): 3810 pops the slot and a key and
 * pushes that int setting (0 when unset); 3811 pops the slot and a member index and pushes that
 * member's name. Without settings in the slot they push 0 and "".
 */
public class ScriptOpRange3800 {
	static int execute(int opcode, CacheEntry script, boolean flag, int guard) {
		if (opcode < 3800 || opcode > 3811) {
			return 2;
		}
		if (opcode == 3809) {
			ClanChannelImpl channel = client.clanChannels[ScriptStack.popInt()];
			// findMember looks the name up, and indexOf turns that member into its position in
			// members.
			ScriptStack.pushInt(channel.members.indexOf(channel.findMember((String) ScriptStack.popObject())));
			return 1;
		}
		if (opcode >= 3810) {
			// Drops two ints at once: the slot, pushed first, sits at the lower index and the key
			// or member index above it.
			ScriptStack.intStackSize -= -2142649350;
			ClanData settings = client.clanSettings[ScriptStack.intStack[ScriptStack.intStackSize * -1023999147]];
			int value = ScriptStack.intStack[ScriptStack.intStackSize * -1023999147 + 1];
			if (opcode == 3810) {
				Object setting = settings == null ? null : settings.settings.get(value);
				// A setting that is missing or not an Integer reads as 0.
				ScriptStack.pushInt(setting instanceof Integer ? (Integer) setting : 0);
			} else {
				ScriptStack.pushObject(settings == null ? "" : new ClanMemberImpl(settings, value).getName());
			}
			return 1;
		}
		// Opcodes that need only a slot pop it here; the member opcodes leave slot 0 to be
		// overwritten below.
		int slot = opcode == 3800 || opcode == 3801 || opcode == 3802 || opcode == 3806 || opcode == 3807 ? ScriptStack.popInt() : 0;
		int member = 0;
		if (opcode >= 3803 && opcode <= 3805 || opcode == 3808) {
			ScriptStack.intStackSize -= -2142649350;
			// As in 3810, the slot was pushed before the member index.
			slot = ScriptStack.intStack[ScriptStack.intStackSize * -1023999147];
			member = ScriptStack.intStack[ScriptStack.intStackSize * -1023999147 + 1];
		}
		ClanChannelImpl channel = client.clanChannels[slot];
		switch (opcode) {
			case 3800:
				ScriptStack.pushInt(channel != null ? 1 : 0);
				break;
			case 3801:
				ScriptStack.pushObject(channel.clanName);
				break;
			case 3802:
				ScriptStack.pushInt(channel.size());
				break;
			case 3803:
				ScriptStack.pushObject(((ClanMember2) channel.members.get(member)).getName());
				break;
			case 3804:
				ScriptStack.pushInt(((ClanMember2) channel.members.get(member)).rank);
				break;
			case 3805:
				ScriptStack.pushInt(((ClanMember2) channel.members.get(member)).getWorld());
				break;
			case 3806:
				ScriptStack.pushInt(channel.kickRank);
				break;
			case 3807:
				ScriptStack.pushInt(channel.rank);
				break;
			default:
				// Only 3808 gets here, since 3809-3811 returned earlier; it passes the slot and
				// member index to sendComponentState.
				WidgetEntry.sendComponentState(slot, member, 0);
		}
		return 1;
	}
}
