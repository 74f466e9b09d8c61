package webserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the game's web servers, which are not part of this project. On the loopback
 * address it serves:
 * /worldlist: the world list in the form BackgroundLoader reads it (an int the client skips, the
 * world count (short), then per world: short id, int properties (bit 0: members), a byte the
 * client keeps unread (0), byte enabled (1), signed smart population, short location), the worlds
 * of the setting worlds: "id:population:location:properties" a world, comma-separated (default
 * three worlds). They all lead to the game server stand-in: in the client's mode 0 (world.mode)
 * every world is at port 43594, in another mode world N at 40000 + N;
 * /content.json: a content item as AbstractPlacement.loadFromJson reads it (version 2: "image",
 * "label", "behaviour", "meta" with the "url" its component's click opens, "id", "priority"), its
 * image being /image.png, a small orange PNG.
 *
 * Usage: java webserver.WebServer [port]; the port defaults to the web.port system property or
 * 8080, the address the client's worldlist.url setting points at by default.
 */
public class WebServer {

	final HttpServer server;

	public WebServer(int port) throws IOException {
		this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		this.server.createContext("/worldlist", exchange -> send(exchange, "application/octet-stream", worldList()));
		this.server.createContext("/content.json", exchange -> send(exchange, "application/json", content(this.port()).getBytes(StandardCharsets.UTF_8)));
		this.server.createContext("/image.png", exchange -> send(exchange, "image/png", image()));
	}

	public int port() {
		return this.server.getAddress().getPort();
	}

	public void start() {
		this.server.start();
	}

	public void stop() {
		this.server.stop(0);
	}

	static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	static byte[] worldList() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		String[] worlds = System.getProperty("worlds", "1:12:2:0,2:40:0:1,3:5:1:1").split(",");
		out.writeInt(0);
		out.writeShort(worlds.length);
		for (String world : worlds) {
			String[] fields = world.split(":");
			int population = Integer.parseInt(fields[1]);
			out.writeShort(Integer.parseInt(fields[0]));
			out.writeInt(Integer.parseInt(fields[3]));
			out.writeByte(0);
			out.writeByte(1);
			if (population >= -64 && population < 64) {
				out.writeByte(population + 64);
			} else {
				out.writeShort(population + 49152);
			}
			out.writeShort(Integer.parseInt(fields[2]));
		}
		return bytes.toByteArray();
	}

	static String content(int port) {
		return "{\"image\": {\"url\": \"http://localhost:" + port + "/image.png\", \"rect\": [0, 0, 1, 1]},"
				+ " \"label\": {\"name\": \"title\", \"text\": \"Welcome\"},"
				+ " \"behaviour\": {\"type\": \"static\", \"rect\": [0, 0, 1, 1]},"
				+ " \"meta\": {\"source\": \"stand-in\", \"url\": \"http://localhost:" + port + "/content.json\"},"
				+ " \"id\": \"welcome\", \"priority\": \"1\"}";
	}

	static byte[] image() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics graphics = image.getGraphics();
		graphics.setColor(new java.awt.Color(0xd08020));
		graphics.fillRect(0, 0, 32, 32);
		graphics.dispose();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("web.port", 8080);
		WebServer server = new WebServer(port);
		server.start();
		System.out.println("web stand-in listening on port " + server.port());
	}
}
