/*
 * Hands a javascript: URL to the applet context's showDocument, which passes the script on to the
 * hosting page.
 */
package unnamed;

import java.net.URL;

/**
 * Runs a script in the page that hosts the applet, the way an applet asks its page: by showing a
 * javascript: document through the applet context.
 */
public final class EventDispatcher {

	/**
	 * Throwing here keeps the class from being instantiated; it has only a static method.
	 */
	EventDispatcher() throws Throwable {
		throw new Error();
	}

	static void runScript(client applet, String script, int guard) throws Throwable {
		// The custom handler lets URL accept the javascript scheme, which has no built-in handler
		// and would otherwise throw MalformedURLException; the handler never opens a connection.
		applet.getAppletContext().showDocument(new URL(null, "javascript:" + script, new java.net.URLStreamHandler() {
			@Override
			protected java.net.URLConnection openConnection(URL url) {
				throw new UnsupportedOperationException();
			}
		}));
	}
}
