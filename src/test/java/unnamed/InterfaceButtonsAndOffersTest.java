/*
 * Tests interface buttons, var and inventory listeners, a scrolling layer, design buttons, and
 * trade offer packets read back through client script ops. The helpers work as a chain: button
 * encodes component bytes, interfaces and load serve them from an in-memory archive, click builds
 * and chooses a menu entry, and sent takes the next queued packet. Setup swaps in test config
 * archives, adds a world view and resets the cipher and packet queue. Teardown restores the
 * archives and view so later tests see the earlier state. A click's packet is at the head of the
 * queue only because setup emptied it.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class InterfaceButtonsAndOffersTest {

	/**
	 * A rectangle (or layer) in the interface format, with the button part: its type, the
	 * conditions as (comparison type, value) pairs and the op table.
	 */
	static byte[] button(int type, int contentType, int buttonType, int[] comparisons, int[]... opTable) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		byte[] component = InterfaceMenuTest.component(type, 65535, 0);
		// Overwrites bytes 1 and 2 with contentType in big-endian order; component writes zero
		// there.
		component[1] = (byte) (contentType >> 8);
		component[2] = (byte) contentType;
		out.write(component);
		out.write(buttonType);
		// The count is of pairs, so comparisons alternates type and value; {1, 4} writes count 1,
		// type byte 1 and int 4.
		out.write(comparisons.length / 2);
		for (int i = 0; i < comparisons.length; i += 2) {
			out.write(comparisons[i]);
			out.writeInt(comparisons[i + 1]);
		}
		// One count byte, then each program as a short length and that many ints; {5, 60, 0}
		// writes 0, 3 and three ints.
		out.write(opTable.length);
		for (int[] program : opTable) {
			out.writeShort(program.length);
			for (int word : program) {
				out.writeInt(word);
			}
		}
		return bytes.toByteArray();
	}

	Archive2 configs;
	Archive2 kits;
	Actor2 view;
	Actor2 current;

	@BeforeEach
	void connected() {
		// Saved here and put back in stateBack.
		configs = SynchronisationClient.buffer;
		kits = ClanData.configArchive;
		client.menuOptionRules = new MenuOptionRules();
		client.menuState.clear();
		// the view the menu ops act in (taken away again after the test)
		current = client.worldViews.currentObject;
		view = FlagSnapshot.cursorSprite = SceneObjectRegistry.spawnCurrent(client.worldViews, 104, 104, 4);
		client.networkClient.cipher = new ScrambleState(new int[4]);
		client.networkClient.discardPackets();
		client.interfaceParents = new BucketHashTable(8);
		client.rootInterface = -1907545195;
		// the config archive: varp 60 of type 4, the sound effects volume (group 16), kits 0 and 3
		// of body part 0 (group 3)
		SynchronisationClient.buffer = ClanData.configArchive = DefinitionDecodingTest.configs(
				Map.of(16, Map.of(60, new byte[] {5, 0, 4, 0}), 3, Map.of(0, new byte[] {1, 0, 0}, 3, new byte[] {1, 0, 0})));
		WidgetLookup.cache.clear();
		// Varp 60 starts at 0, so a toggle must make it 1.
		BitFieldUtil.packedValues[60] = 0;
	}

	@AfterEach
	void stateBack() {
		SynchronisationClient.buffer = configs;
		ClanData.configArchive = kits;
		WidgetLookup.cache.clear();
		ObjectDefinition.cache.clear();
		// Removes the test's view and restores the earlier current one, so other tests do not act
		// in it.
		client.worldViews.removeObject(view, 0);
		client.worldViews.currentObject = current;
		client.scriptEvents.clear();
	}

	/** Interfaces by group, each an array of component files. */
	static void interfaces(Map<Integer, byte[][]> components) {
		// Only the map's groups load. getFileCount and takeFile read straight from the arrays, so
		// every component file is decoded from the test's bytes.
		Archive.tileGrid = new TileGrid2(new Archive2(false, false) {
			@Override
			void requestGroup(int group) {
			}

			@Override
			public int size(byte guard) {
				return 8;
			}

			@Override
			public boolean loadGroup(int group) {
				return components.containsKey(group);
			}

			@Override
			public int getFileCount(int group, int guard) {
				return components.get(group).length;
			}

			@Override
			byte[] takeFile(int group, int file) {
				return components.get(group)[file];
			}
		}, null, null, null, null);
	}

	/** Interface 5 of these components; the first one. */
	static Widget2 load(byte[]... components) {
		interfaces(Map.of(5, components));
		// The group is in the high 16 bits and the component index in the low, so 5 << 16 is the
		// first component of group 5.
		return Archive.tileGrid.getWidget(5 << 16, (byte) 0);
	}

	/** Adds the component's menu entries and chooses the top one, as a click on it does. */
	static void click(Widget2 widget) {
		client.menuState.clear();
		ScriptOpcodes.processEntityMenu(widget, 1027591305);
		// The top entry is the last one added, at count() - 1.
		ArrayCopy.copyPlayerState(client.menuState.count() - 1, (byte) -91);
		client.menuState.clear();
		RegionFilter.addRegion(AppletHolder.selectedSlot, 100, 50, 0);
	}

	/** The next packet sent, of this type; its payload. */
	static Buffer4 sent(ItemType type) {
		PooledObject packet = (PooledObject) client.networkClient.packetQueue.takeHead();
		assertSame(type, packet.type);
		Buffer4 payload = new Buffer4(packet.buffer.data);
		// The first byte is read and dropped so the returned buffer starts at the fields the tests
		// check.
		payload.readUnsignedByte(0);
		return payload;
	}

	@Test
	void toggleAndSelectButtonsSetTheirVarpAndConditionsCompareIt() throws IOException {
		// Button type 4 with op table {5, 60, 0}: one click flips varp 60 from 0 to 1 and queues
		// MENU_OP_WIDGET carrying the component id.
		Widget2 toggle = load(button(3, 0, 4, new int[0], new int[] {5, 60, 0}));
		click(toggle);
		assertEquals(1, BitFieldUtil.packedValues[60]);
		assertEquals(5 << 16, sent(ItemType.MENU_OP_WIDGET).readInt());

		// select: varp 60 = the first condition's value; the condition (equal) then holds
		Widget2 select = load(button(3, 0, 5, new int[] {1, 4}, new int[] {5, 60, 0}));
		// Before the click varp 60 is 0, so the equality with 4 fails.
		assertFalse(SoundEngine.checkConditions(select, -336178722));
		click(select);
		assertEquals(4, BitFieldUtil.packedValues[60]);
		assertTrue(SoundEngine.checkConditions(select, -336178722));
	}

	@Test
	void aVarpWithATypeAppliesItsSetting() {
		// varp 60 is the sound effects volume: values 0-4 are levels 127, 96, 64, 32, 0
		ActorUpdateTest.dispatch(ServerPackets.VARP_SMALL, "", 0, 60, 2);
		assertEquals(64, client.preferences.getSoundVolume(0));
		ActorUpdateTest.dispatch(ServerPackets.VARP_LARGE, "", 0, 60, 0, 0, 0, 0);
		assertEquals(127, client.preferences.getSoundVolume(0));
	}

	@Test
	void aServerPacketAndTheCloseButtonEachCloseASubInterface() throws IOException {
		Map<Integer, byte[][]> groups = new HashMap<>();
		groups.put(5, new byte[][] {InterfaceMenuTest.component(0, 65535, 0)});
		groups.put(6, new byte[][] {button(3, 0, 3, new int[0])});
		interfaces(groups);
		// Opens group 6 under component 5 << 16, so interfaceParents has an entry to remove.
		PacketWriter2.switchWorld(5 << 16, 6, 0, -598932649);
		ActorUpdateTest.dispatch(ServerPackets.IF_CLOSESUB, "", 0, 5, 0, 0);
		assertNull(BucketHashTable.lookupStatic(client.interfaceParents, 5 << 16));

		// Reopened so the close button starts from the same state the packet did.
		PacketWriter2.switchWorld(5 << 16, 6, 0, -598932649);
		click(Archive.tileGrid.getWidget(6 << 16, (byte) 0));
		assertNull(BucketHashTable.lookupStatic(client.interfaceParents, 5 << 16));
	}

	@Test
	void varAndInventoryChangesFireTheirListenersOnTheNextInterfacePass() {
		Widget2 status = new Widget2();
		status.scripted = true;
		status.width = 100 * -352773965;
		status.height = 100 * -1251804327;
		status.onVarChange = new Object[] {61};
		status.varTriggers = new int[] {60};
		status.onInventoryChange = new Object[] {62};
		status.inventoryTriggers = new int[] {93};
		Widget2[] group = {status};
		SceneLayer.processEntities(group, 0, 0, -1, -1, 0, 0, 765, 503, 0, 0, (byte) 8);
		// Drops whatever the first pass queued, so later polls see only events caused by the
		// changes below.
		client.scriptEvents.clear();

		// a var it does not listen to, then one it does (the VARP packet), a script's own change
		ActorUpdateTest.dispatch(ServerPackets.VARP_SMALL, "", 0, 59, 1);
		SceneLayer.processEntities(group, 0, 0, -1, -1, 0, 0, 765, 503, 0, 0, (byte) 8);
		// An unwatched varp queues nothing.
		assertNull(LinkedDeque.pollHead(client.scriptEvents));
		ActorUpdateTest.dispatch(ServerPackets.VARP_SMALL, "", 0, 60, 1);
		ActorUpdateTest.dispatch(ServerPackets.UPDATE_INV_FULL, "", 0, 93, 0, 1, 0, 61, 5);
		SceneLayer.processEntities(group, 0, 0, -1, -1, 0, 0, 765, 503, 0, 0, (byte) 8);
		ClientScriptEvent event = (ClientScriptEvent) LinkedDeque.pollHead(client.scriptEvents);
		assertSame(status.onVarChange, event.arguments);
		// Each event is unlinked so the next poll reaches the following one; the var event comes
		// before the inventory event.
		LinkedNode.unlinkNode(event);
		event = (ClientScriptEvent) LinkedDeque.pollHead(client.scriptEvents);
		assertSame(status.onInventoryChange, event.arguments);
		LinkedNode.unlinkNode(event);

		// Script 1001 changes varp 60 itself. The pass after it must queue onVarChange again, just
		// as a packet's change does.
		new ScriptRunnerTest.Asm().op(0, 2).op(2, 60).op(21).load(1001);
		ScriptRunnerTest.run(1001);
		SceneLayer.processEntities(group, 0, 0, -1, -1, 0, 0, 765, 503, 0, 0, (byte) 8);
		event = (ClientScriptEvent) LinkedDeque.pollHead(client.scriptEvents);
		assertSame(status.onVarChange, event.arguments);
	}

	@Test
	void designButtonsChangeTheLookTheLocalPlayerWearsAndAcceptSendsIt() throws IOException {
		ObjectDefinition.cache.clear();
		ObjectDefinition.loadCount = 4 * -1806846013;
		// Resets the look to all zeros before the design clicks.
		Caches.update(client.caches, new int[12], null, new int[5], 0, -1, (byte) 0);
		// Content type 301 steps kit slot 8 through body part 0's kits, 0 and 3. From 0 the first
		// click gives 3 + 256, and the second wraps back to 0 + 256.
		click(load(button(3, 301, 1, new int[0])));
		assertEquals(3 + 256, client.caches.sizes[8]);
		click(load(button(3, 301, 1, new int[0])));
		assertEquals(0 + 256, client.caches.sizes[8]);
		// colours go round: one back from the first is the last
		click(load(button(3, 314, 1, new int[0])));
		assertEquals(255, client.caches.extras[0]);
		// Design changes queue no packet; only the accept button sends one.
		assertNull(client.networkClient.packetQueue.takeHead());

		click(load(button(3, 326, 1, new int[0])));
		// its size (-1) calls for a length byte: body type, 7 kits, 5 colours
		assertEquals(38, sent(ItemType.SUBMIT).readUnsignedByte(0));
	}

	@Test
	void aLayerWithTallerContentScrollsWhileItsArrowIsHeld() {
		// not scripted: the walk visits it for its flags, and the client works its scrollbar
		Widget2 layer = new Widget2();
		// The content, at 120 high, is twice the layer's height of 60, so the layer can scroll.
		layer.width = 100 * -352773965;
		layer.height = 60 * -1251804327;
		layer.scrollHeight = 120 * 1091113097;
		layer.defaultFlags = 1 << 30;
		// the mouse held on the down arrow, right of the layer at its bottom
		GameState.mouseX = 108 * -967732257;
		GameState.mouseY = 52 * 535927167;
		GameState.mouseButton = 1 * -740160119;
		Widget2[] group = {layer};
		SceneLayer.processEntities(group, 0, 0, -1, -1, 0, 0, 765, 503, 0, 0, (byte) 8);
		// Two passes with the button held; the assertion expects 8 in total.
		SceneLayer.processEntities(group, 0, 0, -1, -1, 0, 0, 765, 503, 0, 0, (byte) 8);
		GameState.mouseButton = 0;
		assertEquals(8, layer.scrollY * 178093445);
	}

	/** Runs client script op 39xx on offer or history entry index; its int result. */
	static int readBack(int op, int index) {
		ScriptStack.intStack[0] = index;
		// The index goes in slot 0 and the size is set so the op pops it; its result is left in
		// slot 0.
		ScriptStack.intStackSize = -1071324675;
		ClientHelper.executeClientScriptOp(op, null, false, (byte) 1);
		return ScriptStack.intStack[0];
	}

	@Test
	void offerPacketsFillTheOffersAndTheHistoryThatScriptOpsRead() {
		// the login's reset makes the eight offers
		LoginStage.begin();
		// Fills offer slot 2 with item 60 and the ints 5, 10, 3 and 15, each read back by ops 3904
		// to 3908. Slot 0 stays empty, so its item reads 0.
		ActorUpdateTest.dispatch(ServerPackets.TRADE_OFFER, "", 2, 8 | 2, 0, 60, 0, 0, 0, 5, 0, 0, 0, 10, 0, 0, 0, 3, 0, 0, 0, 15);
		assertEquals(1, readBack(3903, 2));
		assertEquals(60, readBack(3904, 2));
		assertEquals(5, readBack(3905, 2));
		assertEquals(10, readBack(3906, 2));
		assertEquals(3, readBack(3907, 2));
		assertEquals(15, readBack(3908, 2));
		assertEquals(1, readBack(3911, 2));
		assertEquals(0, readBack(3904, 0));

		// One history entry: item 61, seller "Bob", and the ints 7 and 20 that ops 3925 and 3924
		// read back.
		ActorUpdateTest.dispatch(ServerPackets.TRADE_HISTORY, "", 0, 61, 1, 0, 1, 'B', 'o', 'b', 0, 0, 0, 1,
				0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 7, 0, 0, 0, 20);
		// Op 3919 takes no argument and pushes the entry count, so the stack starts empty.
		ScriptStack.intStackSize = 0;
		ClientHelper.executeClientScriptOp(3919, null, false, (byte) 1);
		assertEquals(1, ScriptStack.intStack[0]);
		assertEquals(61, readBack(3926, 0));
		assertEquals(7, readBack(3925, 0));
		assertEquals(20, readBack(3924, 0));
		assertEquals("Bob", SortItem.nameOf((SortItem) WorldState.tradeHistory.items.get(0), 0));
	}
}
