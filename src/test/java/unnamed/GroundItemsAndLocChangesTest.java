/*
 * Tests ground item options and the take packet, loc changes that must survive a rebuild of the
 * same zone, and the level suffix on another player's menu target. Packets go through
 * ActorUpdateTest.dispatch, and menuOver builds the scene menu for one tile. Each test sets up its
 * own world view and cipher because client state is static and shared.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** Ground items' options, loc changes kept across a rebuild, the level text in menus. */
class GroundItemsAndLocChangesTest {

	/** The scene's menu over scene tile (x, y), as the loop builds it under the mouse. */
	static java.util.List<String> menuOver(int x, int y) {
		// Cleared first so the returned list holds only this tile's entries.
		client.menuState.clear();
		// A single packed pick entry for the tile. With the stack pointer set to match,
		// handleMenuClick adds only this tile's options.
		SceneHelper.packedStack[0] = PathGrid.packFlags(0, x, y, 3, false, 0, -1, 0);
		SceneHelper.stackPointer = -973993653;
		ComponentCanvas.handleMenuClick(0, 0, 0, 0, (byte) -18);
		// Cut to count() because the options array is longer than the entries in use.
		return Arrays.asList(client.menuState.options).subList(0, client.menuState.count());
	}

	@Test
	void aGroundItemOffersTakeUntilTheServerTakesTheOptionAway() {
		ActorUpdateTest.localPlayer(SceneObjectRegistry.spawnCurrent(client.worldViews, 104, 104, 4));
		// item 80 with no data: the default options (Take)
		ObjectDefinition2.archive = DefinitionDecodingTest.configs(java.util.Map.of());
		// A fresh cipher and an emptied queue, so the next packet taken is the one this click
		// sends.
		client.networkClient.cipher = new ScrambleState(new int[4]);
		client.networkClient.discardPackets();
		ActorUpdateTest.dispatch(ServerPackets.OBJ_ADD, "", 30, 31, 0, 80, 0, 0, 0, 5);
		int take = menuOver(30, 31).indexOf("Take");
		assertEquals(20, client.menuState.actions[take]);
		// Chooses the entry, closes the menu and runs the chosen option, in the order a click
		// does.
		ArrayCopy.copyPlayerState(take, (byte) -91);
		client.menuState.clear();
		RegionFilter.addRegion(AppletHolder.selectedSlot, 0, 0, 0);
		assertSame(ItemType.MENU_OP_20, ((PooledObject) client.networkClient.packetQueue.takeHead()).type);

		// options 0, 1, 3 and 4 only
		ActorUpdateTest.dispatch(ServerPackets.OBJ_OPTIONS, "", 30, 31, 0, 80, 0x1b);
		assertFalse(menuOver(30, 31).contains("Take"));
	}

	@Test
	void locChangesMadeForGoodOutlastARebuildOfTheSameZone() {
		new SceneTest().definitions();
		Actor2 view = SceneTest.build();
		// a crate added and the standing crate removed for good, a crate for 200 cycles
		ActorUpdateTest.dispatch(ServerPackets.LOC_ADD_CHANGE, "", 30, 30, 40, 0, SceneTest.CRATE, 0, 0xff, 0xff);
		ActorUpdateTest.dispatch(ServerPackets.LOC_DEL, "", 17, 18, 40);
		ActorUpdateTest.dispatch(ServerPackets.LOC_ADD_CHANGE, "", 32, 32, 40, 0, SceneTest.CRATE, 0, 0, 200);
		// Applies the queued changes before the rebuild, so the rebuild has something to keep or
		// drop.
		Trig.processEntities(view, 0);
		MapRegionBuilder.loadRegionMap(406, 406, true, (short) 0);
		// The first call may not finish the rebuild; the second must report it done.
		MapRegionBuilder.loadRegions();
		assertTrue(MapRegionBuilder.loadRegions());
		Trig.processEntities(view, 0);
		// After the rebuild the permanent add and the permanent removal remain, while the
		// 200-cycle crate is gone.
		assertNotNull(view.grid.getGameObject(0, 30, 30));
		assertNull(view.grid.getGameObject(0, 17, 18));
		assertNull(view.grid.getGameObject(0, 32, 32));
	}

	@Test
	void anotherPlayersLevelTextHasOneBracketEachSide() {
		Actor2 view = new Actor2(-1, 104, 104, 4, ChannelKind.FIRST);
		ActorUpdateTest.localPlayer(view);
		client.menuState.clear();
		Listener dave = new Listener();
		dave.sourceId = 2 * 1872244193;
		dave.parts[1] = "Dave";
		dave.level = 3 * 2034561413;
		view.players.putNode(dave, 2);
		client.chatNames[0] = "Trade with";
		ChatEntry.drawChatMessage(dave, 2, 0, 0, -1, (byte) -1);
		// The actual target is passed as the failure message so a wrong bracket count shows in the
		// report.
		assertTrue(client.menuState.targets[0].endsWith(" (level-3)"), client.menuState.targets[0]);
	}
}
