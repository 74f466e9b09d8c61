package server;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;

import unnamed.Buffer4;
import unnamed.ClientOpcode;
import unnamed.ItemType;
import unnamed.ScrambleState;

/**
 * Stands in for the game's server, which this project does not have: a plain listener on this
 * machine that speaks the client's login (see unnamed.LoginStage) with its own RSA key pair,
 * accepts the one name and password it was started with (others get response 3), sends the region
 * packet that puts the player in the world, keeps it there with the world's tick (every 600 ms an
 * npc update, opcode 6, that keeps the npcs the client has unchanged, as a game server updates
 * each tick), then sends each server
 * packet typed at its console
 * ("opcode hexbytes", the length prefix is added for variable sizes) and prints each client packet
 * it receives. Packets are keyed with ISAAC both ways.
 *
 * Start: java -cp target/classes server.GameServer name password [port]
 * It writes its RSA modulus (hex) to server-rsa-modulus.txt (or -Dserver.modulus.file); start the
 * client with -Dlogin.rsa.modulus=$(cat server-rsa-modulus.txt).
 */
public class GameServer {

	final String name;
	final String password;
	final BigInteger modulus;
	final BigInteger privateExponent;
	final ServerSocket listener;
	final SecureRandom random = new SecureRandom();
	/** Server packet sizes by opcode, and client packet sizes by opcode, from the client's tables. */
	final Map<Integer, Integer> serverSizes = new HashMap<>();
	final Map<Integer, Integer> clientSizes = new HashMap<>();
	volatile Session session;

	public GameServer(String name, String password, int port) throws Exception {
		this.name = name;
		this.password = password;
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		java.security.KeyPair pair = generator.generateKeyPair();
		this.modulus = ((RSAPublicKey) pair.getPublic()).getModulus();
		this.privateExponent = ((RSAPrivateKey) pair.getPrivate()).getPrivateExponent();
		this.listener = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
		for (ClientOpcode type : ClientOpcode.values()) {
			serverSizes.put(type.opcode * -2131371087, type.operandCount * -1430198149);
		}
		for (Field field : ItemType.class.getDeclaredFields()) {
			if (field.getType() == ItemType.class && field.getName().startsWith("TYPE_")) {
				field.setAccessible(true);
				ItemType type = (ItemType) field.get(null);
				clientSizes.put(intField(type, "slot") * -1436688485, intField(type, "capacity") * -1934804097);
			}
		}
	}

	static int intField(ItemType type, String name) throws ReflectiveOperationException {
		Field field = ItemType.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.getInt(type);
	}

	public int port() {
		return listener.getLocalPort();
	}

	public BigInteger modulus() {
		return modulus;
	}

	/** Accepts clients one after another, each on its own thread. */
	public void start() {
		Thread acceptor = new Thread(() -> {
			while (!listener.isClosed()) {
				try {
					Socket socket = listener.accept();
					Thread thread = new Thread(() -> serve(socket));
					thread.setDaemon(true);
					thread.start();
				} catch (IOException e) {
					return;
				}
			}
		});
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public void stop() throws IOException {
		listener.close();
		Session current = session;
		if (current != null) {
			current.socket.close();
		}
	}

	void serve(Socket socket) {
		try {
			Session s = login(socket);
			if (s == null) {
				socket.close();
				return;
			}
			session = s;
			System.out.println("logged in: " + name);
			s.sendRegion(3222 >> 3, 3218 >> 3);
			// the start tile in the region (base (zone - 6) * 8)
			s.sendPlayer(3222 - (3222 / 8 - 6) * 8, 3218 - (3218 / 8 - 6) * 8);
			// the game frame: interface 0 as the root (IF_OPENTOP)
			s.send(16, new byte[2], 2);
			Thread tick = new Thread(() -> s.tick());
			tick.setDaemon(true);
			tick.start();
			s.readClientPackets();
		} catch (IOException e) {
			System.out.println("connection closed: " + e.getMessage());
		}
	}

	/** The login exchange; returns the session, or null after a refusal. */
	Session login(Socket socket) throws IOException {
		DataInputStream in = new DataInputStream(socket.getInputStream());
		DataOutputStream out = new DataOutputStream(socket.getOutputStream());
		if (in.readUnsignedByte() != 14) {
			return null;
		}
		long serverSeed = random.nextLong();
		out.writeByte(0);
		out.writeLong(serverSeed);
		out.flush();

		if (in.readUnsignedByte() != 16) {
			return null;
		}
		in.readUnsignedShort();
		byte[] sealed = new byte[in.readUnsignedShort()];
		in.readFully(sealed);
		Buffer4 block = new Buffer4(new BigInteger(sealed).modPow(privateExponent, modulus).toByteArray());
		if (Buffer4.readUnsignedByte(block, (byte) 0) != 1) {
			return null;
		}
		int[] seeds = new int[4];
		for (int i = 0; i < 4; i++) {
			seeds[i] = Buffer4.readInt(block, 1687107415);
		}
		if (block.readLong(0) != serverSeed) {
			return null;
		}
		String user = block.readString((byte) 0);
		String pass = block.readString((byte) 0);

		// the proof of work: SHA-256 of hex(first) hex(difficulty) seed hex(nonce), with at least
		// difficulty leading zero bits
		int first = random.nextInt();
		int difficulty = Integer.getInteger("server.pow.bits", 8);
		String seed = Long.toHexString(random.nextLong());
		Buffer4 challenge = new Buffer4(new byte[100]);
		challenge.writeInt(first, (byte) 0);
		challenge.writeInt(difficulty, (byte) 0);
		Buffer4.writeString(challenge, seed, 0);
		int length = challenge.position * -1275301079;
		out.writeByte(69);
		out.writeShort(length);
		out.write(challenge.data, 0, length);
		out.flush();
		long nonce = in.readLong();
		if (zeroBits(Integer.toHexString(first) + Integer.toHexString(difficulty) + seed + Long.toHexString(nonce)) < difficulty) {
			out.writeByte(3);
			out.flush();
			return null;
		}

		if (!name.equals(user) || !password.equals(pass)) {
			System.out.println("refused login: " + user);
			out.writeByte(3);
			out.flush();
			return null;
		}
		out.writeByte(2);
		out.writeByte(0);
		out.writeByte(0);
		out.writeShort(1);
		out.flush();
		int[] outSeeds = new int[4];
		for (int i = 0; i < 4; i++) {
			outSeeds[i] = seeds[i] + 50;
		}
		return new Session(socket, in, out, new ScrambleState(seeds), new ScrambleState(outSeeds));
	}

	static int zeroBits(String text) {
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
			int bits = 0;
			for (byte b : hash) {
				int zeros = b == 0 ? 8 : Integer.numberOfLeadingZeros(b & 0xff) - 24;
				bits += zeros;
				if (zeros != 8) {
					break;
				}
			}
			return bits;
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A logged-in client. */
	class Session {
		final Socket socket;
		final DataInputStream in;
		final DataOutputStream out;
		final ScrambleState inCipher;
		final ScrambleState outCipher;
		/** How many npcs the client lists, followed through the npc updates sent to it. */
		int npcs;

		Session(Socket socket, DataInputStream in, DataOutputStream out, ScrambleState inCipher, ScrambleState outCipher) {
			this.socket = socket;
			this.in = in;
			this.out = out;
			this.inCipher = inCipher;
			this.outCipher = outCipher;
		}

		/** The region packet (opcode 1): base x and y in 8-tile zones, then no map keys. */
		void sendRegion(int zoneX, int zoneY) throws IOException {
			int regions = 0;
			for (int x = (zoneX - 6) / 8; x <= (zoneX + 6) / 8; x++) {
				for (int y = (zoneY - 6) / 8; y <= (zoneY + 6) / 8; y++) {
					regions++;
				}
			}
			Buffer4 payload = new Buffer4(new byte[6 + 16 * regions]);
			payload.writeShort(zoneX, (byte) 0);
			payload.writeShort(zoneY, (byte) 0);
			payload.writeShort(regions, (byte) 0);
			for (int i = 0; i < 4 * regions; i++) {
				payload.writeInt(0, (byte) 0);
			}
			send(1, payload.data, payload.position * -1275301079);
		}

		/**
		 * The player info (opcode 12, see unnamed.Listener.readPlayerInfo) that puts the player in
		 * the world: in bits the local player placed (changed, type 3) on tile (x, y) of the region
		 * with update blocks, no other players, no added ones (2047); then its appearance block
		 * (mask 1: gender 0, kit 0 of the stand-in cache worn in slot 4, colours 0, name, level 3).
		 */
		void sendPlayer(int x, int y) throws IOException {
			long bits = (1L << 36 | 3L << 34 | (long) x << 27 | (long) y << 20 | 1L << 19 | 2047) << 3;
			java.io.ByteArrayOutputStream payload = new java.io.ByteArrayOutputStream();
			for (int shift = 32; shift >= 0; shift -= 8) {
				payload.write((int) (bits >> shift));
			}
			payload.write(new byte[] {1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
			payload.write(name.getBytes(StandardCharsets.ISO_8859_1));
			payload.write(new byte[] {0, 3});
			send(12, payload.toByteArray(), payload.size());
		}

		/**
		 * The world's tick while the client is connected: an npc update that lists the client's
		 * npcs, each unchanged.
		 */
		void tick() {
			try {
				while (!socket.isClosed()) {
					synchronized (this) {
						byte[] payload = new byte[(8 + npcs + 7) / 8];
						payload[0] = (byte) npcs;
						send(6, payload, payload.length);
					}
					Thread.sleep(600);
				}
			} catch (IOException | InterruptedException e) {
				// the client has gone
			}
		}

		/** Sends one server packet: the keyed opcode, the length its size calls for, the bytes. */
		synchronized void send(int opcode, byte[] payload, int length) throws IOException {
			Integer size = serverSizes.get(opcode);
			if (size == null) {
				throw new IOException("no server packet " + opcode);
			}
			if (size >= 0 && size != length) {
				throw new IOException("server packet " + opcode + " takes " + size + " bytes");
			}
			out.writeByte(opcode + outCipher.nextValue(Integer.MAX_VALUE));
			if (size == -1) {
				out.writeByte(length);
			} else if (size == -2) {
				out.writeShort(length);
			}
			out.write(payload, 0, length);
			out.flush();
			if (opcode == 6 || opcode == 88) {
				npcs = npcsAfter(npcs, payload, opcode == 88);
			}
		}

		/** Prints each client packet: its opcode, length and bytes. */
		void readClientPackets() throws IOException {
			while (true) {
				int opcode = in.readUnsignedByte() - inCipher.nextValue(Integer.MAX_VALUE) & 0xff;
				Integer size = clientSizes.get(opcode);
				if (size == null) {
					System.out.println("client packet " + opcode + ": unknown, closing");
					socket.close();
					return;
				}
				int length = size == -1 ? in.readUnsignedByte() : size == -2 ? in.readUnsignedShort() : size;
				byte[] payload = new byte[length];
				in.readFully(payload);
				System.out.println("client packet " + opcode + " (" + length + " bytes): " + hex(payload));
			}
		}
	}

	/**
	 * How many npcs the client lists after an npc update (unnamed.ActorEntity's format; opcode 88
	 * for a large view) when it listed known before: those it still lists and keeps, then the
	 * added ones.
	 */
	static int npcsAfter(int known, byte[] payload, boolean large) {
		int[] at = {0};
		java.util.function.IntUnaryOperator bits = count -> {
			int value = 0;
			for (; count > 0; count--, at[0]++) {
				value = value << 1 | (at[0] >> 3 < payload.length ? payload[at[0] >> 3] >> 7 - (at[0] & 7) & 1 : 0);
			}
			return value;
		};
		int listed = 0;
		int count = bits.applyAsInt(8);
		for (int i = 0; i < Math.min(count, known); i++) {
			if (bits.applyAsInt(1) == 1) {
				int type = bits.applyAsInt(2);
				if (type == 3) {
					continue;
				}
				bits.applyAsInt(type == 0 ? 0 : type * 3 + 1);
			}
			listed++;
		}
		while (payload.length * 8 - at[0] >= 27 && bits.applyAsInt(15) != 32767) {
			bits.applyAsInt((large ? 16 : 10) + 15);
			listed++;
		}
		return listed;
	}

	static String hex(byte[] bytes) {
		StringBuilder text = new StringBuilder();
		for (byte b : bytes) {
			text.append(String.format("%02x", b & 0xff));
		}
		return text.toString();
	}

	static byte[] unhex(String text) {
		text = text.replaceAll("\\s", "");
		byte[] bytes = new byte[text.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("usage: GameServer name password [port]");
			System.exit(2);
		}
		int port = args.length > 2 ? Integer.parseInt(args[2]) : Integer.getInteger("world.port", 43594);
		GameServer server = new GameServer(args[0], args[1], port);
		Path file = Path.of(System.getProperty("server.modulus.file", "server-rsa-modulus.txt"));
		Files.writeString(file, server.modulus().toString(16));
		System.out.println("listening on " + server.listener.getInetAddress().getHostAddress() + ":" + server.port());
		System.out.println("start the client with -Dlogin.rsa.modulus=$(cat " + file + ")");
		server.start();
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = console.readLine()) != null;) {
			line = line.trim();
			if (line.isEmpty()) {
				continue;
			}
			String[] parts = line.split("\\s+", 2);
			Session current = server.session;
			if (current == null) {
				System.out.println("no client logged in");
				continue;
			}
			try {
				byte[] payload = parts.length > 1 ? unhex(parts[1]) : new byte[0];
				current.send(Integer.parseInt(parts[0]), payload, payload.length);
				System.out.println("sent " + parts[0] + " (" + payload.length + " bytes)");
			} catch (IOException | RuntimeException e) {
				System.out.println("not sent: " + e.getMessage());
			}
		}
		server.stop();
	}
}
