/*
 * Builds PLAYER_INFO packets by hand, bits first and then block bytes, and checks
 * Listener.readPlayerInfo against a view holding the local player at index 5. The first packet
 * places the local player and adds player 7 with an appearance block. The second moves the local
 * player one step and drops player 7. packet() stores the byte count in the static size, which
 * must be passed as the packet length right after each call.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

class PlayerInfoTest {

	/** The packet: bits (a string of 0s and 1s, padded to whole bytes), then the block bytes. */
	static SceneDescriptor packet(String bits, int... blocks) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Spaces only group the fields, and the bits are read most significant first.
		bits = bits.replace(" ", "");
		for (int i = 0; i < bits.length(); i += 8) {
			// Seven extra 0s let the last substring reach a full byte. For example, 9 bits become
			// 2 bytes, with the second padded with zeros.
			out.write(Integer.parseInt((bits + "0000000").substring(i, i + 8), 2));
		}
		for (int value : blocks) {
			out.write(value);
		}
		// Shared by all calls, so each call overwrites the previous packet's length.
		size = out.size();
		// The packet must fit in this 64-byte buffer.
		SceneDescriptor buf = new SceneDescriptor(64);
		System.arraycopy(out.toByteArray(), 0, buf.data, 0, out.size());
		return buf;
	}

	static int size;

	/**
	 * The appearance block whose decoded name and level the first test checks.
	 */
	static final int[] APPEARANCE = {1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 'b', 'o', 'b', 0, 3};

	@Test
	void placesTheLocalPlayerAddsAndRemovesOthersAndMovesThem() {
		Actor2 view = new Actor2(-1, 104, 104, 4, ChannelKind.FIRST);
		Listener local = new Listener();
		local.sourceId = 5 * 1872244193;
		view.players.putNode(local, 5);
		ActionList.sharedCache = local;
		// The count is reset, so only the players in this packet are counted.
		client.playerIndex.count = 0;

		// local placed on (54, 50) without blocks; none listed; player 7 added 2 east and 1 south
		// with its appearance; the end of the added ones
		SceneDescriptor first = packet("1 11 0110110 0110010 0 00000000 00000000111 00010 11111 1 11111111111", APPEARANCE);
		Listener.readPlayerInfo(view, first, size);
		assertEquals(54, local.pathX[0]);
		assertEquals(50, local.pathY[0]);
		Listener other = (Listener) view.players.get(7);
		// The offsets from the local player's tile give 54 + 2 = 56 and 50 - 1 = 49.
		assertEquals(56, other.pathX[0]);
		assertEquals(49, other.pathY[0]);
		assertEquals(256, other.settings.sizes[4]);
		assertEquals("bob", other.parts[1]);
		assertEquals(3, other.level * -569942195);
		// The count covers the local player and player 7, with 7 at indices[1].
		assertEquals(2, client.playerIndex.count * -2126448481);
		assertEquals(7, client.playerIndex.indices[1]);

		// local walks east; no other player listed any more
		SceneDescriptor second = packet("1 01 100 0 00000000");
		Listener.readPlayerInfo(view, second, size);
		assertEquals(55, local.pathX[0]);
		assertEquals(1, local.pathLength * -164506973);
		assertNull(view.players.get(7));
		// Only the local player is counted once player 7 is no longer listed.
		assertEquals(1, client.playerIndex.count * -2126448481);
	}
}
