package unnamed;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * The socket factory an HttpConnector built without its secure flag hands to its https
 * connections: one made from a TLS context of its own, created on first use.
 */
public class SocketFactoryHolder {

	static SSLSocketFactory socketFactory;

	/**
	 * Synchronized so two threads calling at first use cannot both build a context.
	 */
	static synchronized SSLSocketFactory getSocketFactory(int guard) {
		if (socketFactory == null) {
			try {
				SSLContext context = SSLContext.getInstance("TLS");
				// Null key managers, trust managers and random source make the context use the
				// platform defaults for each.
				context.init(null, null, null);
				socketFactory = context.getSocketFactory();
			} catch (NoSuchAlgorithmException | java.security.KeyManagementException e) {
				// A missing TLS provider surfaces as an unchecked exception at the first call.
				throw new IllegalStateException(e);
			}
		}
		return socketFactory;
	}
}
