/*
 * Serves interface 5 from hand-built component bytes through a stub archive, then builds the menu
 * from a component's options and checks the entries and the button packet the chosen entry queues.
 * Other tests check the two flag tests of an OptionSet and a menu rule that drops a player option.
 * Tests set client statics (tileGrid, menuOptionRules, menuState) directly before they act.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class InterfaceMenuTest {

	/** Interface 5 as the interface archive holds it. */
	static final class Interfaces extends Archive2 {
		/**
		 * Component bytes, indexed by file number within group 5.
		 */
		final byte[][] components;

		Interfaces(byte[]... components) {
			super(false, false);
			this.components = components;
		}

		/**
		 * Does nothing, since the component data is already held in memory.
		 */
		@Override
		void requestGroup(int group) {
		}

		@Override
		public int size(byte guard) {
			return 8;
		}

		@Override
		public boolean loadGroup(int group) {
			// Reports group 5 as loaded and every other group as not loaded.
			return group == 5;
		}

		@Override
		public int getFileCount(int group, int guard) {
			// One file per component, so component 1 has the id 5 << 16 | 1.
			return components.length;
		}

		@Override
		byte[] takeFile(int group, int file) {
			return components[file];
		}
	}

	/**
	 * Writes the text as single-byte chars followed by a 0 terminator, the form Buffer4's string
	 * readers consume.
	 */
	static void string(DataOutputStream out, String text) throws IOException {
		out.writeBytes(text);
		out.write(0);
	}

	/** A component in the format TileGrid2 documents: a rectangle (or layer) with options. */
	static byte[] component(int type, int parent, int flags, String... options) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.write(type);
			out.writeShort(0);
			out.writeShort(10);
			out.writeShort(20);
			out.writeShort(30);
			out.writeShort(40);
			out.write(new byte[4]);
			out.writeShort(parent);
			out.write(options.length > 0 ? 4 : 0);
			out.writeInt(flags);
			// Layers (type 0) carry two shorts at this point, while other types carry an int and
			// two bytes.
			if (type == 0) {
				out.writeShort(0);
				out.writeShort(0);
			} else {
				out.writeInt(0xff00ff);
				out.write(1);
				out.write(0);
			}
			// An empty string, then "Chest", which appears as the target of the menu entries.
			string(out, "");
			string(out, "Chest");
			out.write(options.length);
			for (String option : options) {
				string(out, option);
			}
			// Eight trailing zero bytes end the record.
			out.write(new byte[8]);
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Test
	void componentOptionsBuildTheMenuAndTheChosenOneSendsItsButtonPacket() {
		// Component 0 is a layer with the parent 65535; component 1, of type 3, sits inside it and
		// has four options, of which "" and " " are blank.
		Archive.tileGrid = new TileGrid2(new Interfaces(component(0, 65535, 0), component(3, 0, 1 << 1 | 1 << 3, "", "Open", " ", "Close")), null, null, null, null);
		client.menuOptionRules = new MenuOptionRules();
		client.menuState.clear();
		Widget2 chest = Archive.tileGrid.getWidget(5 << 16 | 1, (byte) 0);
		// The stored parent 0 reads back as component 0's full id, 5 << 16.
		assertEquals(5 << 16, chest.parentId * -795816131);

		ScriptOpcodes.processEntityMenu(chest, 1027591305);
		// options 3 then 1 (the blank and the option without its flag bit are left out); an
		// option above the default one (-1 here) is action 1007, its index + 1 the identifier
		MenuState menu = client.menuState;
		assertEquals(2, menu.count());
		assertArrayEquals(new String[] {"Close", "Open"}, Arrays.copyOf(menu.options, 2));
		assertArrayEquals(new int[] {1007, 1007}, Arrays.copyOf(menu.actions, 2));
		assertArrayEquals(new int[] {4, 2}, Arrays.copyOf(menu.identifiers, 2));
		assertEquals(5 << 16 | 1, menu.params1[1]);
		assertEquals(-1, menu.params0[1]);
		assertEquals("Chest", menu.targets[1]);

		// choosing the top entry ("Open") after the menu has gone runs its action
		FlagSnapshot.cursorSprite = SceneObjectRegistry.spawnCurrent(client.worldViews, 104, 104, 4);
		client.networkClient.cipher = new ScrambleState(new int[4]);
		client.networkClient.discardPackets();
		ArrayCopy.copyPlayerState(1, (byte) -91);
		menu.clear();
		RegionFilter.addRegion(AppletHolder.selectedSlot, 100, 50, 0);

		// The chosen entry queues one packet, and its type is the second button packet.
		PooledObject packet = (PooledObject) client.networkClient.packetQueue.takeHead();
		assertSame(ObjectHandle.BUTTONS[1], packet.type);
		Buffer4 body = new Buffer4(packet.buffer.data);
		body.readUnsignedByte(0);
		// After skipping one leading byte, the body holds the component id and then two shorts of
		// 65535.
		assertEquals(5 << 16 | 1, body.readInt());
		assertEquals(65535, body.readUnsignedShort(0));
		assertEquals(65535, body.readUnsignedShort(0));
	}

	@Test
	void bothFlagChecksOfAnOptionSetReadItsFlags() {
		OptionSet set = new OptionSet();
		// 5 is binary 101, which sets bits 0 and 2, so exactly indexes 0 and 2 test true in both
		// checks.
		set.setFlags(5);
		for (int i = 0; i < 5; ++i) {
			assertEquals(i == 0 || i == 2, OptionSet.testFlagStatic(set, i, 0));
			assertEquals(i == 0 || i == 2, set.testFlagChecked(i, 0));
		}
	}

	@Test
	void menuOptionRulesCanHidePlayerOptions() {
		client.menuOptionRules = new MenuOptionRules();
		MenuOptionRules rules = new MenuOptionRules();
		rules.playerActions = 1;
		// Registers a rule with playerActions 1 under key -1 in a fresh rule table.
		client.menuOptionRules.byIndex.put(-1, rules);
		client.menuState.clear();
		SortComparator.sendQuery("Follow", "Bob", 46, 2, 0, 0, -1, false, -1, 1960521641);
		SortComparator.sendQuery("Walk here", "", 23, 0, 0, 0, -1, false, -1, 1960521641);
		// "Follow" is dropped and "Walk here" is kept, so one entry remains.
		assertEquals(1, client.menuState.count());
		assertEquals("Walk here", client.menuState.options[0]);
	}
}
