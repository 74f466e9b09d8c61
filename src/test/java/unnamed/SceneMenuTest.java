/*
 * Tests the scene's right-click menu and a clicked walk. Each test gets a fresh view and local
 * player, a new rule set, an emptied menu, a new cipher and no queued packets. Menu entries are
 * read back from client.menuState by index. The packets that an action or a walk sends are taken
 * from the network client's queue to check their type and body.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The scene's menu: other players' options, the Cancel it ends with, and a clicked walk. */
class SceneMenuTest {

	Actor2 view;
	Listener local;

	@BeforeEach
	void world() {
		view = SceneObjectRegistry.spawnCurrent(client.worldViews, 104, 104, 4);
		local = ActorUpdateTest.localPlayer(view);
		client.menuOptionRules = new MenuOptionRules();
		client.menuState.clear();
		// Packets left by earlier tests are discarded so takeHead returns this test's own packet.
		client.networkClient.cipher = new ScrambleState(new int[4]);
		client.networkClient.discardPackets();
	}

	@Test
	void otherPlayersShowTheServersOptionsAndSendTheirOps() {
		Listener bob = new Listener();
		// Bob's index, 2, is also the key he is stored under in players.
		bob.sourceId = 2 * 1872244193;
		bob.parts[1] = "Bob";
		view.players.putNode(bob, 2);
		// option slot 1, not lowered, "Trade with"
		ActorUpdateTest.dispatch(ServerPackets.PLAYER_OPTION, "", 1, 0, 'T', 'r', 'a', 'd', 'e', ' ', 'w', 'i', 't', 'h', 0);

		ChatEntry.drawChatMessage(bob, 2, 0, 0, -1, (byte) -1);
		assertEquals(1, client.menuState.count());
		assertEquals("Trade with", client.menuState.options[0]);
		assertEquals(45, client.menuState.actions[0]);
		// The entry is copied to the selected slot and acted on; the packet at the head of the
		// queue has type MENU_OP_45, matching action 45.
		ArrayCopy.copyPlayerState(0, (byte) -91);
		client.menuState.clear();
		RegionFilter.addRegion(AppletHolder.selectedSlot, 0, 0, 0);
		assertSame(ItemType.MENU_OP_45, ((PooledObject) client.networkClient.packetQueue.takeHead()).type);
	}

	@Test
	void aSceneMenuEndsWithCancel(@TempDir Path home) throws Exception {
		// the kept client vars' store the loop saves, as the loader makes it from the config
		// archive (it sets NullSafeComparator.sharedPool; no client vars here)
		ReflectUtil.cacheFile = home.toFile();
		ResourceRequest.sourceId = new Context(AuthScheme.GAME);
		DefinitionsContentAndLinksTest.configs(Map.of());
		NodeKey.sharedStore = new VarStore();
		client.rootInterface = -1 * 1907545195;
		client.gameCycle();
		int count = client.menuState.count();
		assertEquals("Cancel", client.menuState.options[0]);
		assertEquals(1006, client.menuState.actions[0]);
		assertEquals("Walk here", client.menuState.options[count - 1]);
	}

	@Test
	void aClickedWalkEndsOnTheClickedTileOnceTheServerMovesThePlayer() {
		view.objects[0] = PathSearchTest.map();
		Grid.walkTo(view, 52, 51);
		PooledObject walk = (PooledObject) client.networkClient.packetQueue.takeHead();
		assertSame(ItemType.TYPE_38, walk.type);
		Buffer4 body = new Buffer4(walk.buffer.data);
		// the opcode and the length, then the target tile
		body.readUnsignedByte(0);
		body.readUnsignedByte(0);
		assertArrayEquals(new int[] {52, 51}, new int[] {body.readUnsignedShort(0), body.readUnsignedShort(0)});
		// A path length of 0 shows the click alone moves nothing until the server's update
		// arrives.
		assertEquals(0, local.pathLength * -164506973);

		// the server's update: the local player runs north-west, then west
		ActorUpdateTest.dispatch(ServerPackets.PLAYER_INFO, "1 10 000 011 0 00000000");
		// 100 update steps give both moves time to finish. The tile is the unit position shifted
		// right by 7, since a tile is 128 units.
		for (int cycle = 0; cycle < 100; ++cycle) {
			Mode3.updateActor(view, local, 1, (byte) 59);
		}
		assertArrayEquals(new int[] {52, 51}, new int[] {local.x * 1601824715 >> 7, local.y * -1516248195 >> 7});
	}
}
