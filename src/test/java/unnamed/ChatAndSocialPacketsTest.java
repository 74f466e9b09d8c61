/*
 * Feeds hex-written server packets through ServerPackets.dispatch and runs script ops directly. It
 * checks chat lines, the ignore list, friend list sorting, clan settings and channel lookups, and
 * the packets that script ops send. dispatch parses the hex into a SceneDescriptor, s and t build
 * the string and chat-text encodings, and op pushes its arguments onto the script stacks before
 * running one opcode. newest returns the latest chat line of a type. The reset before each test
 * restores the 8-bit code table, a fresh Social and an empty int stack.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HexFormat;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ChatAndSocialPacketsTest {

	/** A name or other plain string as the packets carry it. */
	static String s(String text) {
		// The text's bytes in the default charset, then a 0 terminator, so s("Bob") is 426f6200.
		return HexFormat.of().formatHex(text.getBytes()) + "00";
	}

	/** Chat text: its length, then its huffman codes (one byte each in an 8-bit code table). */
	static String t(String text) {
		// The length takes two hex digits, so text must be under 256 characters; t("hi") is 02
		// followed by 6869.
		return String.format("%02x", text.length()) + HexFormat.of().formatHex(text.getBytes());
	}

	static void dispatch(int opcode, String hex) {
		byte[] bytes = HexFormat.of().parseHex(hex.replace(" ", ""));
		// The buffer is 8 bytes longer than the body, but only the body's length is passed as the
		// packet size.
		SceneDescriptor in = new SceneDescriptor(bytes.length + 8);
		System.arraycopy(bytes, 0, in.data, 0, bytes.length);
		ServerPackets.dispatch(opcode, in, bytes.length);
	}

	static int op(int opcode, Object... arguments) {
		for (Object argument : arguments) {
			if (argument instanceof Integer) {
				ScriptStack.pushInt((Integer) argument);
			} else {
				ScriptStack.pushObject(argument);
			}
		}
		// Integers go to the int stack and anything else to the object stack, in argument order.
		// Results stay on the stacks for the caller to pop.
		return ValueSet.dispatchByRange(opcode, null, false, 0);
	}

	static ChatMessage newest(int type) {
		return GroundItemCache.findGroupEntry(type, 0);
	}

	@BeforeEach
	void reset() {
		byte[] lengths = new byte[256];
		Arrays.fill(lengths, (byte) 8);
		BufferStrings.setCodec(new HuffmanCodec(lengths));
		Social.instance = new Social();
		ScriptStack.intStackSize = 0;
		AnimThreadFactory.counter = 0;
	}

	@Test
	void privateFriendsChatClanAndPublicChatArriveWithTheirTypes() {
		dispatch(ServerPackets.MESSAGE_PRIVATE, s("Bob") + t("hi there"));
		dispatch(ServerPackets.MESSAGE_FRIENDS_CHAT, s("Chan") + s("Carol") + t("in chan"));
		dispatch(ServerPackets.MESSAGE_CLAN, s("Clan") + s("Alice") + t("clan news"));
		// Private lines are read as type 3, friends chat as 9, clan as 41 and public chat as 2.
		assertEquals("Bob hi there", newest(3).name + " " + newest(3).value);
		assertEquals("Chan Carol in chan", newest(9).sender + " " + newest(9).name + " " + newest(9).value);
		assertEquals("Clan Alice clan news", newest(41).sender + " " + newest(41).name + " " + newest(41).value);

		// another player comes into view with its name and says something
		ActorUpdateTest.localPlayer(new Actor2(-1, 104, 104, 4, ChannelKind.FIRST));
		dispatch(ServerPackets.PLAYER_INFO, "ed99000038bfffe0 11" + "00".repeat(18) + s("Dave") + "03" + t("hello all"));
		assertEquals("Dave hello all", newest(2).name + " " + newest(2).value);
	}

	@Test
	void theIgnoreListMarksTheLinesOfIgnoredNamesAlsoThoseBeforeIt() {
		dispatch(ServerPackets.MESSAGE_PRIVATE, s("Bob") + t("one"));
		ChatMessage before = newest(3);
		assertFalse(before.isKindAReady(2146226873));

		// bob and Bob count as one name, so three names give two entries. Bob's earlier line
		// becomes marked, while the later line from Carol stays unmarked.
		dispatch(ServerPackets.UPDATE_IGNORELIST, s("bob") + s("Dave") + s("Bob"));
		assertEquals(2, Social.instance.secondaryList.entryCount());
		assertTrue(before.isKindAReady(2146226873));
		dispatch(ServerPackets.MESSAGE_PRIVATE, s("Carol") + t("two"));
		assertFalse(newest(3).isKindAReady(2146226873));
	}

	@Test
	void sortOpsChainTheListOrdersAndResetThem() {
		dispatch(ServerPackets.FRIENDS_LIST, "00" + s("Carol") + "00 0000 00 00 00" + "00" + s("Bob") + "00 0001 00 00 00 00 00000000 00"
				+ "00" + s("Alice") + "00 0000 00 00 00");
		// Going by the record layout in ChatTest.friend, Bob is on world 1 and Carol and Alice are
		// on world 0.
		op(3610);
		op(3614, 0);
		op(3611, 1);
		String names = "";
		for (int i = 0; i < 3; i++) {
			op(3607, i);
			names += ScriptStack.popObject() + " ";
		}
		// offline first, then by name
		assertEquals("Alice Carol Bob ", names);

		op(3610);
		op(3611, 0);
		op(3607, 0);
		assertEquals("Carol", ScriptStack.popObject());

		// the ignore list by the order its names came in, last first
		dispatch(ServerPackets.UPDATE_IGNORELIST, s("Bob") + s("Dave"));
		op(3622, 0);
		op(3608);
		op(3609, 0);
		assertEquals("Dave", ScriptStack.popObject());
		assertEquals(2, ScriptStack.popInt());
	}

	@Test
	void clanSettingsFullThenDeltaAndTheOpsReadThemBack() {
		dispatch(ServerPackets.CLAN_SETTINGS_FULL, "00 0000000000000007 00000000" + s("Clan") + "0001" + s("Alice") + "00 0001 00000001 00000005");
		op(3810, 0, 1);
		assertEquals(5, ScriptStack.popInt());
		String delta = "00 0000000000000007 00000000 08 00000001 00000009 01 ff" + s("Bob") + "02 0001 05 00";
		dispatch(ServerPackets.CLAN_SETTINGS_DELTA, delta);
		op(3810, 0, 1);
		assertEquals(9, ScriptStack.popInt());
		op(3811, 0, 1);
		assertEquals("Bob", ScriptStack.popObject());
		// The delta's rank change for member 1 lands in the settings' member ranks array, not only
		// in what op 3810 reads.
		assertEquals(5, client.clanSettings[0].getMemberRanks()[1]);
		// the same delta again is for an older revision
		assertThrows(RuntimeException.class, () -> dispatch(ServerPackets.CLAN_SETTINGS_DELTA, delta));

		// A full packet of a lone 0 byte replaces the earlier settings, so the same lookup now
		// gives 0.
		dispatch(ServerPackets.CLAN_SETTINGS_FULL, "00");
		op(3810, 0, 1);
		assertEquals(0, ScriptStack.popInt());
	}

	@Test
	void aClanMemberIsFoundByNameAndItsWorldReadAsStored() {
		dispatch(ServerPackets.CLAN_CHANNEL_FULL, "00 02 0000000000000001 0000000000000000" + s("Clan") + "0000 00 00 0002"
				+ s("Alice") + "00 012d" + s("Bob Smith") + "ff 012e");
		op(3809, 0, "bob_smith");
		int index = ScriptStack.popInt();
		// "bob_smith" finds "Bob Smith", so the search ignores case and treats the underscore as a
		// space. Index 1 is the second member in the packet.
		assertEquals(1, index);
		op(3805, 0, index);
		// The stored short 012e is 302, returned unchanged.
		assertEquals(302, ScriptStack.popInt());
		op(3809, 0, "Carol");
		assertEquals(-1, ScriptStack.popInt());
	}

	@Test
	void filterReportAndPrivateMessageOpsSendTheirPackets() {
		client.networkClient.cipher = new ScrambleState(new int[4]);
		assertSame(ItemType.FILTER_SETTINGS, sent(5001, 1, 0, 2).type);
		assertEquals("010002", body);
		op(5000);
		assertEquals(1, ScriptStack.popInt());

		assertSame(ItemType.PLAYER_REPORT, sent(5002, "Bob", 3, 1).type);
		assertEquals("06" + s("Bob") + "0201", body);

		assertSame(ItemType.PRIVATE_MESSAGE, sent(5009, "Bob", "hey").type);
		assertEquals("08" + s("Bob") + t("hey"), body);
	}

	static String body;

	static PooledObject sent(int opcode, Object... arguments) {
		// Packets queued earlier are dropped first, so takeHead returns the one this op sent.
		client.networkClient.discardPackets();
		op(opcode, arguments);
		PooledObject packet = (PooledObject) client.networkClient.packetQueue.takeHead();
		// Byte 0 of the buffer is left out, so body holds only the bytes after it.
		body = HexFormat.of().formatHex(packet.buffer.data, 1, packet.length * 940379717);
		return packet;
	}
}
