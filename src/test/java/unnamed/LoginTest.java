/*
 * Runs a real login against a GameServer on the loopback address. start() launches it and points
 * the client at its host, port and RSA modulus through system properties, and login() steps the
 * login stage until its step returns to 0. One test expects game state 30 and an open stream, the
 * other the invalid-credentials message, state 10 and no login stream.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import server.GameServer;

class LoginTest {

	GameServer server;

	@BeforeEach
	void start() throws Exception {
		server = new GameServer("alice", "secret", 0);
		server.start();
		System.setProperty("world.host", "127.0.0.1");
		System.setProperty("world.port", Integer.toString(server.port()));
		// The modulus is passed as a hexadecimal string (radix 16).
		System.setProperty("login.rsa.modulus", server.modulus().toString(16));
	}

	@AfterEach
	void stop() throws Exception {
		server.stop();
		// Releasing the client's connection means the next test's login opens a new one.
		PacketWriter.releaseStream(client.connection);
	}

	static void login(String name, String password) throws InterruptedException {
		Config.username = name;
		Config.password = password;
		LoginStage.begin();
		// At most 2000 steps 5 ms apart, about ten seconds, so a stalled login ends the loop
		// instead of hanging the test.
		for (int i = 0; i < 2000 && LoginStage.step != 0; i++) {
			LoginStage.step();
			Thread.sleep(5);
		}
	}

	@Test
	void theStandInLetsTheRightPasswordIntoTheGame() throws Exception {
		login("alice", "secret");
		assertEquals("", LoginStage.message);
		assertEquals(30, client.gameState * 2062449695);
		assertNotNull(client.connection.getStream((byte) 0));
	}

	@Test
	void aWrongPasswordGetsTheLoginErrorAndTheTitleScreen() throws Exception {
		login("alice", "guess");
		assertEquals("Invalid username or password.", LoginStage.message);
		assertEquals(10, client.gameState * 2062449695);
		assertNull(LoginStage.stream);
	}
}
