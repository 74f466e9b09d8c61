package cacheserver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

/**
 * Stand-in for the game's cache server, which is not part of this project. It serves, in the
 * protocol that the client's CacheDownloader speaks, whatever the cache data folder holds:
 * folder/A/G.dat is group G of archive A as stored (container and two-byte version),
 * folder/255/A.dat the index of archive A and folder/255/255.dat the master table.
 *
 * Handshake: the client sends 15, the server answers 0. Then each request (urgent/prefetch byte,
 * archive byte, group int) is answered in order by archive byte, group int, length int and the
 * file's bytes; length 0 when the folder has no such file.
 *
 * Usage: java cacheserver.CacheServer [folder [port]]; the folder defaults to cache-data, the
 * port to the cache.port system property or 43595. It listens on the loopback address only.
 */
public class CacheServer implements Runnable {

	final File folder;
	final ServerSocket server;

	public CacheServer(File folder, int port) throws IOException {
		this.folder = folder;
		this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public int port() {
		return this.server.getLocalPort();
	}

	/** Accepts clients until closed, each on its own thread. */
	@Override
	public void run() {
		while (!this.server.isClosed()) {
			try {
				Socket socket = this.server.accept();
				Thread thread = new Thread(() -> this.serve(socket), "cache client");
				thread.setDaemon(true);
				thread.start();
			} catch (IOException e) {
				if (!this.server.isClosed()) {
					e.printStackTrace();
				}
			}
		}
	}

	void serve(Socket socket) {
		try (Socket s = socket) {
			DataInputStream in = new DataInputStream(s.getInputStream());
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			if (in.read() != 15) {
				return;
			}
			out.write(0);
			out.flush();
			while (true) {
				// The priority byte is read and dropped, so requests are answered strictly in
				// arrival order; the game's cache server serves urgent requests ahead of prefetch
				// ones.
				in.readUnsignedByte();
				int archive = in.readUnsignedByte();
				int group = in.readInt();
				File file = new File(new File(this.folder, Integer.toString(archive)), group + ".dat");
				byte[] data = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
				out.write(archive);
				out.writeInt(group);
				out.writeInt(data.length);
				out.write(data);
				out.flush();
			}
		} catch (EOFException e) {
			// the client went away
		} catch (IOException e) {
			System.err.println("cache client: " + e);
		}
	}

	public void close() throws IOException {
		this.server.close();
	}

	public static void main(String[] args) throws IOException {
		File folder = new File(args.length > 0 ? args[0] : "cache-data");
		int port = args.length > 1 ? Integer.parseInt(args[1]) : Integer.getInteger("cache.port", 43595);
		if (!new File(folder, "255/255.dat").isFile()) {
			System.err.println("no master table in " + folder + " (run cacheserver.CacheDataGenerator first)");
			System.exit(1);
		}
		CacheServer server = new CacheServer(folder, port);
		System.out.println("cache server on " + server.server.getLocalSocketAddress() + " serving " + folder);
		server.run();
	}
}
