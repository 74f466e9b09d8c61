/*
 * Drives npc and player update packets through ServerPackets.dispatch and checks the actors, list
 * entries and per-actor slots they leave behind. Before each test, world() builds a 104 by 104
 * view and stores it in static fields. It also stores a local player at index 5 on tile (54, 50),
 * empties the npc and player index lists and caches npc type 100. dispatch packs a bit string and
 * trailing block bytes with PlayerInfoTest.packet and sets the packet size before passing them on.
 * Since this state is static, every test depends on world() running first.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The npc and player updates and their blocks, as the packet dispatch hands them on. */
class ActorUpdateTest {

	Actor2 view;
	Listener local;

	@BeforeEach
	void world() {
		view = new Actor2(-1, 104, 104, 4, ChannelKind.FIRST);
		local = localPlayer(view);
		// The npc list is emptied here so that listed() reflects only the packets the current test
		// sends.
		client.npcIndexList.count = 0;
		Callback2 guide = new Callback2();
		guide.id = 100 * -620497253;
		// Type 100 is cached because the npc-adding packets in these tests all name type 100.
		Callback2.cache.put(guide, 100);
	}

	/** The view as the top-level one, with the local player (index 5) on tile (54, 50). */
	static Listener localPlayer(Actor2 view) {
		// The view and local player are published through static fields that the dispatch reads,
		// so each call replaces the previous ones.
		FlagSnapshot.cursorSprite = view;
		Listener local = new Listener();
		local.sourceId = 5 * 1872244193;
		// This tile is the base from which the npc offsets in the packets are measured.
		local.teleport(54, 50);
		view.players.putNode(local, 5);
		ActionList.sharedCache = local;
		client.playerIndex.count = 0;
		return local;
	}

	/** Hands the packet (bits, padded to whole bytes, then the block bytes) to the dispatch. */
	static void dispatch(int opcode, String bits, int... blocks) {
		SceneDescriptor buf = PlayerInfoTest.packet(bits, blocks);
		// The size is set on client.cs before dispatching so that it matches the length
		// PlayerInfoTest built.
		client.cs.packetSize = PlayerInfoTest.size * 202917935;
		ServerPackets.dispatch(opcode, buf, PlayerInfoTest.size);
	}

	int[] listed() {
		// Only the first count entries are live, and copying them gives the listed npc indices in
		// order.
		return Arrays.copyOf(client.npcIndexList.indices, client.npcIndexList.count * -2126448481);
	}

	@Test
	void npcsAreListedWalkAndStayUntilTheServerDropsThem() {
		// none listed; npc 3 of type 100 two east and one south of the player (5-bit offsets)
		dispatch(ServerPackets.NPC_INFO, "00000000 000000000000011 00010 11111 00000001100100 0");
		// The 5-bit offsets 00010 (2) and 11111 (-1) place npc 3 at (54+2, 50-1) = (56, 49).
		ActorEntity npc = (ActorEntity) view.npcs.get(3);
		assertEquals(56, npc.pathX[0]);
		assertEquals(49, npc.pathY[0]);
		assertEquals(100, npc.getId());
		assertArrayEquals(new int[] {3}, listed());

		// a large view: npc 3 unchanged, npc 4 twenty west and twenty north (8-bit offsets)
		dispatch(ServerPackets.NPC_INFO_LARGE, "00000001 0 000000000000100 11101100 00010100 00000001100100 0");
		// The 8-bit offsets 11101100 (-20) and 00010100 (20) give (54-20, 50+20) = (34, 70).
		assertEquals(34, ((ActorEntity) view.npcs.get(4)).pathX[0]);
		assertEquals(70, ((ActorEntity) view.npcs.get(4)).pathY[0]);
		assertArrayEquals(new int[] {3, 4}, listed());

		// npc 3 walks east and npc 4 stays, then a tick that lists only npc 3
		dispatch(ServerPackets.NPC_INFO, "00000010 1 01 100 0 0");
		assertEquals(57, npc.pathX[0]);
		dispatch(ServerPackets.NPC_INFO, "00000001 0");
		assertArrayEquals(new int[] {3}, listed());
		assertNull(view.npcs.get(4));
		assertEquals(57, npc.pathX[0]);
	}

	@Test
	void spotAnimationsAndHitsplatsReachTheActors() {
		Definition splat = new Definition();
		splat.extraCycles = 100 * -1661040637;
		Definition.cache.put(splat, 100);
		int now = client.gameCycle * -195102339;

		// the local player with update blocks: spot animation 100 in slot 0, 200 high, and a
		// hitsplat of type 100 showing 7
		dispatch(ServerPackets.PLAYER_INFO, "1 00 00000000 11111111111", 12, 0, 0, 100, 0, 200, 0, 0, 0, 100, 0, 7, 0, 0);
		SpotAnimation spot = (SpotAnimation) local.spotAnimations.get(0);
		assertEquals(100, spot.getId());
		assertEquals(200, spot.getHeight());
		assertEquals(1, local.spotAnimationCount * -432258021);
		assertEquals(100, local.slotIds[0]);
		assertEquals(7, local.slotValues[0]);
		assertEquals(now + 100, local.slotCycles[0]);
	}

	@Test
	void npcAnimationsFollowTheSequencesPriorities() {
		ArchiveIndexes high = new ArchiveIndexes();
		ArchiveIndexes low = new ArchiveIndexes();
		low.priority = 1 * 1969709815;
		SequenceLoader.cache.put(high, 100);
		SequenceLoader.cache.put(low, 101);
		dispatch(ServerPackets.NPC_INFO, "00000000 000000000000011 00010 11111 00000001100100 0");
		ActorEntity npc = (ActorEntity) view.npcs.get(3);

		// npc 3 plays sequence 100 after 2 cycles (the change is kept for AnimationChanged while
		// events wait), then is asked for 101, of a lower priority
		Actor.deferEvents = true;
		// While events are deferred, the sequence change is also recorded as bit 2 of
		// pendingFlags.
		dispatch(ServerPackets.NPC_INFO, "00000001 1 00 111111111111111", 1, 0, 100, 2);
		Actor.deferEvents = false;
		assertEquals(100, npc.sequence * -211433003);
		assertEquals(2, npc.sequenceDelay * -797422177);
		assertEquals(2, npc.pendingFlags & 2);
		// Sequence 101 is requested after 100 and is given priority 1; the assertion shows that
		// 100 keeps playing.
		dispatch(ServerPackets.NPC_INFO, "00000001 1 00 111111111111111", 1, 0, 101, 0);
		assertEquals(100, npc.sequence * -211433003);
	}
}
