/*
 * Runs PacketWriter over a loopback socket pair to check packet framing in both directions.
 * Outgoing, each opcode byte is the opcode plus the next value of a ScrambleState seeded like the
 * writer's, and a fixed-size payload follows unchanged. Incoming, the reader takes a scrambled
 * opcode and, where the opcode has one, a length byte, and hands on nothing until the whole
 * payload has arrived. lastPacket and secondLastPacket record the order in which packets
 * completed.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.Test;

class PacketFramingTest {

	/**
	 * Both ends seed identical ScrambleStates from these values, so their key sequences match step
	 * for step.
	 */
	static final int[] SEEDS = { 11, 22, 33, 44 };

	/**
	 * Polls readPacket up to 200 times 5 ms apart, about one second. With expected false it tries
	 * only once.
	 */
	static boolean waitFor(PacketWriter connection, boolean expected) throws Exception {
		for (int i = 0; i < 200; i++) {
			if (ServerPackets.readPacket(connection)) {
				return true;
			}
			if (!expected) {
				return false;
			}
			Thread.sleep(5);
		}
		return false;
	}

	@Test
	void clientPacketsLeaveKeyedAndSizedByTheirType() throws Exception {
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
				Socket socket = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
				Socket peer = server.accept()) {
			PacketWriter connection = new PacketWriter();
			connection.attachStream(PacketWriter2.openConnection(socket, 5000, 5000, (byte) 0));
			connection.cipher = new ScrambleState(SEEDS);

			PooledObject packet = BufferFactory.createSession(ItemType.MENU_OP_51, connection.cipher, (byte) 0);
			// The payload is a short 0x1234 and a flag byte 1, three bytes in all.
			packet.buffer.writeShort(0x1234, -681352197);
			packet.buffer.writeFlag(1, 1683063198);
			connection.send(packet, (byte) -128);
			connection.send(BufferFactory.createSession(ItemType.heartbeat, connection.cipher, (byte) 0), (byte) -128);
			connection.flush(0);

			DataInputStream in = new DataInputStream(peer.getInputStream());
			ScrambleState keys = new ScrambleState(SEEDS);
			// Subtracting the next key and masking to a byte recovers the opcode: MENU_OP_51 goes
			// out as opcode 1.
			assertEquals(1, in.readUnsignedByte() - keys.nextValue(Integer.MAX_VALUE) & 0xff);
			byte[] payload = new byte[3];
			// No length byte precedes the payload: its three bytes follow the opcode directly.
			in.readFully(payload);
			assertArrayEquals(new byte[] { 0x12, 0x34, 1 }, payload);
			// The heartbeat is opcode 49 and has no payload, so it follows at once, scrambled with
			// the second key.
			assertEquals(49, in.readUnsignedByte() - keys.nextValue(Integer.MAX_VALUE) & 0xff);
		}
	}

	@Test
	void serverPacketsAreTakenWholeByTheSizeTheirOpcodeHas() throws Exception {
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
				Socket socket = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
				Socket peer = server.accept()) {
			PacketWriter connection = new PacketWriter();
			connection.attachStream(PacketWriter2.openConnection(socket, 5000, 5000, (byte) 0));
			// The input side unscrambles with the same seeds as the keys used to write below.
			connection.inputBuffer.setCipher(new ScrambleState(SEEDS));
			ScrambleState keys = new ScrambleState(SEEDS);
			OutputStream out = peer.getOutputStream();

			// opcode 48 (a loc's animation, handled in the scene) takes a length byte; nothing is
			// handed on until the whole payload is there
			FlagSnapshot.cursorSprite = SceneObjectRegistry.spawnCurrent(client.worldViews, 104, 104, 4);
			out.write(48 + keys.nextValue(Integer.MAX_VALUE));
			out.flush();
			assertFalse(waitFor(connection, false));
			Thread.sleep(50);
			// With only the opcode received, readPacket returns false but already records
			// OPCODE_48 as the current packet.
			assertFalse(ServerPackets.readPacket(connection));
			assertSame(ClientOpcode.OPCODE_48, connection.currentPacket);
			// 5 is the length byte. Only four of those five payload bytes are sent here.
			out.write(new byte[] { 5, 7, 8, 9, 0 });
			out.flush();
			Thread.sleep(50);
			assertFalse(ServerPackets.readPacket(connection));
			// The fifth payload byte, 10, completes the packet.
			out.write(10);
			// opcode 3 has no payload
			out.write(3 + keys.nextValue(Integer.MAX_VALUE));
			out.flush();
			assertTrue(waitFor(connection, true));
			assertSame(ClientOpcode.OPCODE_48, connection.lastPacket);
			assertEquals(5, connection.packetSize * -59638065);
			// The payload sits at the start of the input buffer without its length byte.
			assertArrayEquals(new byte[] { 7, 8, 9, 0, 10 }, java.util.Arrays.copyOf(connection.inputBuffer.data, 5));
			// currentPacket is null once the packet is complete, so the next read starts on a new
			// opcode.
			assertNull(connection.currentPacket);
			assertTrue(waitFor(connection, true));
			assertSame(ClientOpcode.OPCODE_3, connection.lastPacket);
			// The packet completed earlier moves to secondLastPacket.
			assertSame(ClientOpcode.OPCODE_48, connection.secondLastPacket);
		}
	}
}
