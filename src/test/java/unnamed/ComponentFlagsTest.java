/*
 * Checks three things: how script ops that give a component an item set its quantity mode while
 * leaving its event flags alone, how that mode picks the item icon drawn, and how the server's
 * flags for a component's slots change its menu options until its interface closes. give assembles
 * a small script that pushes item 60, a quantity and the component id before the op, and runs it.
 * options builds the component's menu and lists its entries, last stored first.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A component's quantity mode, its event flags and the server's flags for its slots. */
class ComponentFlagsTest {

	@BeforeEach
	void items() throws Exception {
		// Item 60 in config group 10 has opcode 2 and the name Ore.
		DefinitionsContentAndLinksTest.configs(Map.of(10, Map.of(60, new byte[] {2, 'O', 'r', 'e', 0, 0})));
		client.flagTable = new BucketHashTable(512);
		client.menuOptionRules = new MenuOptionRules();
	}

	/** Runs client script op (a 2xxx op: on the component given last) giving item 60 x quantity. */
	static void give(int op, int quantity, int component) {
		DefinitionsContentAndLinksTest.run(new ScriptRunnerTest.Asm().op(0, 60).op(0, quantity).op(0, component).op(op).op(21));
	}

	/** The options of the component's menu. */
	static List<String> options(Widget2 widget) {
		client.menuState.clear();
		ScriptOpcodes.processEntityMenu(widget, 1027591305);
		List<String> options = new ArrayList<>();
		// The menu state is walked from its last entry back, so the list reverses the stored
		// order.
		for (int i = client.menuState.count() - 1; i >= 0; i--) {
			options.add(client.menuState.options[i]);
		}
		return options;
	}

	@Test
	void opsGivingAComponentItsItemSetItsQuantityModeAndLeaveItsEventFlags() {
		// option 1 (flag bit 1) and a target mask on npcs (flag bits 11-16)
		Archive.tileGrid = new TileGrid2(new InterfaceMenuTest.Interfaces(InterfaceMenuTest.component(3, 65535, 1 << 1 | 2 << 11, "", "Use")), null, null, null, null);
		Widget2 ore = Archive.tileGrid.getWidget(5 << 16, (byte) 0);
		int[][] modes = {{2200, 2}, {2212, 1}, {2205, 0}};
		for (int[] mode : modes) {
			give(mode[0], 1, 5 << 16);
			// After every op both flag readers still give the format's flags, so giving an item
			// changes only the mode.
			assertEquals(mode[1], ore.flags * -1033802861);
			assertEquals(1 << 1 | 2 << 11, TrigMath.computeActorFlags(ore, 1213224984));
			assertEquals(1 << 1 | 2 << 11, SortComparator.lookupEntry(ore, 1390735869));
		}
	}

	@Test
	void anItemComponentShowsItsCountAsItsQuantityModeSays() throws IOException {
		// item 60 x7 given by the format; its icons without (blue) and with (green) the count
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.write(new byte[] {5, 0, 0, 0, 0, 0, 0, 0, 36, 0, 32, 0, 0, 0, 0, -1, -1, 0});
		out.writeInt(0);
		out.writeInt(-1);
		out.writeInt(60);
		out.writeInt(7);
		out.write(new byte[11]);
		Archive.tileGrid = new TileGrid2(new InterfaceMenuTest.Interfaces(bytes.toByteArray()), null, null, null, null);
		ObjectDefinition2.iconCache = new Cache(200);
		for (int mode = 0; mode < 2; mode++) {
			Canvas2 icon = new Canvas2(36, 32);
			Arrays.fill(icon.pixels, mode == 0 ? 0x0000ff : 0x00ff00);
			// Each icon is cached under the key that drawing item 60 x7 looks up in that mode, so
			// the colour of pixel 0 shows which mode drew it.
			ObjectDefinition2.iconCache.put(icon, (0x302020L << 42) + ((long) mode << 40) + (1L << 38) + (7L << 16) + 60);
		}

		// Before any op, the mode from the format draws the icon with the count (green).
		assertEquals(0x00ff00, ModelComponentsAndDesignTest.draw()[0]);
		give(2205, 7, 5 << 16);
		assertEquals(0x0000ff, ModelComponentsAndDesignTest.draw()[0]);
		// mode 2: the count when above one
		give(2200, 7, 5 << 16);
		assertEquals(0x00ff00, ModelComponentsAndDesignTest.draw()[0]);
	}

	@Test
	void theServersFlagsForASlotGiveItsOptionsUntilItsInterfaceCloses() {
		InterfaceButtonsAndOffersTest.interfaces(Map.of(5, new byte[][] {InterfaceMenuTest.component(0, 65535, 0)}, 6,
				new byte[][] {InterfaceMenuTest.component(0, 65535, 0), InterfaceMenuTest.component(3, 0, 1 << 1, "", "Use", "Drop")}));
		// Interface 6 is opened under component 5 << 16, and closing that sub-interface later
		// drops the flags the server set on it.
		PacketWriter2.switchWorld(5 << 16, 6, 0, -598932649);
		assertEquals(List.of("Use"), options(Archive.tileGrid.getWidget(6 << 16 | 1, (byte) 0)));

		// component 6 << 16 | 1, slots -1 to -1 (the component itself), option 2
		ActorUpdateTest.dispatch(ServerPackets.IF_SETEVENTS, "", 0, 6, 0, 1, 255, 255, 255, 255, 0, 0, 0, 1 << 2);
		assertEquals(List.of("Drop"), options(Archive.tileGrid.getWidget(6 << 16 | 1, (byte) 0)));
		ActorUpdateTest.dispatch(ServerPackets.IF_CLOSESUB, "", 0, 5, 0, 0);
		// After the close, only the component's own flag 1 << 1 remains, which again gives Use.
		assertEquals(List.of("Use"), options(Archive.tileGrid.getWidget(6 << 16 | 1, (byte) 0)));
	}
}
