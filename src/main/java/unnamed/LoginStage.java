package unnamed;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.SecureRandom;

/**
 * The login, step by step from the client's cycle while the game state is 20. The title screen
 * starts it with begin() once a name and password are typed in.
 *
 * The exchange, big-endian: the client sends 14; the server answers 0 and an 8-byte seed. The
 * client sends 16, a short length, then a short length and the RSA block (byte 1, four int ISAAC
 * seeds, the server's seed, the name and the password as strings). The server answers 69 with a
 * short length and a proof-of-work challenge (int, int difficulty, string), which ChunkProcessor
 * solves in the background; the client sends the nonce as a long. The server's last answer is 2
 * (in, followed by the rights byte, the member flag and the local player's index as a short) or 3 (wrong name
 * or password). Client packets are then keyed with ISAAC from the seeds, server packets with the
 * seeds plus 50.
 */
public final class LoginStage {

	/** Bytes of the answer to wait for at each step. */
	static final int CONNECT = 1;
	static final int HANDSHAKE = 2;
	static final int CHALLENGE = 3;
	static final int PROOF = 4;
	static final int RESPONSE = 5;

	/** What the login box shows: where the login is, or why it failed. */
	static String message = "";
	static int step;
	static NetStream stream;
	static BackgroundLoader proof;
	static RandomSource random;
	static final Buffer4 buffer = new Buffer4(new byte[5000]);

	LoginStage() throws Throwable {
		throw new Error();
	}

	/** The title box's stage: 0 the welcome box, 10 the name and password, 12 the notice. */
	static void setStage(int stage, byte guard) {
		Config.selectedIndex = stage * 1310471197;
	}

	/** Starts logging in with the name and password the title screen holds. */
	static void begin() {
		if (random == null) {
			random = new RandomSource();
		}
		message = "Connecting to server...";
		step = CONNECT;
		StateManager.setState(20, (byte) 0);
	}

	/** The world's host: the chosen world's, else the setting, else this machine. */
	static String host() {
		if (NetworkUtil.label != null && !NetworkUtil.label.isEmpty()) {
			return NetworkUtil.label;
		}
		String host = ReflectUtil.client == null ? null : ReflectUtil.client.getParameter("worldhost");
		if (host == null || host.isEmpty()) {
			host = System.getProperty("world.host", "localhost");
		}
		return host;
	}

	/** The world's port: the chosen world's, else the setting world.port. */
	static int port() {
		int port = ScriptOps.lastIndex * 232650631;
		return port > 0 ? port : Integer.getInteger("world.port", 43594);
	}

	/** The key the login block is sealed with; the setting login.rsa.modulus (hex) replaces it. */
	static BigInteger modulus() {
		String hex = System.getProperty("login.rsa.modulus");
		return hex == null || hex.isEmpty() ? CryptoUtils.modulus : new BigInteger(hex, 16);
	}

	/** One step of the login; each waits for its bytes without blocking the cycle. */
	static void step() {
		try {
			if (step == CONNECT) {
				Socket socket = new Socket();
				socket.connect(new InetSocketAddress(host(), port()), 5000);
				stream = PacketWriter2.openConnection(socket, 40000, 5000, (byte) 0);
				buffer.position = 0;
				buffer.writeByte(14, (byte) 0);
				send();
				step = HANDSHAKE;
			} else if (step == HANDSHAKE) {
				if (!read(1)) {
					return;
				}
				int code = buffer.readUnsignedByte((byte) 0);
				if (code != 0) {
					fail(code);
					return;
				}
				while (!read(8)) {
					Thread.sleep(1);
				}
				long serverSeed = buffer.readLong(0);
				sendLogin(serverSeed);
				step = CHALLENGE;
			} else if (step == CHALLENGE) {
				if (!read(1)) {
					return;
				}
				int code = buffer.readUnsignedByte((byte) 0);
				if (code != 69) {
					fail(code);
					return;
				}
				while (!read(2)) {
					Thread.sleep(1);
				}
				int length = buffer.readUnsignedShort(0);
				while (!read(length)) {
					Thread.sleep(1);
				}
				byte[] challenge = new byte[length];
				buffer.readBytes(challenge, 0, length);
				message = "Solving the login challenge...";
				proof = new BackgroundLoader(new Buffer4(challenge), new ChunkProcessor());
				step = PROOF;
			} else if (step == PROOF) {
				if (!proof.isDone()) {
					return;
				}
				Buffer4 answer = proof.getResult();
				proof.stopExecutor();
				proof = null;
				stream.writeBlock(answer.data, 0, 8, (byte) 0);
				step = RESPONSE;
			} else if (step == RESPONSE) {
				if (!read(1)) {
					return;
				}
				int code = buffer.readUnsignedByte((byte) 0);
				if (code != 2) {
					fail(code);
					return;
				}
				while (!read(4)) {
					Thread.sleep(1);
				}
				client.accessLevel = buffer.readUnsignedByte((byte) 0) * 1790910985;
				client.isMember = buffer.readUnsignedByte((byte) 0) == 1;
				enterGame(buffer.readUnsignedShort(0));
			}
		} catch (IOException e) {
			fail(-1);
		} catch (InterruptedException e) {
			fail(-1);
		}
	}

	/** The login packet: the RSA block with the ISAAC seeds, the server's seed and the credentials. */
	static void sendLogin(long serverSeed) throws IOException {
		SecureRandom secure = RandomSource.obtainRandom(random);
		int[] seeds = new int[4];
		for (int i = 0; i < 4; i++) {
			seeds[i] = secure.nextInt();
		}
		Buffer4 block = new Buffer4(new byte[500]);
		block.writeByte(1, (byte) 0);
		for (int i = 0; i < 4; i++) {
			block.writeInt(seeds[i], (byte) 0);
		}
		block.writeLong(serverSeed);
		Buffer4.writeString(block, Config.username, 0);
		Buffer4.writeString(block, Config.password, 0);
		byte[] plain = new byte[block.position * -1275301079];
		System.arraycopy(block.data, 0, plain, 0, plain.length);
		byte[] sealed = new BigInteger(plain).modPow(CryptoUtils.publicExponent, modulus()).toByteArray();

		buffer.position = 0;
		buffer.writeByte(16, (byte) 0);
		buffer.writeShort(sealed.length + 2, (byte) 0);
		buffer.writeShort(sealed.length, (byte) 0);
		buffer.writeBytes(sealed, 0, sealed.length, 0);
		send();

		client.connection.cipher = new ScrambleState(seeds);
		int[] inSeeds = new int[4];
		for (int i = 0; i < 4; i++) {
			inSeeds[i] = seeds[i] + 50;
		}
		client.connection.inputBuffer.setCipher(new ScrambleState(inSeeds));
	}

	/**
	 * The connection becomes the game's: its state is reset, and the game state goes to 30. The
	 * local player (ActionList.sharedCache), with the index the server gave and the name logged
	 * in with, joins the top-level view (client.gameCycle stands it in the region once built).
	 */
	static void enterGame(int index) {
		client.connection.attachStream(stream);
		stream = null;
		step = 0;
		message = "";
		ClientStateUtil.resetClientState(-1062153465);
		// the name is kept for the next start when the login box's "Remember username" is on
		if (client.usernameRemembered || client.preferences.getStoredName(0) != null) {
			SceneDescriptor.setName(client.preferences, client.usernameRemembered ? Config.username : null);
		}
		Listener local = new Listener();
		local.sourceId = index * 1872244193;
		client.localPlayerIndex = client.localIndex = index * -137043421;
		local.parts[1] = Config.username;
		local.settings = client.cameraState;
		ActionList.sharedCache = local;
		Actor2 view = FlagSnapshot.cursorSprite;
		if (view != null) {
			view.players.putNode(local, index);
		}
	}

	static void fail(int code) {
		if (code == 3) {
			message = "Invalid username or password.";
		} else if (code == -1) {
			message = "Error connecting to server.";
		} else {
			message = "Unexpected server response: " + code;
		}
		if (proof != null) {
			proof.stopExecutor();
			proof = null;
		}
		if (stream != null) {
			stream.close();
			stream = null;
		}
		step = 0;
		StateManager.setState(10, (byte) 0);
	}

	static void send() throws IOException {
		stream.writeBlock(buffer.data, 0, buffer.position * -1275301079, (byte) 0);
	}

	/** Reads count bytes into the buffer's front once they have all arrived. */
	static boolean read(int count) throws IOException {
		if (!stream.hasPending(count)) {
			return false;
		}
		buffer.position = 0;
		stream.readBlock(buffer.data, 0, count, 0);
		return true;
	}
}
