/*
 * Runs a JDK HttpServer on a loopback port before each test and stops it afterwards, together with
 * any fetcher the test created. Tests load content items from JSON, one of them fetching its image
 * from the server, and fetch and sort the world list through BackgroundLoader. Another test sends
 * a REST query whose method, headers and body the /query handler records into received, and also
 * turns a failed connection into an error value. The last test compares both URL encoders with
 * URLEncoder under windows-1252.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/** Content items read from JSON, and fetches and REST queries against a loopback web server. */
class WebRequestsTest {

	HttpServer server;
	/**
	 * Filled by the /query handler with the request method, three headers and the body, for the
	 * REST test to check.
	 */
	final Map<String, String> received = new HashMap<>();
	/**
	 * Set only by tests that create a fetcher, so that stop can shut it down.
	 */
	UrlFetcher fetcher;

	@BeforeEach
	void startServer() throws IOException {
		// Port 0 lets the system pick a free port, and address() reads back the port it chose.
		this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		this.server.createContext("/worldlist", exchange -> reply(exchange, 200, worldList()));
		this.server.createContext("/query", exchange -> {
			this.received.put("method", exchange.getRequestMethod());
			this.received.put("Authorization", exchange.getRequestHeaders().getFirst("Authorization"));
			this.received.put("Content-Type", exchange.getRequestHeaders().getFirst("Content-Type"));
			this.received.put("Accept", exchange.getRequestHeaders().getFirst("Accept"));
			this.received.put("body", new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			// Replies 201 with a small JSON body, so the client's status and data can both be
			// checked.
			reply(exchange, 201, "{\"ok\":true}".getBytes(StandardCharsets.UTF_8));
		});
		this.server.start();
	}

	@AfterEach
	void stop() {
		this.server.stop(0);
		if (this.fetcher != null) {
			UrlFetcher.shutdown(this.fetcher);
		}
	}

	static void reply(com.sun.net.httpserver.HttpExchange exchange, int status, byte[] body) throws IOException {
		// Sends the exact body length before writing; closing the stream ends the exchange.
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	String address(String path) {
		return "http://localhost:" + this.server.getAddress().getPort() + path;
	}

	/** Two worlds, 301 and 302, in the order BackgroundLoader reads. */
	static byte[] worldList() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(0);
		out.writeShort(2);
		// Written as 302 then 301, so the test can show that the loader sorts the worlds by id.
		for (int id : new int[] {302, 301}) {
			out.writeShort(id);
			out.writeInt(1);
			out.writeByte(0);
			out.writeByte(1);
			// The test reads the value 10 back from this byte for each world.
			out.writeByte(64 + 10);
			out.writeShort(0);
		}
		return bytes.toByteArray();
	}

	@Test
	void anOldContentItemNeedsItsMessageAndKeepsTheSectionsThatRead() {
		ObjectDef item = new ObjectDef();
		item.id = "earlier";
		// With version 1, a payload that has no "message" field fails and clears the earlier id.
		assertFalse(AbstractPlacement.loadFromJson(item, new JSONObject("{\"labels\": []}"), 1, null));
		assertNull(item.id);
		// no images, a behaviour without its rectangle: those sections are cleared, labels load
		JSONObject payload = new JSONObject("{\"message\": {\"labels\": [{\"name\": \"title\", \"text\": \"Hello\"},"
				+ " {\"name\": \"count\", \"value\": 5}], \"behaviour\": {\"type\": \"scroll\"}}}");
		// Set away from its default, so the reset to 0, 0, 1, 1 below can be seen.
		item.textureRect[2] = 0.5F;
		assertTrue(AbstractPlacement.loadFromJson(item, payload, 1, null));
		assertEquals(0, item.images.size());
		assertEquals(2, item.labels.size());
		assertEquals(1, ((Label) item.labels.get(0)).getKind());
		assertEquals(5, ((Label) item.labels.get(1)).getWidth());
		// Gives the name of the first label, "title".
		assertEquals("title", IntValueCodec.getLabel(item));
		// The behaviour had no rect, so it is dropped, while the labels still load.
		assertNull(item.behaviour);
		assertArrayEquals(new float[] {0, 0, 1, 1}, item.textureRect);
	}

	@Test
	void aContentItemLoadsItsImageFromTheWebAndKeepsItsIdWhenThePriorityIsBad() throws Exception {
		byte[] png;
		try (java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream()) {
			// Makes a 3x2 PNG in memory; the width of 3 is checked after decoding.
			javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(3, 2, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
			png = out.toByteArray();
		}
		byte[] image = png;
		this.server.createContext("/image.png", exchange -> reply(exchange, 200, image));
		this.fetcher = new HttpConnector(true, 1);
		ObjectDef item = new ObjectDef();
		JSONObject payload = new JSONObject("{\"image\": {\"url\": \"" + address("/image.png") + "\", \"rect\": [0, 0, 0.5, 1]},"
				+ " \"label\": {\"name\": \"title\", \"text\": \"Welcome\"}, \"meta\": {\"lang\": \"en\"},"
				+ " \"behaviour\": {\"type\": \"fade\", \"rect\": [0, 0, 1, 0.5]}, \"id\": \"welcome\", \"priority\": \"high\"}");
		// With version 2, the top-level fields are read; "high" is not a usable priority, so
		// priority stays 0 while the id is still kept.
		assertTrue(AbstractPlacement.loadFromJson(item, payload, 2, this.fetcher));
		assertEquals("welcome", item.id);
		assertEquals(0, item.priority * 393041251);
		assertEquals("fade", item.behaviour);
		// The behaviour's rect [0, 0, 1, 0.5] is what lands in textureRect, which gives 0.5 at
		// index 3.
		assertEquals(0.5F, item.textureRect[3]);
		assertEquals("lang", item.metaKeys.get(0));
		Buffer3 entry = (Buffer3) item.images.get(0);
		LazyResource picture = new LazyResource(entry.resource);
		// The image loads in the background, so the test polls for up to five seconds.
		long end = System.currentTimeMillis() + 5000;
		while (picture.getResource((byte) 10) == null && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		// The resource's state holds the HTTP status 200.
		assertEquals(200, entry.resource.state * 2047674915);
		assertEquals(3, picture.getResource((byte) 10).width);
	}

	@Test
	void theWorldListIsFetchedFromItsAddressAndSorted() throws Exception {
		this.fetcher = new HttpConnector(true, 1);
		// BackgroundLoader fetches from UrlConfig.url through this shared fetcher.
		PointCodec.sharedFetcher = this.fetcher;
		UrlConfig.url = address("/worldlist");
		long end = System.currentTimeMillis() + 5000;
		boolean loaded = false;
		while (!loaded && System.currentTimeMillis() < end) {
			// Returns false until the response has arrived and been read, so the call is repeated
			// for up to five seconds.
			loaded = BackgroundLoader.loadResources(-3407872);
			Thread.sleep(10);
		}
		assertTrue(loaded);
		assertEquals(2, ComponentCache.cacheEntries.length);
		// World 301 comes first, although it was sent second.
		assertEquals(301, ComponentCache.cacheEntries[0].id * -1876409233);
		assertEquals(10, ComponentCache.cacheEntries[0].value * 674314283);
	}

	@Test
	void aRestQueryCarriesItsHeadersAndBodyAndAFailureBecomesAnErrorValue() throws Exception {
		RestClient rest = new RestClient("test");
		RestRequest request = new RestRequest(HttpMethod.POST, new URL(address("/query")), new JsonContent(new JSONObject("{\"a\": 1}")));
		// The token is sent as given after "Basic ", as the header check below shows.
		request.frame.basicAuth("dXNlcjpwYXNz");
		request.frame.addMediaType(ContentType.JSON);
		// Waiting at most five seconds on the future keeps the test from hanging.
		Resource response = (Resource) rest.submit(request).get(5, TimeUnit.SECONDS);
		assertEquals(201, response.state * 2047674915);
		assertEquals("{\"ok\":true}", new String(response.getData(0), StandardCharsets.UTF_8));
		assertEquals("POST", this.received.get("method"));
		assertEquals("Basic dXNlcjpwYXNz", this.received.get("Authorization"));
		assertEquals("application/json", this.received.get("Content-Type"));
		assertEquals("application/json", this.received.get("Accept"));
		// The JSON body is sent in compact form, without the spaces of its source text.
		assertEquals("{\"a\":1}", this.received.get("body"));
		int closed;
		// Binding and then closing a socket yields a port with nothing listening, so the second
		// request fails to connect.
		try (java.net.ServerSocket socket = new java.net.ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			closed = socket.getLocalPort();
		}
		Object failed = rest.submit(new RestRequest(HttpMethod.GET, new URL("http://localhost:" + closed + "/query"), null)).get(5, TimeUnit.SECONDS);
		// The failure comes back from the future as a value whose name starts with the error
		// prefix, not as an exception.
		assertTrue(Sink.nameOf((Controls) failed).startsWith("Error servicing REST query: "));
		rest.shutdown();
	}

	@Test
	void bothUrlEncodersEscapeLikeTheFormEncoding() throws Exception {
		// Covers a space, letters, digits, the marks . - * _, a tilde and é, with URLEncoder under
		// windows-1252 as the reference.
		String text = "a Z.9-*_~\u00e9";
		String expected = java.net.URLEncoder.encode(text, "windows-1252");
		assertEquals(expected, UrlCodec.encodeCustom(text));
		assertEquals(expected, UrlCodec.urlEncode(text));
	}
}
