/*
 * Collects HTTP request headers in one name-to-value map for an HttpsURLConnection. A separate map
 * of media-type weights is the source of the Accept header. Setters for arbitrary headers,
 * Content-Type and Authorization write into the headers map. Each weight change clamps the weight,
 * stores it and then rebuilds Accept from all weights. The apply methods copy every stored header
 * onto a connection with setRequestProperty. Many methods catch a RuntimeException and rethrow it
 * through ExceptionWrapper.wrap with a short tag such as sx.ap().
 */
package unnamed;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

public class Frame2 {
	public static final String RETRY_MESSAGE = "Please try again later. If the problem ";
	static final String ACCEPT_HEADER = "Accept";
	static final String AUTHORIZATION_HEADER = "Authorization";
	/**
	 * Header name to header value; the setters that take a value store an empty string in place of
	 * null, and they skip null or empty names.
	 */
	final Map headers = new HashMap();
	/**
	 * ContentType to Float weight, each clamped into 0..1 on insert; it is the only input to the
	 * Accept header.
	 */
	final Map mediaTypeWeights = new HashMap();
	/**
	 * Formats q values for Accept; the constructor limits it to two fraction digits.
	 */
	final DecimalFormat qualityFormat = new DecimalFormat();
	public static final String CONTENT_TYPE_HEADER = "Content-Type";
	static final int ANCHOR_INDEX = 13;
	static final int MAX_FRACTION_DIGITS = 2;

	/**
	 * Null or empty names are ignored; removing an absent name leaves the map unchanged.
	 */
	public void removeHeader(String name) {
		if (null != name && !name.isEmpty()) {
			this.headers.remove(name);
		}

	}

	/**
	 * Headers are copied only when check exceeds 1553469294; for any smaller value the loop never
	 * runs and the connection gets nothing.
	 */
	public void writeHeaders(HttpsURLConnection connection, int check) {
		try {
			Iterator iterator = this.headers.entrySet().iterator();

			while (check > 1553469294 && iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				connection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "sx.ap(" + ')');
		}
	}

	/**
	 * A null or empty name is ignored and a null value is stored as an empty string. With a
	 * non-null name, a check at or below -1864886436 throws before anything is stored; every
	 * caller in this class passes a larger value.
	 */
	public void setHeader(String name, String value, int check) {
		try {
			if (name != null) {
				if (check <= -1864886436) {
					throw new IllegalStateException();
				}
				if (!name.isEmpty()) {
					if (check <= -1864886436) {
						throw new IllegalStateException();
					}
					String headerValue;
					if (null != value) {
						if (check <= -1864886436) {
							return;
						}
						headerValue = value;
					} else {
						headerValue = "";
					}
					this.headers.put(name, headerValue);
				}
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "sx.an(" + ')');
		}
	}

	public void clearContentType() {
		this.headers.remove("Content-Type");
	}

	/**
	 * Replaces any earlier Content-Type with the MIME text of type; a null type fails inside the
	 * try and is rethrown wrapped.
	 */
	public void setContentType(ContentType type, int dummy) {
		try {
			this.headers.put("Content-Type",
					type.getMimeTypeChecked((byte) -81));
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "sx.am(" + ')');
		}
	}

	public static void setBasicAuthStatic(Frame2 frame, String credentials, short dummy) {
		if (frame == null) {
			frame.setBearerShort(credentials, dummy);
			return;
		}

		try {
			frame.setAuthorization(AuthScheme.BASIC, credentials, (byte) 31);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "sx.ac(" + ')');
		}
	}

	/**
	 * Sorts a snapshot of the weight entries with EntryScoreComparator and joins their MIME types
	 * with commas. A weight below 1 adds a q parameter, so a type at 0.5 appears as its MIME text
	 * followed by ";q=0.5". An empty map yields an empty string.
	 */
	String buildAcceptHeader() {
		// Copying into a list lets the entries be sorted without reordering or touching the map
		// itself.
		List entries = new ArrayList(this.mediaTypeWeights.entrySet());
		Collections.sort(entries, new EntryScoreComparator(this));
		StringBuilder builder = new StringBuilder();
		Iterator iterator = entries.iterator();

		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			// A comma goes before every entry except the first.
			if (builder.length() > 0) {
				builder.append(",");
			}

			builder.append(((ContentType) entry.getKey()).getMimeTypeChecked((byte) -70));
			float weight = (Float) entry.getValue();
			// A full weight of 1 is written without q, which HTTP reads as the default q=1.
			if (weight < 1.0F) {
				String formatted = this.qualityFormat.format(weight);
				builder.append(";q=").append(formatted);
			}
		}

		return builder.toString();
	}

	/**
	 * Clamps weight into 0..1, so 1.7 becomes 1 and -0.2 becomes 0. It replaces any earlier weight
	 * for the same type, then rebuilds Accept so the header matches the map.
	 */
	void putMediaTypeWeight(ContentType type, float weight, short dummy) {
		try {
			this.mediaTypeWeights.put(type, Math.max(0.0F, Math.min(1.0F, weight)));
			this.updateAcceptHeader((byte) -121);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "sx.au(" + ')');
		}
	}

	/**
	 * Removing Accept first means an empty weight map leaves no Accept header rather than an empty
	 * one. A check of 14 or more throws once any weight exists; the callers here pass negative
	 * values.
	 */
	void updateAcceptHeader(byte check) {
		try {
			this.headers.remove("Accept");
			if (!this.mediaTypeWeights.isEmpty()) {
				if (check >= 14) {
					throw new IllegalStateException();
				}
				this.headers.put("Accept",
						this.buildAcceptHeaderD(-1099128642));
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "sx.ar(" + ')');
		}
	}

	/**
	 * Adds type at full weight, so it appears in Accept without a q value.
	 */
	public void addMediaType(ContentType type) {
		this.putMediaTypeWeight(type, 1.0F, (short) 25831);
	}

	/**
	 * For a non-null frame this follows the same rules as putHeader.
	 */
	public static void setHeaderStatic(Frame2 frame, String name, String value) {
		if (frame == null) {
			frame.putHeader(name, name);
		} else if (name != null && !name.isEmpty()) {
			frame.headers.put(name, null != value ? value : "");
		}
	}

	public static void removeHeaderStatic(Frame2 frame, String name) {
		if (frame == null) {
			frame.bearerAuth(name);
		}

		if (null != name && !name.isEmpty()) {
			frame.headers.remove(name);
		}
	}

	/**
	 * Sets Authorization to the BEARER scheme text, a space and token, replacing any earlier
	 * Authorization value.
	 */
	public void bearerAuth(String token) {
		this.setAuthorization(AuthScheme.BEARER, token, (byte) 53);
	}

	/**
	 * Returns the map itself, so edits made through it show up in later apply calls.
	 */
	public static Map getHeadersStatic(Frame2 frame) {
		return frame.headers;
	}

	/**
	 * setRequestProperty replaces an existing value for the same key, and it throws
	 * IllegalStateException once the connection is connected, so this must run before connecting.
	 * Entries come out in HashMap order, not in insertion order.
	 */
	public void applyHeaders(HttpsURLConnection connection) {
		Set entries = this.headers.entrySet();
		Iterator iterator = entries.iterator();

		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			connection.setRequestProperty((String) entry.getKey(),
					(String) entry.getValue());
		}

	}

	/**
	 * The value is built with "%s %s": scheme text S and credentials c give "S c". String.format
	 * turns null credentials into the text "null", while a null scheme throws and is rethrown
	 * wrapped.
	 */
	void setAuthorization(AuthScheme scheme, String credentials, byte dummy) {
		try {
			this.setHeader("Authorization",
					String.format("%s %s", scheme.getValue(2136719529), credentials),
					-1746366522);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "sx.al(" + ')');
		}
	}

	public void basicAuth(String credentials) {
		this.setAuthorization(AuthScheme.BASIC, credentials, (byte) 100);
	}

	/**
	 * Null or empty names are ignored; a null value is stored as an empty string, so the String
	 * casts in the apply methods hold.
	 */
	public void putHeader(String name, String value) {
		if (name != null && !name.isEmpty()) {
			this.headers.put(name, null != value ? value : "");
		}

	}

	public void applyHeadersAlt(HttpsURLConnection connection) {
		Set entries = this.headers.entrySet();
		Iterator iterator = entries.iterator();

		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			connection.setRequestProperty((String) entry.getKey(),
					(String) entry.getValue());
		}

	}

	public void removeHeaderNamed(String name) {
		if (null != name && !name.isEmpty()) {
			this.headers.remove(name);
		}

	}

	/**
	 * Two fraction digits keep q values short, e.g. a weight of 0.333 formats as 0.33.
	 */
	public Frame2() {
		this.qualityFormat.setMaximumFractionDigits((int) 2L);
	}

	public void setBearer(String token, int dummy) {
		try {
			this.setAuthorization(AuthScheme.BEARER, token, (byte) 116);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "sx.aa(" + ')');
		}
	}

	public static Map getHeaders(Frame2 frame) {
		return frame.headers;
	}

	public static void removeHeaderStaticB(Frame2 frame, String name) {
		if (frame == null) {
			frame.buildAcceptHeaderB();
		}

		if (null != name && !name.isEmpty()) {
			frame.headers.remove(name);
		}
	}

	/**
	 * With a non-null name, a check at or below -941816012 throws and is rethrown wrapped;
	 * otherwise an empty name is ignored.
	 */
	public void removeHeaderIfPresent(String name, int check) {
		try {
			if (null != name) {
				if (check <= -941816012) {
					throw new IllegalStateException();
				}
				if (!name.isEmpty()) {
					this.headers.remove(name);
				}
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "sx.ai(" + ')');
		}
	}

	public void applyHeadersB(HttpsURLConnection connection) {
		Set entries = this.headers.entrySet();
		Iterator iterator = entries.iterator();

		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			connection.setRequestProperty((String) entry.getKey(),
					(String) entry.getValue());
		}

	}

	/**
	 * Same result as setAuthorization without the wrapping catch; the check it passes is above
	 * setHeader's threshold.
	 */
	void setAuthorizationB(AuthScheme scheme, String credentials) {
		this.setHeader("Authorization",
				String.format("%s %s", scheme.getValue(2024409748), credentials),
				321633016);
	}

	void setAuthorizationC(AuthScheme scheme, String credentials) {
		this.setHeader("Authorization",
				String.format("%s %s", scheme.getValue(1933164157), credentials),
				-650136922);
	}

	void setAuthorizationD(AuthScheme scheme, String credentials) {
		this.setHeader("Authorization",
				String.format("%s %s", scheme.getValue(2045321560), credentials),
				-671896322);
	}

	public static void setBearerStatic(Frame2 frame, String token) {
		if (frame == null) {
			frame.clearContentTypeB();
			return;
		}

		frame.setAuthorization(AuthScheme.BEARER, token, (byte) 77);
	}

	void setAuthorizationE(AuthScheme scheme, String credentials) {
		this.setHeader("Authorization",
				String.format("%s %s", scheme.getValue(1848356482), credentials),
				3253237);
	}

	public void basicAuthB(String credentials) {
		this.setAuthorization(AuthScheme.BASIC, credentials, (byte) 123);
	}

	public void basicAuthC(String credentials) {
		this.setAuthorization(AuthScheme.BASIC, credentials, (byte) 14);
	}

	public void putHeaderB(String name, String value) {
		if (name != null && !name.isEmpty()) {
			this.headers.put(name, null != value ? value : "");
		}

	}

	/**
	 * Unwrapped form of setContentType; it also replaces any earlier Content-Type.
	 */
	public void setContentTypeB(ContentType type) {
		this.headers.put("Content-Type",
				type.getMimeTypeChecked((byte) -61));
	}

	public void setContentTypeC(ContentType type) {
		this.headers.put("Content-Type",
				type.getMimeTypeChecked((byte) -4));
	}

	public void setContentTypeD(ContentType type) {
		this.headers.put("Content-Type",
				type.getMimeTypeChecked((byte) -89));
	}

	public static void removeHeaderStaticC(Frame2 frame, String name) {
		if (frame == null) {
			frame.removeHeader(name);
		} else if (null != name && !name.isEmpty()) {
			frame.headers.remove(name);
		}
	}

	public void clearContentTypeB() {
		this.headers.remove("Content-Type");
	}

	public static Map mediaTypeWeightsStatic(Frame2 frame, byte dummy) {
		if (frame == null) {
			return frame.getMediaTypeWeights(dummy);
		} else {
			try {
				return frame.mediaTypeWeights;
			} catch (RuntimeException e) {
				throw ExceptionWrapper.wrap(e, "sx.aj(" + ')');
			}
		}
	}

	public void clearContentTypeA() {
		this.headers.remove("Content-Type");
	}

	public void addMediaTypeB(ContentType type) {
		this.putMediaTypeWeight(type, 1.0F, (short) 16335);
	}

	public void addMediaTypeC(ContentType type) {
		this.putMediaTypeWeight(type, 1.0F, (short) 30657);
	}

	public void clearContentTypeC(int dummy) {
		try {
			this.headers.remove("Content-Type");
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "sx.ah(" + ')');
		}
	}

	/**
	 * Same clamp-store-rebuild sequence as putMediaTypeWeight, with no wrapping catch.
	 */
	void putMediaTypeWeightB(ContentType type, float weight) {
		this.mediaTypeWeights.put(type, Math.max(0.0F, Math.min(1.0F, weight)));
		this.updateAcceptHeader((byte) -30);
	}

	void putMediaTypeWeightC(ContentType type, float weight) {
		this.mediaTypeWeights.put(type, Math.max(0.0F, Math.min(1.0F, weight)));
		this.updateAcceptHeader((byte) -81);
	}

	/**
	 * Same remove-then-rebuild order as updateAcceptHeader, so Accept disappears when no weights
	 * remain.
	 */
	void updateAcceptHeaderB() {
		this.headers.remove("Accept");
		if (!this.mediaTypeWeights.isEmpty()) {
			this.headers.put("Accept",
					this.buildAcceptHeaderD(410881476));
		}

	}

	void updateAcceptHeaderC() {
		this.headers.remove("Accept");
		if (!this.mediaTypeWeights.isEmpty()) {
			this.headers.put("Accept",
					this.buildAcceptHeaderD(-586369800));
		}

	}

	public static void addMediaTypeStatic(Frame2 frame, ContentType type,
										  short dummy) {
		if (frame == null) {
			frame.addMediaType(type, dummy);
			return;
		}

		try {
			frame.putMediaTypeWeight(type, 1.0F, (short) 32086);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "sx.ag(" + ')');
		}
	}

	void updateAcceptHeaderD() {
		this.headers.remove("Accept");
		if (!this.mediaTypeWeights.isEmpty()) {
			this.headers.put("Accept",
					this.buildAcceptHeaderD(-778686325));
		}

	}

	String buildAcceptHeaderB() {
		List entries = new ArrayList(this.mediaTypeWeights.entrySet());
		Collections.sort(entries, new EntryScoreComparator(this));
		StringBuilder builder = new StringBuilder();
		Iterator iterator = entries.iterator();

		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			if (builder.length() > 0) {
				builder.append(",");
			}

			builder.append(((ContentType) entry.getKey()).getMimeTypeChecked((byte) -88));
			float weight = (Float) entry.getValue();
			if (weight < 1.0F) {
				String formatted = this.qualityFormat.format(weight);
				builder.append(";q=").append(formatted);
			}
		}

		return builder.toString();
	}

	String buildAcceptHeaderC() {
		List entries = new ArrayList(this.mediaTypeWeights.entrySet());
		Collections.sort(entries, new EntryScoreComparator(this));
		StringBuilder builder = new StringBuilder();
		Iterator iterator = entries.iterator();

		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			if (builder.length() > 0) {
				builder.append(",");
			}

			builder.append(((ContentType) entry.getKey()).getMimeTypeChecked((byte) -79));
			float weight = (Float) entry.getValue();
			if (weight < 1.0F) {
				String formatted = this.qualityFormat.format(weight);
				builder.append(";q=").append(formatted);
			}
		}

		return builder.toString();
	}

	/**
	 * Builds the same string as buildAcceptHeader. A check at or above 1589515198 throws on the
	 * first entry, and every caller in this class passes a smaller value.
	 */
	String buildAcceptHeaderD(int check) {
		try {
			List entries = new ArrayList(this.mediaTypeWeights.entrySet());
			Collections.sort(entries, new EntryScoreComparator(this));
			StringBuilder builder = new StringBuilder();
			Iterator iterator = entries.iterator();

			while (iterator.hasNext()) {
				if (check >= 1589515198) {
					throw new IllegalStateException();
				}

				Map.Entry entry = (Map.Entry) iterator.next();
				if (builder.length() > 0) {
					if (check >= 1589515198) {
						throw new IllegalStateException();
					}

					builder.append(",");
				}

				builder.append(((ContentType) entry.getKey()).getMimeTypeChecked((byte) -110));
				float weight = (Float) entry.getValue();
				if (weight < 1.0F) {
					String formatted = this.qualityFormat.format(weight);
					builder.append(";q=").append(formatted);
				}
			}

			return builder.toString();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "sx.ad(" + ')');
		}
	}

	/**
	 * Rebuilds the four ArrayWriter slot arrays with id and value in slot 0, followed by the old
	 * slots whose id differs, in their old order. For example, old ids 7,3,9,5 with id 9 become
	 * 9,7,3,5, with the new value at the front. Sorter.sort then reorders all of
	 * ComponentCache.cacheEntries using the new arrays.
	 */
	static void sortSlots(int id, int value, int check) {
		try {
			int[] ids = new int[4];
			int[] values = new int[4];
			ids[0] = id;
			values[0] = value;
			int next = 1;

			for (int slot = 0; slot < 4; slot++) {
				if (id != ArrayWriter.slotIds[slot]) {
					// If check is at or above -1685025550, the method returns at the first slot
					// whose id differs, leaving the old arrays in place and skipping the sort.
					if (check >= -1685025550) {
						return;
					}
					ids[next] = ArrayWriter.slotIds[slot];
					values[next] = ArrayWriter.slotValues[slot];
					next++;
				}
			}

			// The static arrays are replaced before sorting, so Sorter.sort sees the updated
			// slots.
			ArrayWriter.slotIds = ids;
			ArrayWriter.slotValues = values;
			Sorter.sort(ComponentCache.cacheEntries, 0, ComponentCache.cacheEntries.length - 1,
					ArrayWriter.slotIds, ArrayWriter.slotValues, 1821660914);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "sx.aj(" + ')');
		}
	}

	/**
	 * Returns the map itself; writing to it directly skips the clamp and does not rebuild Accept.
	 */
	public Map getMediaTypeWeights(byte dummy) {
		try {
			return this.mediaTypeWeights;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "sx.aj(" + ')');
		}
	}

	public void setBearerShort(String token, short dummy) {
		try {
			this.setAuthorization(AuthScheme.BEARER, token, (byte) 31);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "sx.ac(" + ')');
		}
	}

	public void addMediaType(ContentType type, short dummy) {
		try {
			this.putMediaTypeWeight(type, 1.0F, (short) 32086);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "sx.ag(" + ')');
		}
	}
}
