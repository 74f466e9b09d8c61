/*
 * Wraps one org.json JSONObject as a BufferSource, built from a String, UTF-8 bytes or an existing
 * object, and turns it back into UTF-8 bytes. Text parsing looks only at the first character. An
 * opening '{' gives the object directly. An opening '[' gives an array stored in a new object
 * under "arrayValues". Any other first character, and any JSONException, comes out as
 * UnsupportedEncodingException. Byte input is decoded as UTF-8 and goes through the same parser.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one JSONObject; all ContentType getters report JSON.
 */
public class JsonContent implements BufferSource {
	public static final int ARRAY_TYPE = 11;
	static final String ARRAY_KEY = "arrayValues";
	/**
	 * The JSONObject constructor stores its argument as given, so this may be null; the byte
	 * getters then return an empty array.
	 */
	JSONObject json;

	@Override
 public ContentType getWriter()
	{
		return ContentType.JSON;
	}

	/**
	 * An empty string fails at charAt(0) inside parseJson and is rethrown through
	 * RuntimeExceptionWrapper.wrap.
	 */
	public JsonContent(String text) throws UnsupportedEncodingException
	{
		this.parseJson(text, 1130554091);
	}

	public JSONObject getJson()
	{
		return this.json;
	}

	public JsonContent(JSONObject json)
	{
		this.json = json;
	}

	/**
	 * The check argument is unused here; any RuntimeException is rethrown through wrap with this
	 * method's own tag.
	 */
	void parseBytes(byte[] bytes, int check) throws UnsupportedEncodingException
	{
		try {
			this.parseJson(new String(bytes, "UTF-8"), 1130554091);
		} catch (RuntimeException e) {
			throw RuntimeExceptionWrapper.wrap(e, "uq.am(" + ')');
		}
	}

	void parseBytes2(byte[] bytes) throws UnsupportedEncodingException
	{
		this.parseJson(new String(bytes, "UTF-8"), 1130554091);
	}

	public JsonContent(byte[] bytes) throws UnsupportedEncodingException
	{
		this.parseBytes(bytes, 1684624962);
	}

	/**
	 * A top-level array comes back wrapped as {"arrayValues":[...]}, not as the array text it was
	 * parsed from.
	 */
	@Override
 public byte[] getBytesAt(int check) throws UnsupportedEncodingException
	{
		try {
			// With no object, one specific check value throws IllegalStateException, and any other
			// value returns an empty array.
			if (this.json == null) {
				if (check == -1410449066) {
					throw new IllegalStateException();
				} else {
					return new byte[0];
				}
			} else {
				return this.json.toString().getBytes("UTF-8");
			}
		} catch (RuntimeException e) {
			throw RuntimeExceptionWrapper.wrap(e, "uq.aj(" + ')');
		}
	}

	@Override
 public ContentType getBuffer()
	{
		return ContentType.JSON;
	}

	// A top-level array is stored in a wrapper object under ARRAY_KEY.
	void parseJson(String text, int check) throws UnsupportedEncodingException
	{
		try {
			try {
				// Leading whitespace before '{' or '[' counts as invalid input.
				if (text.charAt(0) == 123) {
					// Every caller in this class passes 1130554091, so those calls get past this
					// check.
					if (check != 1130554091) {
						throw new IllegalStateException();
					}

					this.json = new JSONObject(text);
				} else {
					if (text.charAt(0) != 91) {
						throw new UnsupportedEncodingException("Invalid JSON passed to the JSON content builder.");
					}

					if (check != 1130554091) {
						throw new IllegalStateException();
					}

					JSONArray array = new JSONArray(text);
					this.json = new JSONObject();
					this.json.put("arrayValues", array);
				}

			} catch (JSONException e) {
				// Parser errors use the same exception type as a bad first character and keep the
				// JSONException message.
				throw new UnsupportedEncodingException(e.getMessage());
			}
		} catch (RuntimeException e) {
			throw RuntimeExceptionWrapper.wrap(e, "uq.ah(" + ')');
		}
	}

	@Override
 public ContentType getReader()
	{
		return ContentType.JSON;
	}

	/**
	 * Repeats parseJson on the given instance without the check or the wrapping, and replaces
	 * content.json in place.
	 */
	public static void setJson(JsonContent content, String text) throws UnsupportedEncodingException
	{
		if (content == null) {
			content.getBytes2();
		}

		try {
			if (text.charAt(0) == 123) {
				content.json = new JSONObject(text);
			} else {
				if (text.charAt(0) != 91) {
					throw new UnsupportedEncodingException("Invalid JSON passed to the JSON content builder.");
				}

				JSONArray array = new JSONArray(text);
				content.json = new JSONObject();
				content.json.put("arrayValues", array);
			}

		} catch (JSONException e) {
			throw new UnsupportedEncodingException(e.getMessage());
		}
	}

	@Override
 public ContentType getBufferAt(int check)
	{
		try {
			return ContentType.JSON;
		} catch (RuntimeException e) {
			throw RuntimeExceptionWrapper.wrap(e, "uq.ap(" + ')');
		}
	}

	@Override
 public ContentType getCursor()
	{
		return ContentType.JSON;
	}

	void parseBytes(byte[] bytes) throws UnsupportedEncodingException
	{
		this.parseJson(new String(bytes, "UTF-8"), 1130554091);
	}

	/**
	 * Unlike parseJson, an empty string's StringIndexOutOfBoundsException reaches the caller
	 * unwrapped.
	 */
	void parseString(String text) throws UnsupportedEncodingException
	{
		try {
			if (text.charAt(0) == 123) {
				this.json = new JSONObject(text);
			} else {
				if (text.charAt(0) != 91) {
					throw new UnsupportedEncodingException("Invalid JSON passed to the JSON content builder.");
				}

				JSONArray array = new JSONArray(text);
				this.json = new JSONObject();
				this.json.put("arrayValues", array);
			}

		} catch (JSONException e) {
			throw new UnsupportedEncodingException(e.getMessage());
		}
	}

	void parseString2(String text) throws UnsupportedEncodingException
	{
		try {
			if (text.charAt(0) == 123) {
				this.json = new JSONObject(text);
			} else {
				if (text.charAt(0) != 91) {
					throw new UnsupportedEncodingException("Invalid JSON passed to the JSON content builder.");
				}

				JSONArray array = new JSONArray(text);
				this.json = new JSONObject();
				this.json.put("arrayValues", array);
			}

		} catch (JSONException e) {
			throw new UnsupportedEncodingException(e.getMessage());
		}
	}

	public JSONObject getJsonValue(byte check)
	{
		try {
			return this.json;
		} catch (RuntimeException e) {
			throw RuntimeExceptionWrapper.wrap(e, "uq.ag(" + ')');
		}
	}

	@Override
 public byte[] getBytes2() throws UnsupportedEncodingException
	{
		if (this.json == null) {
			return new byte[0];
		} else {
			return this.json.toString().getBytes("UTF-8");
		}
	}
}
