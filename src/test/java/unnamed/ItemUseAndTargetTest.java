/*
 * Tests that choosing a component's target op or an item's Use option turns the npc's top menu
 * entry into an "op -> npc" entry, and that choosing that entry sends the matching packet and ends
 * the selection. The setup builds interface 5, item 60's definition, the local player and one npc
 * at index 3, then clears the menu rules and the outgoing packet queue. The helpers depend on each
 * other: chooseTop acts on whatever menu is current, guideTop rebuilds the menu for the npc alone,
 * and sent discards queued packets, chooses the top entry and returns that packet's body.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Use on an item and a component's target op: the selection, its menu entries and packets. */
class ItemUseAndTargetTest {

	/**
	 * The npc read back from slot 3 of the view's npc table after the NPC_INFO packet in the
	 * setup.
	 */
	ActorEntity guide;

	@BeforeEach
	void world() throws Exception {
		// interface 5: a layer, an item with the option Use (flag bit 1) and a component with a
		// target op on npcs (mask 2, flag bits 11-16)
		Archive.tileGrid = new TileGrid2(new InterfaceMenuTest.Interfaces(InterfaceMenuTest.component(0, 65535, 0),
				InterfaceMenuTest.component(3, 0, 1 << 1, "", "Use"), InterfaceMenuTest.component(3, 0, 2 << 11)), null, null, null, null);
		// Group 10, file 60 is the item the script-created child in the Use test refers to, and it
		// supplies the name shown in that test's entries.
		DefinitionsContentAndLinksTest.configs(Map.of(10, Map.of(60, new byte[] {2, 'O', 'r', 'e', 0, 0})));
		// A current view with a local player must exist before the NPC_INFO packet below is
		// dispatched and before entries for the npc are built.
		ActorUpdateTest.localPlayer(SceneObjectRegistry.spawnCurrent(client.worldViews, 104, 104, 4));
		Callback2 definition = new Callback2();
		definition.name = "Guide";
		// Cached under id 100, which the info packet below names, so the npc's entries show the
		// name Guide.
		Callback2.cache.put(definition, 100);
		// The npc index list starts empty, so after the packet it holds only this npc.
		client.npcIndexList.count = 0;
		// In binary, 000000000000011 is 3, the npc's index, and 00000001100100 is 100, the
		// definition cached above.
		ActorUpdateTest.dispatch(ServerPackets.NPC_INFO, "00000000 000000000000011 00010 11111 00000001100100 0");
		guide = (ActorEntity) FlagSnapshot.cursorSprite.npcs.get(3);
		client.menuOptionRules = new MenuOptionRules();
		client.networkClient.cipher = new ScrambleState(new int[4]);
		// Packets queued during setup are dropped, so each test sees only the packets its own
		// choices send.
		client.networkClient.discardPackets();
	}

	/** Chooses the menu's top entry (a menu begins with Cancel), as a left click does. */
	static void chooseTop() {
		// The top entry is at count() - 1 because entries are added after the Cancel at index 0.
		ArrayCopy.copyPlayerState(client.menuState.count() - 1, (byte) -91);
		client.menuState.clear();
		RegionFilter.addRegion(AppletHolder.selectedSlot, 0, 0, 0);
	}

	/** The npc's top entry (option and target) in a menu built anew. */
	String guideTop() {
		// The menu is reset first, so the last entry belongs to the npc and not to an earlier
		// menu.
		ComponentCache.resetClientState((byte) 0);
		ObjectDefinition.addActorOptions(guide, 3, 0, 0, -1, 0);
		return client.menuState.options[client.menuState.count() - 1] + " " + client.menuState.targets[client.menuState.count() - 1];
	}

	/** The packet the top entry's choice sends, past its opcode. */
	static Buffer4 sent(ItemType type) {
		// Anything already queued is dropped, so the buffer returned belongs to this choice.
		client.networkClient.discardPackets();
		chooseTop();
		return InterfaceButtonsAndOffersTest.sent(type);
	}

	@Test
	void aTargetOpSelectsTheComponentForTheTargetEntriesAndTheirPackets() {
		// 5 << 16 | 2 packs interface 5 and child 2 into one id: 327680 + 2 = 327682, the
		// component with the npc target op.
		Widget2 cast = Archive.tileGrid.getWidget(5 << 16 | 2, (byte) 0);
		cast.buttonType = 2 * 587522681;
		cast.text = "Cast";
		cast.name = "Wind";
		// Item 7 set here comes back as the packet's second short.
		cast.itemId = 7 * 601074205;
		ComponentCache.resetClientState((byte) 0);
		// The component's entries go into a freshly reset menu, and choosing the top one (the Cast
		// op) starts the target selection.
		ScriptOpcodes.processEntityMenu(cast, 1027591305);
		chooseTop();

		// The component's name is coloured ff00, and the npc's name follows the arrow.
		assertEquals("Cast <col=ff00>Wind<col=ffffff> -> <col=ffff00>Guide", guideTop());
		// op 8: the component, its item (the flags' field), its child, the setting flag, the npc
		Buffer4 body = sent(ItemType.MENU_OP_8);
		assertEquals(2, body.readUnsignedShort(0));
		assertEquals(7, body.readUnsignedShort(0));
		assertEquals(65535, body.readUnsignedShort(0));
		body.readUnsignedByte(0);
		// 3 is the npc's index from the setup's info packet.
		assertEquals(3, body.readUnsignedShort(0));
		// Sending the packet ended the selection, so the npc's top entry is back to Examine.
		assertEquals("Examine <col=ffff00>Guide", guideTop());
	}

	@Test
	void useOnAnItemSelectsItForTheUseEntriesAndTheirPacketsUntilAClickOrCancel() {
		// the layer's child 1, created by a script with item 60, option Use, its name and an
		// option script (which shows the option without a flag bit)
		new ScriptRunnerTest.Asm().op(21).load(901);
		DefinitionsContentAndLinksTest.run(new ScriptRunnerTest.Asm().op(0, 5 << 16).op(0, 5).op(0, 1).op(100, 0)
				.op(0, 60).op(0, 1).op(1205, 0).str("Use").op(0, 1).op(1300, 0).str("Ore").op(1301, 0)
				.op(0, 901).str("i").op(1425, 0).op(21));
		// The child that the script created in slot 1. The same slot comes back as the last short
		// of op 7.
		Widget2 ore = Archive.tileGrid.getWidget(5 << 16, (byte) 0).children[1];
		ComponentCache.resetClientState((byte) 0);
		ScriptOpcodes.processEntityMenu(ore, 1027591305);
		// The option script shows Use even without a flag bit, so the entry's target is the item's
		// name.
		assertEquals("Ore", client.menuState.targets[client.menuState.count() - 1]);
		chooseTop();

		// In a Use entry the item's name is coloured ff9040, where a component's name in a target
		// op is coloured ff00.
		assertEquals("Use <col=ff9040>Ore<col=ffffff> -> <col=ffff00>Guide", guideTop());
		// op 7: the item's id, the setting flag, its component, the npc, its slot (child 1)
		Buffer4 body = sent(ItemType.MENU_OP_7);
		assertEquals(60, body.readUnsignedShort(0));
		body.readUnsignedByte(0);
		// 5 << 16 is 327680, the id of the layer the item child sits in.
		assertEquals(5 << 16, body.readInt());
		assertEquals(3, body.readUnsignedShort(0));
		assertEquals(1, body.readUnsignedShort(0));
		assertEquals("Examine <col=ffff00>Guide", guideTop());

		// Use again, then Cancel
		ComponentCache.resetClientState((byte) 0);
		ScriptOpcodes.processEntityMenu(ore, 1027591305);
		chooseTop();
		ComponentCache.resetClientState((byte) 0);
		// After the reset the menu holds only Cancel, so the top entry is Cancel, and choosing it
		// drops the Use selection.
		chooseTop();
		assertEquals("Examine <col=ffff00>Guide", guideTop());
	}
}
