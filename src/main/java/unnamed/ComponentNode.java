/*
 * Wraps a java.net.Socket and offers a few TLS-style calls on it: flush and isReady act on the
 * socket, invoke and update do nothing, and both protocol lists are always empty.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.security.cert.Certificate;

/**
 * A secure socket's handle as its callers see it: the socket whose streams it hands out, the
 * peer's certificates, and the calls the TLS helpers make on it. The client opens no such socket
 * itself; the helpers that take one only test it for null.
 */
public class ComponentNode {

	Socket val$tlsClientProtocol;
	Certificate[] certificates;

	public ComponentNode(Socket socket) {
		this.val$tlsClientProtocol = socket;
	}

	public void invoke() {
	}

	public void update(boolean value) {
	}

	public void flush() {
		try {
			val$tlsClientProtocol.getOutputStream().flush();
		} catch (IOException e) {
			// Rethrown unchecked so that callers of flush need not handle IOException.
			throw new java.io.UncheckedIOException(e);
		}
	}

	public boolean isReady() {
		return val$tlsClientProtocol.isConnected();
	}

	public String[] getSupportedProtocols() {
		return new String[0];
	}

	public String[] getEnabledProtocols() {
		return new String[0];
	}
}
