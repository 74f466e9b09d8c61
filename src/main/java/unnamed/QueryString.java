/*
 * Builds a URL query string such as "?a=1&b=2" from a map of string keys and values, encoding each
 * key and value as UTF-8 with URLEncoder. It also returns that string as UTF-8 bytes through the
 * BufferSource byte getters. Three methods produce the same string, and encodeQuery also passes
 * any RuntimeException to ExceptionReporter with a label. Each ContentType getter returns null.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class QueryString implements BufferSource {

	/**
	 * Holds the map given to the constructor. Pairs come out in its iteration order, and each key
	 * and value must be a String, or the casts throw ClassCastException.
	 */
	final Map params;

	// Orders entries by their decoded order value.
	public static int compare(SortableEntry first, SortableEntry second) {
		return -922311383 * first.priority - -922311383 * second.priority;
	}

	public QueryString(Map params) {
		this.params = params;
	}

	@Override
	public ContentType getCursor() {
		return null;
	}

	@Override
	public ContentType getBuffer() {
		return null;
	}

	@Override
	public ContentType getReader() {
		return null;
	}

	@Override
	public ContentType getWriter() {
		return null;
	}

	@Override
	public ContentType getBufferAt(int guard) {
		try {
			return null;
		} catch (RuntimeException e) {
			throw ExceptionReporter.wrap(e, new StringBuilder().append("uh.ap(").append(')').toString());
		}
	}

	@Override
	public byte[] getBytes2() throws UnsupportedEncodingException {
		// Both byte getters pass encodeQuery a fixed guard that differs from the one value it
		// rejects, so that check never fires here.
		return this.encodeQuery(418110636).getBytes("UTF-8");
	}

	@Override
	public byte[] getBytesAt(int guard) throws UnsupportedEncodingException {
		try {
			return this.encodeQuery(421839214).getBytes("UTF-8");
		} catch (RuntimeException e) {
			throw ExceptionReporter.wrap(e, new StringBuilder().append("uh.aj(").append(')').toString());
		}
	}

	public String getQueryString() throws UnsupportedEncodingException {

		StringBuilder query = new StringBuilder();
		for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
			String key = URLEncoder.encode((String) entry.getKey(), "UTF-8");
			String value = URLEncoder.encode((String) entry.getValue(), "UTF-8");

			// Each pair gets a trailing '&' that is removed after the loop, so {a=1, b="x y"}
			// becomes "?a=1&b=x+y", since URLEncoder turns a space into '+'.
			query.append(key).append("=").append(value).append("&");
		}

		// An empty map yields "", not a lone "?".
		if (query.length() == 0) {
			return "";
		}

		query.deleteCharAt(query.length() - 1);
		query.insert(0, "?");

		return query.toString();
	}

	public static String buildQueryString(QueryString input)
			throws UnsupportedEncodingException {

		if (input == null) {
			input.getBuffer();
		}

		StringBuilder query = new StringBuilder();
		for (Map.Entry entry : (Set<Map.Entry>) input.params.entrySet()) {
			String key = URLEncoder.encode((String) entry.getKey(), "UTF-8");
			String value = URLEncoder.encode((String) entry.getValue(), "UTF-8");

			query.append(key).append("=").append(value).append("&");
		}

		if (query.length() == 0) {
			return "";
		}

		query.deleteCharAt(query.length() - 1);
		query.insert(0, "?");

		return query.toString();
	}

	public String encodeQuery(int guard) throws UnsupportedEncodingException {

		try {
			StringBuilder query = new StringBuilder();
			Iterator iterator = params.entrySet().iterator();
			while (true) {
				if (iterator.hasNext()) {
					// Only this one guard value stops the loop with IllegalStateException, which
					// the catch below then wraps.
					if (guard == -1728580118) {
						throw new IllegalStateException();
					}
					Map.Entry entry = (Map.Entry) iterator.next();
					String key = URLEncoder.encode((String) entry.getKey(), "UTF-8");
					String value = URLEncoder.encode((String) entry.getValue(), "UTF-8");

					query.append(key).append("=").append(value).append("&");
				} else {
					if (query.length() == 0) {
						if (guard == -1728580118) {
							throw new IllegalStateException();
						}

						return "";
					}

					query.deleteCharAt(query.length() - 1);
					query.insert(0, "?");
					return query.toString();
				}
			}
		} catch (RuntimeException e) {
			// The label passed to ExceptionReporter tags where the failure happened.
			throw ExceptionReporter.wrap(e, new StringBuilder().append("uh.am(").append(')').toString());
		}
	}
}
