/*
 * Wraps one MIME type string. JSON is the only instance the class makes itself, and
 * getMimeTypeChecked returns the string unchanged.
 */
package unnamed;

/**
 * An HTTP media type, as sent in the Content-Type and Accept headers of a REST query (Frame2) and
 * reported by the request bodies (BufferSource).
 */
public class ContentType {

	/** JSON bodies (JsonContent). */
	static final ContentType JSON = new ContentType("application/json");

	final String mimeType;

	ContentType(String mimeType) {
		this.mimeType = mimeType;
	}

	String getMimeTypeChecked(byte guard) {
		return this.mimeType;
	}
}
