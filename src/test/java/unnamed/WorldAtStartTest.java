/*
 * Checks that the world id and properties the client starts with reach client scripts without a
 * world being picked, and that queued friend notices are gone after LoginStage.begin.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The world the client is on from its start, without a click; the friends' notices a logout drops. */
class WorldAtStartTest {

	@BeforeEach
	void reset() {
		// Reuses ChatAndSocialPacketsTest's reset, so these tests start from the same state as
		// that class's tests.
		new ChatAndSocialPacketsTest().reset();
	}

	@Test
	void thePagesWorldIsTheOneTheScriptsSee() {
		// as setUp hands on the page's worldid 2 and worldproperties 1
		client.startOnWorld(2, 1);
		ChatAndSocialPacketsTest.op(3318);
		assertEquals(2, ScriptStack.popInt());
		ChatAndSocialPacketsTest.op(3312);
		assertEquals(1, ScriptStack.popInt());
		ChatAndSocialPacketsTest.op(3324);
		assertEquals(1, ScriptStack.popInt());
	}

	@Test
	void aFriendsNoticeFromBeforeALogoutIsDropped() {
		ChatAndSocialPacketsTest.dispatch(ServerPackets.FRIENDS_LIST, "00" + ChatAndSocialPacketsTest.s("Carol") + "00 0000 00 00 00");
		// Carol is listed a second time with different bytes after her name, and nothing may be
		// left queued once the login stage begins.
		ChatAndSocialPacketsTest.dispatch(ServerPackets.FRIENDS_LIST, "00" + ChatAndSocialPacketsTest.s("Carol") + "00 0001 00 00 00 00 00000000 00");
		// the session reset of the logout and the next login
		LoginStage.begin();
		assertNull(NodeDeque.pollHead(Social.instance.primaryList.pendingLogins));
	}
}
