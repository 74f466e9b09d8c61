/*
 * Carries out one HTTP query over HttpURLConnection in two calls of poll. The first call opens the
 * connection, sets timeouts, method and headers, and writes any body. The second reads the status
 * and body into a Resource and disconnects. A non-null connection marks the first step done and a
 * non-null response the second, so polls after that return false at once.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

/**
 * A REST query: method, address, headers (frame: Content-Type, Accept, Authorization...) and an
 * optional body. poll carries it out one step per call, the first sending the request, the next
 * reading the response; getResult then gives the response as a Resource (state the HTTP status,
 * data the body). Of HttpMethod's flags, the first says a response body is read (POST, GET), the
 * second that the request body is sent (POST, PUT, PATCH, DELETE); a body on a method that sends
 * none is appended to the address as a query string.
 */
public class RestRequest {

	final HttpMethod method;
	final URL url;
	final BufferSource body;
	final Frame2 frame = new Frame2();
	HttpURLConnection connection;
	Resource response;

	RestRequest(HttpMethod method, URL url, BufferSource body) {
		this.method = method;
		this.url = url;
		this.body = body;
	}

	/** True while the query is still under way. */
	static boolean poll(RestRequest request, int guard) throws IOException {
		// A finished query answers false on every later poll without touching the connection.
		if (request.response != null) {
			return false;
		}
		if (request.connection == null) {
			request.send();
			return true;
		}
		request.receive();
		return false;
	}

	static Object getResult(RestRequest request, byte guard) {
		return request.response;
	}

	void send() throws IOException {
		boolean sendsBody = this.body != null && this.method.getExpectsReply();
		URL target = this.url;
		// The body text, read as UTF-8, is appended after the path, and the result is resolved
		// against the old address, so scheme, host and port stay.
		if (this.body != null && !sendsBody) {
			target = new URL(this.url, this.url.getPath() + new String(this.body.getBytes2(), "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) target.openConnection();
		// Five-second limits on connecting and on each read make a silent server end in an
		// IOException instead of a wait.
		c.setConnectTimeout(5000);
		c.setReadTimeout(5000);
		c.setUseCaches(false);
		c.setRequestMethod(this.method.getName());
		// A Content-Type header the caller set is kept; only when the frame has none is one
		// derived from the body's buffer.
		if (sendsBody && this.body.getBuffer() != null && !Frame2.getHeaders(this.frame).containsKey(Frame2.CONTENT_TYPE_HEADER)) {
			this.frame.setContentType(this.body.getBuffer(), 0);
		}
		Iterator headers = Frame2.getHeaders(this.frame).entrySet().iterator();
		while (headers.hasNext()) {
			Map.Entry header = (Map.Entry) headers.next();
			c.setRequestProperty((String) header.getKey(), (String) header.getValue());
		}
		// The connection is stored before the body is written, so even if writing throws, the next
		// poll goes on to receive.
		this.connection = c;
		if (sendsBody) {
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(this.body.getBytes2());
			}
		} else {
			c.connect();
		}
	}

	void receive() throws IOException {
		Resource result = new Resource(this.url);
		try {
			int status = this.connection.getResponseCode();
			// Statuses of 400 and above are read from the error stream, which may be null; the
			// body then stays empty.
			InputStream in = status >= 400 ? this.connection.getErrorStream() : this.connection.getInputStream();
			byte[] data = new byte[0];
			// Methods without the payload flag get an empty body even when the server sent one.
			if (in != null && HttpMethod.hasPayloadFor(this.method, 0)) {
				try (InputStream stream = in) {
					data = stream.readAllBytes();
				}
			}
			result.data = data;
			result.state = status * 1986590091;
		} finally {
			this.connection.disconnect();
		}
		this.response = result;
	}
}
