/*
 * Tests the client's per-cycle work over a real loopback socket: a logout packet resetting the
 * session, an error in a cycle ending the session, a reflection check answered over the wire, and
 * idle time counting. The one-time setup gives the shared static client a callbacks proxy that
 * collects reported errors, and builds the cache, loader and timer. Each test then gets a fresh
 * connection. Its client end is keyed from SEEDS, and its server end encodes opcodes with its own
 * ScrambleState from the same seeds, so both sides must step their key sequences in the same
 * order. Tests share static client state, so each sets what it relies on.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Canvas;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.runelite.api.hooks.Callbacks;

class GameCycleTest {

	/**
	 * Every ScrambleState in these tests is built from these seeds, so the client's ciphers and
	 * the test's encoders and decoders yield the same sequence.
	 */
	static final int[] SEEDS = { 5, 6, 7, 8 };
	/**
	 * Filled by the proxy's error callback. It is static because the proxy is installed once, and
	 * connect clears it so each test sees only its own errors.
	 */
	static final List<Throwable> errors = new ArrayList<>();

	@BeforeAll
	static void aClientInstance() throws Exception {
		// the reset reaches the running client, which the host makes; without a window no
		// constructor can run
		if (ReflectUtil.client == null) {
			// Kept if already set, so every test class in a run drives the same instance.
			ReflectUtil.client = DefinitionsContentAndLinksTest.allocate(client.class);
		}
		// Every Callbacks method returns null; only "error" records its second argument, the
		// throwable, which the error test walks to its root cause.
		client.callbacks = (Callbacks) Proxy.newProxyInstance(Callbacks.class.getClassLoader(), new Class[] { Callbacks.class }, (proxy, method, args) -> {
			if (method.getName().equals("error")) {
				errors.add((Throwable) args[1]);
			}
			return null;
		});
		// the cache files, the loader and the timer, as the client's setUp makes them
		System.setProperty("user.home", "target/home-test");
		// The timer must be set before initCache, which takes its label.
		TimerBase.sharedTimer = BuildType.LIVE;
		EntityDefinition.initCache(AuthScheme.GAME, NetworkUtil.label, TimerBase.sharedTimer.label, 0, 25, (byte) 104);
		client.taskQueue = client.asyncLoader = new AsyncLoader();
		client.frameTimer = TimerBase.create();
	}

	ServerSocket listener;
	Socket peer;
	OutputStream out;
	/**
	 * Advances once per opcode sent through serverSends. It must stay in step with the client's
	 * input cipher, so packets are only ever written through that method.
	 */
	ScrambleState serverKeys = new ScrambleState(SEEDS);

	/** A logged-in connection: the client's end keyed as LoginStage keys it, the server's end here. */
	@BeforeEach
	void connect() throws Exception {
		// Port 0 picks a free port; a backlog of 1 holds the single client connection until accept
		// takes it.
		listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Socket socket = new Socket(InetAddress.getLoopbackAddress(), listener.getLocalPort());
		peer = listener.accept();
		// A read in the reflection test fails after five seconds instead of hanging if the client
		// never answers.
		peer.setSoTimeout(5000);
		out = peer.getOutputStream();
		client.connection.attachStream(PacketWriter2.openConnection(socket, 5000, 5000, (byte) 0));
		// Input and output ciphers are separate instances, each starting at the first value of the
		// same sequence.
		client.connection.inputBuffer.setCipher(new ScrambleState(SEEDS));
		client.connection.cipher = new ScrambleState(SEEDS);
		PacketWriter.resetQueue(client.connection, (byte) 0);
		StateManager.setState(30, (byte) 0);
		errors.clear();
	}

	@AfterEach
	void close() throws Exception {
		PacketWriter.releaseStream(client.connection);
		peer.close();
		listener.close();
	}

	void serverSends(int opcode, byte... payload) throws Exception {
		// The opcode is offset by the next key value. OutputStream.write keeps only the low 8
		// bits, so the sum wraps: opcode 10 with key 300 gives 310, sent as 54.
		out.write(opcode + serverKeys.nextValue(Integer.MAX_VALUE));
		out.write(payload);
		out.flush();
		// Gives the bytes time to reach the client before the test runs a cycle.
		Thread.sleep(100);
	}

	@Test
	void logoutGoesThroughTheSessionResetAndReadsNothingAfterIt() throws Exception {
		// Made nonzero so the later check for zero shows the reset cleared it.
		client.idleTime = 1960923995;
		client.componentTracker.setTargetFocused(TextFieldTest.field());
		// a game message follows the logout in the same read
		serverSends(ServerPackets.LOGOUT);
		serverSends(ServerPackets.MESSAGE_GAME, new byte[] { 5, 0, 0, 'H', 'i', 0 });
		ServerPackets.cycle();
		// AuthScheme.resetGame: the loading stages again (state 0), the session state cleared
		assertEquals(0, client.gameState * 2062449695);
		assertFalse(Config.shown);
		assertEquals(0, client.idleTime);
		// A null stream shows the connection was released, so the game message sent after the
		// logout could not be read.
		assertNull(client.connection.getStream((byte) 0));
		assertEquals("", LoginStage.message);
		// the login box's keys reach no text field of the game
		assertNull(client.componentTracker.getTarget(0));
	}

	@Test
	void anErrorInTheCycleIsReportedAndEndsTheSession() {
		// a script whose opcode no handler takes, run by the cycle
		new ScriptRunnerTest.Asm().op(8100).load(140);
		LinkedDeque.appendTo(client.scriptEvents, ScriptRunnerTest.event(140));
		ReflectUtil.client.doCycle();
		// The reported throwable may wrap the script's own, so the loop walks down to the
		// innermost cause.
		Throwable error = errors.get(0);
		while (error.getCause() != null) {
			error = error.getCause();
		}
		assertEquals("opcode 8100", error.getMessage());
		assertEquals(0, client.gameState * 2062449695);
		assertEquals("Connection lost.", LoginStage.message);
	}

	@Test
	void aReflectionCheckIsAnsweredWithTheFieldsValue() throws Exception {
		ByteArrayOutputStream request = new ByteArrayOutputStream();
		// The id 7 comes back as the answer's first int. Two entries follow, each a type byte 0
		// and then class and field names ended by zero bytes; the second names a class that does
		// not exist.
		request.writeBytes(new byte[] { 0, 0, 0, 7, 2, 0 });
		request.writeBytes("unnamed.ServerPackets\0TIMEOUT\0".getBytes(StandardCharsets.ISO_8859_1));
		request.writeBytes(new byte[] { 0 });
		request.writeBytes("unnamed.NoSuchClass\0x\0".getBytes(StandardCharsets.ISO_8859_1));
		byte[] payload = request.toByteArray();
		ByteArrayOutputStream packet = new ByteArrayOutputStream();
		// Two-byte big-endian length prefix ahead of the payload.
		packet.write(payload.length >> 8);
		packet.write(payload.length);
		packet.writeBytes(payload);
		serverSends(ServerPackets.REFLECTION_CHECKER, packet.toByteArray());
		ServerPackets.cycle();

		DataInputStream in = new DataInputStream(peer.getInputStream());
		// Mirrors the client's output cipher, which has sent nothing else yet. Its first value
		// decodes the answer's opcode. The subtraction binds before & 0xff, so a negative
		// difference wraps to one byte.
		ScrambleState keys = new ScrambleState(SEEDS);
		assertEquals(35, in.readUnsignedByte() - keys.nextValue(Integer.MAX_VALUE) & 0xff);
		byte[] answer = new byte[in.readUnsignedShort()];
		in.readFully(answer);
		// the check's id, the field's value, the missing class's code, a CRC of them
		ByteBuffer expected = ByteBuffer.allocate(14).putInt(7).put((byte) 0).putInt(ServerPackets.TIMEOUT).put((byte) -1);
		CRC32 crc = new CRC32();
		crc.update(expected.array(), 0, 10);
		expected.putInt((int) crc.getValue());
		assertArrayEquals(expected.array(), answer);
	}

	@Test
	void idleTimeCountsCyclesWithoutInputAndInputStartsItAgain() {
		((Applet2) ReflectUtil.client).mouseWheel = new MouseWheelAccumulator();
		client.idleTime = 0;
		StateManager.setState(5, (byte) 0);
		Config.shown = true;
		ReflectUtil.client.cycle();
		ReflectUtil.client.cycle();
		assertEquals(2, client.idleTime * 1917232339);
		Canvas canvas = new Canvas();
		// A key press between cycles must zero the count at the next cycle.
		client.keyboard.keyPressed(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a'));
		ReflectUtil.client.cycle();
		assertEquals(0, client.idleTime);
		ReflectUtil.client.cycle();
		// A cycle without input runs first, so the zero asserted next comes from the mouse move
		// alone.
		GameState.mouseHandler.mouseMoved(new MouseEvent(canvas, MouseEvent.MOUSE_MOVED, 0, 0, 30, 40, 0, false));
		ReflectUtil.client.cycle();
		assertEquals(0, client.idleTime);
	}
}
