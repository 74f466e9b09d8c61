/*
 * Checks values that one part of the client writes and another part reads under a different name.
 * These are the world applied from a world-list entry as script ops 3318, 3324 and 3312 see it,
 * the members flag on item definitions, player options across a logout, menu entries for the
 * player at index 0, and item search op 4210. Every test starts from ChatAndSocialPacketsTest's
 * reset and an empty sprite archive. Script ops run through ChatAndSocialPacketsTest.op, and their
 * results are popped from ScriptStack.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Values written under one name and read under others: the world, its properties and members bit, the player options, the player index, the item count. */
class JoinedValuesTest {

	@BeforeEach
	void reset() throws Exception {
		// Reuses the reset of the chat and social tests, so script, packet and social state do not
		// carry over between tests.
		new ChatAndSocialPacketsTest().reset();
		// the sprites the title logo is looked up in (none here)
		Scheduler2.pendingCallback = (Cache2) DefinitionsContentAndLinksTest.configs(Map.of());
	}

	@Test
	void theWorldLoggedIntoIsOp3318sAndItsFriendsSortFirst() {
		// The first argument, 2, is the world id that op 3318 then pushes.
		GameUtil.applyPlayerUpdate(TitleScreenTest.world(2, 40, 0, false), 0);
		ChatAndSocialPacketsTest.op(3318);
		assertEquals(2, ScriptStack.popInt());

		// Carol offline, Dave on world 3, Erin on the player's world
		ChatAndSocialPacketsTest.dispatch(ServerPackets.FRIENDS_LIST, "00" + ChatAndSocialPacketsTest.s("Carol") + "00 0000 00 00 00"
				+ "00" + ChatAndSocialPacketsTest.s("Dave") + "00 0003 00 00 00 00 00000000 00"
				+ "00" + ChatAndSocialPacketsTest.s("Erin") + "00 0002 00 00 00 00 00000000 00");
		String names = "";
		for (int i = 0; i < 3; i++) {
			// Op 3607 with an index pushes the name of the friend in that sorted position.
			ChatAndSocialPacketsTest.op(3607, i);
			names += ScriptStack.popObject() + " ";
		}
		// The friend on the player's own world comes first, then the one on another world, then
		// the offline one.
		assertEquals("Erin Dave Carol ", names);
	}

	@Test
	void theWorldsPropertiesAreOp3324s() {
		GameUtil.applyPlayerUpdate(TitleScreenTest.world(3, 5, 1, true), 0);
		ChatAndSocialPacketsTest.op(3324);
		// Op 3324 pushes 1, the third argument of the applied entry.
		assertEquals(1, ScriptStack.popInt());
	}

	@Test
	void aClickedWorldsMembersBitIsOp3312sAndTheItemDefinitions() {
		client.startOnWorld(2, 1);
		// Set to true first, so the assertion after applying an entry whose last argument is false
		// shows the flag being cleared.
		ObjectDefinition2.membersWorld = true;
		GameUtil.applyPlayerUpdate(TitleScreenTest.world(1, 12, 2, false), 0);
		ChatAndSocialPacketsTest.op(3312);
		assertEquals(0, ScriptStack.popInt());
		assertFalse(ObjectDefinition2.membersWorld);
		GameUtil.applyPlayerUpdate(TitleScreenTest.world(3, 5, 1, true), 0);
		ChatAndSocialPacketsTest.op(3312);
		assertEquals(1, ScriptStack.popInt());
		// An entry whose last argument is true makes op 3312 push 1 and sets the item definitions'
		// flag.
		assertTrue(ObjectDefinition2.membersWorld);
	}

	@Test
	void aPlayerOptionIsGoneAfterALogout() {
		// option slot 1, not lowered, "Trade"; then the session reset of a logout and new login
		ChatAndSocialPacketsTest.dispatch(ServerPackets.PLAYER_OPTION, "0100" + ChatAndSocialPacketsTest.s("Trade"));
		LoginStage.begin();
		// The packet stored slot 1's option text in chatNames[1], and begin clears it.
		assertNull(client.chatNames[1]);
	}

	@Test
	void thePlayerWithIndex0HasMenuEntries() {
		Actor2 view = SceneObjectRegistry.spawnCurrent(client.worldViews, 104, 104, 4);
		ActorUpdateTest.localPlayer(view);
		client.menuOptionRules = new MenuOptionRules();
		client.menuState.clear();
		Listener bob = new Listener();
		bob.parts[1] = "Bob";
		// Put at index 0, so the assertion shows that index 0 is treated as a real player.
		view.players.putNode(bob, 0);
		// The same fields as the earlier string form: slot 1, not lowered, the option text, and a
		// closing 0.
		ActorUpdateTest.dispatch(ServerPackets.PLAYER_OPTION, "", 1, 0, 'T', 'r', 'a', 'd', 'e', 0);

		ChatEntry.drawChatMessage(bob, 0, 0, 0, -1, (byte) -1);
		// Trade is the first entry added for this player.
		assertEquals("Trade", client.menuState.options[0]);
	}

	@Test
	void theTradeOffersSearchFindsTheItemsWithTheText() throws Exception {
		// the host the search's event is posted to
		new DefinitionsContentAndLinksTest().host();
		// Three item definitions, and two of the names contain "ore".
		Archive2 configs = DefinitionDecodingTest.configs(Map.of(10, Map.of(1, item("Copper ore"), 2, item("Rope"), 3, item("Tin ore"))));
		// the index's file table of group 10: ids 0-3
		configs.fileIds = new int[11][];
		configs.fileIds[10] = new int[] {1, 2, 3};
		configs.fileCounts = new int[11];
		configs.fileCounts[10] = 4;
		Archive2Utils.initialize(configs, null, 0, null, (byte) 0);
		// Definitions cached by earlier tests are dropped, so the search decodes the three above.
		ObjectDefinition2.cache.clear();

		ChatAndSocialPacketsTest.op(4210, 0, "ore");
		// Only the two names containing "ore" match, so the count is 2.
		assertEquals(2, ScriptStack.popInt());
	}

	/**
	 * Writes a byte 2, the name in DefinitionDecodingTest's string form, and a closing 0 byte.
	 */
	static byte[] item(String name) throws IOException {
		return DefinitionDecodingTest.bytes(out -> {
			out.write(2);
			DefinitionDecodingTest.string(out, name);
			out.write(0);
		});
	}
}
