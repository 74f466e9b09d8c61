/*
 * Exercises chat-side decoding and upkeep: Huffman-compressed messages, the colour-code parsers,
 * friend-list ordering and login notices, clan settings deltas, and the chat listener on interface
 * components. Tests set static client state, such as the current world and the script event queue,
 * directly before they act. The helpers build packets with Buffer4's writers in the field order
 * the readers consume, then rewind the buffer and hand it over.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Nameable;
import org.junit.jupiter.api.Test;

class ChatTest {

	static int index(Buffer4 buffer) {
		return buffer.position * -1275301079;
	}

	static HuffmanCodec codec() {
		// a prefix code with a few short codes and 9 bits for every other byte
		byte[] lengths = new byte[256];
		java.util.Arrays.fill(lengths, (byte) 9);
		lengths[' '] = 2;
		lengths['e'] = 3;
		lengths['t'] = 4;
		// Short codes for space, 'e' and 't' let a sentence full of them compress to fewer bits
		// than a byte per character.
		return new HuffmanCodec(lengths);
	}

	@Test
	void compressedTextRoundTripsAndBadTextReadsAsTheFallbackWord() {
		BufferStrings.setCodec(codec());
		Buffer4 buffer = new Buffer4(new byte[100]);
		// Writes the compressed message; the check below shows it takes fewer bytes than a
		// one-byte length plus one byte per character.
		NodeOrderComparator.writeCp1252(buffer, "Meet the tree at 3!", (byte) 0);
		int written = index(buffer);
		assertTrue(written < 1 + "Meet the tree at 3!".length());
		// Rewinding lets readString decode from the start, and it must stop at the same offset the
		// writer reached.
		buffer.position = 0;
		assertEquals("Meet the tree at 3!", BufferStrings.readString(buffer));
		assertEquals(written, index(buffer));

		// an empty message is an empty string
		Buffer4 empty = new Buffer4(new byte[4]);
		NodeOrderComparator.writeCp1252(empty, "", (byte) 0);
		empty.position = 0;
		assertEquals("", BufferStrings.readString(empty));

		// text cut off by the end of the packet reads as the fallback word
		Buffer4 cut = new Buffer4(new byte[] { 20, 0x40 });
		// The single byte after the leading 20 cannot hold the text that 20 announces, so decoding
		// runs off the end of the packet.
		assertEquals("Cabbage", BufferStrings.readString(cut));
	}

	/**
	 * Writes one friend record in the order readFriendList reads it; the world-specific string,
	 * byte and int are present only when world is above 0, the online case.
	 */
	static void friend(Buffer4 p, String name, int world) {
		p.writeByte(0, (byte) 0);
		Buffer4.writeString(p, name, 0);
		Buffer4.writeString(p, "", 0);
		p.writeShort(world, (byte) 0);
		p.writeByte(0, (byte) 0);
		p.writeByte(0, (byte) 0);
		if (world > 0) {
			Buffer4.writeString(p, "", 0);
			p.writeByte(0, (byte) 0);
			p.writeInt(0, (byte) 0);
		}
		Buffer4.writeString(p, "", 0);
	}

	/**
	 * records alternates names and worlds; the end offset tells the reader where the records stop.
	 */
	static void read(FriendList list, Object... records) {
		Buffer4 p = new Buffer4(new byte[200]);
		for (int i = 0; i < records.length; i += 2) {
			friend(p, (String) records[i], (Integer) records[i + 1]);
		}
		int end = index(p);
		p.position = 0;
		list.readFriendList(p, end);
	}

	static List<String> names(FriendList list) {
		List<String> names = new ArrayList<>();
		for (Nameable member : list.getMembers()) {
			names.add(member.getName());
		}
		return names;
	}

	/**
	 * Walks the pending login notices from the head and formats each one as name@world.
	 */
	static List<String> notices(FriendList list) {
		List<String> notices = new ArrayList<>();
		for (PendingLoginEntry e = (PendingLoginEntry) NodeDeque.pollHead(list.pendingLogins); e != null; e = (PendingLoginEntry) list.pendingLogins.nextNode()) {
			notices.add(e.getName() + "@" + e.getWorld());
		}
		return notices;
	}

	@Test
	void everyColourCodeParserReadsTheCodesUpToTheColon() {
		// The prefix is followed by 1, a and z, which every parser maps to 1, 10 and 35 as base-36
		// digits, stopping at the colon.
		String text = MessagePrefixes.PREFIX_HEX + "1az:rest";
		byte[] codes = {1, 10, 35};
		assertArrayEquals(codes, MessageCodec.parseAlnumCode(text));
		assertArrayEquals(codes, MessageCodec.parseHexCode(text));
		assertArrayEquals(codes, MessageCodec.parseDigitCode(text));
		assertArrayEquals(codes, MessageCodec.parseSymbolCode(text));
	}

	@Test
	void theFallbackOrderSortsFriendsOnThisWorldByName() {
		client.currentWorld = 301 * -986955245;
		FriendChatMemberEntry alice = new FriendChatMemberEntry();
		FriendChatMemberEntry bob = new FriendChatMemberEntry();
		alice.primaryKey = new NameKey("alice", Locale2.standard);
		bob.primaryKey = new NameKey("bob", Locale2.standard);
		alice.world = bob.world = 301 * 1241614871;
		SortKeyComparator order = new SortKeyComparator(true);
		// Both friends are on the current world, so alice sorts before bob by name, and comparing
		// by key gives the same result as the fallback.
		assertTrue(order.compareByFallback(alice, bob) < 0);
		assertEquals(order.compareByKey(alice, bob, -1725306701), order.compareByFallback(alice, bob));
	}

	@Test
	void friendListUpdatesSortAndQueueWorldChanges() {
		client.currentWorld = 301 * -986955245;
		FriendList list = new FriendList(Locale2.standard);
		// Alice is offline (world 0), Bob is on 302, and Carol is on the player's own world, 301.
		read(list, "Alice", 0, "Bob", 302, "Carol", 301);
		// the player's own world first, then online friends, then offline ones
		assertEquals(List.of("Carol", "Bob", "Alice"), names(list));
		// The first load queues no notices.
		assertEquals(List.of(), notices(list));
		// The lookup uses lower-case "carol" yet still finds Carol.
		assertTrue(list.hasFriend(new NameKey("carol", Locale2.standard), true));

		// The update for "alice" on 302 matches Alice by name key and takes the new spelling; she
		// moves among the online friends, after Bob on the same world, and one login notice is
		// queued.
		read(list, "alice", 302);
		assertEquals(List.of("Carol", "Bob", "alice"), names(list));
		assertEquals(List.of("alice@302"), notices(list));

		// logging out again before the notice is shown cancels it
		read(list, "Alice", 0);
		assertEquals(List.of(), notices(list));
		assertEquals(List.of("Carol", "Bob", "Alice"), names(list));

		// a record whose name has nothing in it stops the packet
		assertThrows(RuntimeException.class, () -> read(list, " ", 5));
	}

	@Test
	void clanSettingsDeltaAppliesInOrderOnceToItsClan() {
		Buffer4 p = new Buffer4(new byte[100]);
		// The header gives the clan id the delta targets (77) and the revision it must find (0, a
		// new clan's).
		p.writeLong(77L);
		p.writeInt(0, (byte) 0);
		p.writeByte(1, (byte) 0);           // a member joins
		p.writeByte(255, (byte) 0);
		Buffer4.writeString(p, "Alice", 0);
		p.writeByte(1, (byte) 0);
		p.writeByte(255, (byte) 0);
		Buffer4.writeString(p, "Bob", 0);
		p.writeByte(2, (byte) 0);           // Bob's rank
		p.writeShort(1, (byte) 0);
		p.writeByte(5, (byte) 0);
		p.writeByte(7, (byte) 0);           // bits 4-7 of Alice's extra word
		p.writeShort(0, (byte) 0);
		p.writeInt(3, (byte) 0);
		p.writeByte(4, (byte) 0);
		p.writeByte(7, (byte) 0);
		p.writeByte(12, (byte) 0);          // the clan's name
		Buffer4.writeString(p, "Clan", 0);
		p.writeInt(0, (byte) 0);
		p.writeByte(0, (byte) 0);
		p.position = 0;
		ActionList delta = new ActionList(p);

		ClanData other = new ClanData(78L);
		// Clan 78 does not match id 77, so running the delta throws and leaves that clan with no
		// members.
		assertThrows(RuntimeException.class, () -> delta.runEffects(other, 0));
		assertEquals(0, other.memberCount);

		ClanData clan = new ClanData(77L);
		// The ops apply in the order written: two joins, Bob's rank, Alice's bits and the name,
		// and the revision moves to 1.
		delta.runEffects(clan, 0);
		assertEquals(2, clan.memberCount);
		assertEquals("Bob", new ClanMemberImpl(clan, 1).getName());
		assertEquals(5, clan.getMemberRanks()[1]);
		// Reads bits 4 to 7 of member 0's word and gets back the 3 that was written.
		assertEquals(3, ComponentCanvas.readPackedBits(clan, 0, 4, 7));
		assertEquals("Clan", clan.text);
		assertEquals(1, clan.revision * 620751083);

		// the same delta again is one revision behind
		assertThrows(RuntimeException.class, () -> delta.runEffects(clan, 0));
		assertEquals(2, clan.memberCount);
	}

	@Test
	void aNewChatLineFiresTheChatListenerOnTheNextInterfacePassOnly() {
		Widget2 box = new Widget2();
		box.scripted = true;
		box.width = 100 * -352773965;
		box.height = 100 * -1251804327;
		box.onChatUpdate = new Object[] {1};
		Widget2[] group = {box};
		// A first pass with no new chat line; the events it queues are cleared so that only later
		// events count.
		SceneLayer.processEntities(group, 0, 0, -1, -1, 0, 0, 765, 503, 0, 0, (byte) 8);
		client.scriptEvents.clear();
		// the loop counts the pass (client.gameCycle), then a chat line comes in
		client.updateCycle += 482027813;
		// A chat line arrives after the pass count has been advanced.
		GroundItemCache.addItem(0, "", "hello", null);
		SceneLayer.processEntities(group, 0, 0, -1, -1, 0, 0, 765, 503, 0, 0, (byte) 8);
		// Two passes run, but the checks below find exactly one event, so only the first pass
		// after the chat line fires the listener.
		SceneLayer.processEntities(group, 0, 0, -1, -1, 0, 0, 765, 503, 0, 0, (byte) 8);

		ClientScriptEvent event = (ClientScriptEvent) LinkedDeque.pollHead(client.scriptEvents);
		assertEquals(box.onChatUpdate, event.arguments);
		// Unlinking the event makes the following poll show that the queue is empty.
		LinkedNode.unlinkNode(event);
		assertEquals(null, LinkedDeque.pollHead(client.scriptEvents));
	}
}
