/*
 * Holds the error message of a failed REST query, plus a static helper that forwards typed chat
 * commands.
 */
package unnamed;

/**
 * The error value a REST query yields instead of its response when it could not be carried out
 * (RestQueryTask); name holds the message. The class also holds the typed-command handler.
 */
public class Controls {

	final String name;

	Controls(String name) {
		this.name = name;
	}

	/** A command typed in the chat box (script op 5020): sent to the server as a public message. */
	static void handleText(String command, short guard) {
		// The text goes out unchanged, encoded with type 0 and the client's language, with no
		// check of its own.
		client.serverConnection.send(MessageCodec.encodeMessagePacket(0, command, KeyStore.language, -1), (byte) -128);
	}
}
