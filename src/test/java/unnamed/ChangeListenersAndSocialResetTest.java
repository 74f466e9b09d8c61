/*
 * Checks that a change queues a component's listener script on the next interface pass, and that
 * the session reset clears the friends, ignore and clan state. Each test starts with one scripted
 * 100 by 100 component in a group of its own and an 8-bit code table. It changes a varbit, an
 * inventory or a social list, then calls pass(). pass() runs SceneLayer.processEntities over the
 * group, returns the first queued ClientScriptEvent's arguments and empties the queue, so each
 * call sees only events queued since the last one.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The change records the components' listeners read, and the social state a session reset clears. */
class ChangeListenersAndSocialResetTest {

	Widget2 widget;
	Widget2[] group;

	@BeforeEach
	void listening() {
		// Every byte gets an 8-bit code, so chat text in the packets is its plain bytes.
		byte[] lengths = new byte[256];
		Arrays.fill(lengths, (byte) 8);
		BufferStrings.setCodec(new HuffmanCodec(lengths));
		widget = new Widget2();
		widget.scripted = true;
		widget.width = 100 * -352773965;
		widget.height = 100 * -1251804327;
		group = new Widget2[] {widget};
	}

	/** One interface pass; the listener scripts it queued (their arguments), the queue emptied. */
	Object[] pass() {
		SceneLayer.processEntities(group, 0, 0, -1, -1, 0, 0, 765, 503, 0, 0, (byte) 8);
		// Only the head event is returned, and the rest are dropped, so a later pass returns null
		// unless a new change queues something.
		ClientScriptEvent event = (ClientScriptEvent) LinkedDeque.pollHead(client.scriptEvents);
		client.scriptEvents.clear();
		return event == null ? null : event.arguments;
	}

	@Test
	void aVarbitSetByAScriptFiresItsVarpsListener() {
		// Varbit 260: opcode 1 gives varp 60 with bits 0 to 3. DefinitionDecodingTest reads the
		// same layout for its varbit 2.
		ArrayUtil.archive = DefinitionDecodingTest.configs(Map.of(ArrayUtil.GROUP, Map.of(260, new byte[] {1, 0, 60, 0, 3, 0})));
		widget.onVarChange = new Object[] {61};
		widget.varTriggers = new int[] {60};
		pass();
		new ScriptRunnerTest.Asm().op(0, 3).op(19, 260).op(21).load(1001);
		ScriptRunnerTest.run(1001);
		assertEquals(3, BitFieldUtil.packedValues[60]);
		assertSame(widget.onVarChange, pass());
	}

	@Test
	void theInventoryStopPacketFiresTheInventoryListener() {
		widget.onInventoryChange = new Object[] {62};
		widget.inventoryTriggers = new int[] {60};
		ActorUpdateTest.dispatch(ServerPackets.UPDATE_INV_FULL, "", 0, 60, 0, 1, 0, 61, 5);
		pass();
		ActorUpdateTest.dispatch(ServerPackets.UPDATE_INV_STOP_TRANSMIT, "", 0, 60);
		assertSame(widget.onInventoryChange, pass());
	}

	@Test
	void friendsIgnoreAndClanPacketsFireTheirListenersOnTheNextPass() {
		widget.onFriendsUpdate = new Object[] {1};
		widget.onClanUpdate = new Object[] {2};
		pass();
		client.updateCycle += 482027813;
		ChatAndSocialPacketsTest.dispatch(ServerPackets.UPDATE_IGNORELIST, ChatAndSocialPacketsTest.s("Bob"));
		assertSame(widget.onFriendsUpdate, pass());
		// With no new change a second pass queues nothing, so each change runs the listener once.
		assertNull(pass());
		client.updateCycle += 482027813;
		ChatAndSocialPacketsTest.dispatch(ServerPackets.CLAN_SETTINGS_FULL, "00");
		assertSame(widget.onClanUpdate, pass());
	}

	@Test
	void theSessionResetClearsTheFriendsIgnoreAndClanState() {
		ChatAndSocialPacketsTest.dispatch(ServerPackets.FRIENDS_LIST, "00" + ChatAndSocialPacketsTest.s("Carol") + "00 0000 00 00 00");
		ChatAndSocialPacketsTest.dispatch(ServerPackets.UPDATE_IGNORELIST, ChatAndSocialPacketsTest.s("Bob"));
		ChatAndSocialPacketsTest.dispatch(ServerPackets.CLAN_CHANNEL_FULL, "00 02 0000000000000001 0000000000000000"
				+ ChatAndSocialPacketsTest.s("Clan") + "0000 00 00 0001" + ChatAndSocialPacketsTest.s("Alice") + "00 012d");
		ChatAndSocialPacketsTest.dispatch(ServerPackets.CLAN_SETTINGS_FULL, "00 0000000000000007 00000000" + ChatAndSocialPacketsTest.s("Clan")
				+ "0001" + ChatAndSocialPacketsTest.s("Alice") + "00 0001 00000001 00000005");
		// the session reset, which a logout's reset and a new login run
		LoginStage.begin();
		// Each of these was filled by the packets above, and after LoginStage.begin the friends
		// list has no entries and both clan slots are null.
		assertEquals(0, Social.instance.primaryList.entryCount());
		assertNull(client.clanChannels[0]);
		assertNull(client.clanSettings[0]);
		ChatAndSocialPacketsTest.dispatch(ServerPackets.MESSAGE_PRIVATE, ChatAndSocialPacketsTest.s("Bob") + ChatAndSocialPacketsTest.t("hi"));
		// Bob was on the ignore list before the reset, so a private line from him is no longer
		// marked as ignored.
		assertFalse(ChatAndSocialPacketsTest.newest(3).isKindAReady(2146226873));
	}
}
