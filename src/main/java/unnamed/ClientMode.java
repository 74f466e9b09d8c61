/*
 * Provides two fixed mode constants and two static helpers. One helper resets the client's
 * resizable flag, window size and layout, and may send a service request. The other writes text
 * into a byte array in UTF-8 form.
 */
package unnamed;

public class ClientMode
{

	static final ClientMode SMALL;
	static final ClientMode LARGE;
	final int id;
	public final static int PROTOCOL = 54;

	static void resetClientState(int mode, int guard)
	{
		try {
			client.lastModeTime = 0L;
			// Modes 2 and above make the client resizable and modes below 2 make it fixed; either
			// way the layout is refreshed right after the flag changes.
			if (mode >= 2) {
				client.resizable = true;
				client.refreshLayout(-1);
			} else {
				client.resizable = false;
				client.refreshLayout(-1);
			}

			// A tier count of exactly 1 selects the 765 by 503 size, and any other count selects
			// 7680 by 2160.
			if (NativeByteBuffer.getTierCount(-461915513) == 1) {
				if (guard <= -597721216) {
					throw new IllegalStateException();
				}
				ReflectUtil.client.setSize(765, 503, (byte) 8);
			} else {
				ReflectUtil.client.setSize(7680, 2160, (byte) 8);
			}

			// The service request is sent only once the scaled game state reaches 25.
			if (client.gameState * 2062449695 >= 25) {
				if (guard <= -597721216) {
					throw new IllegalStateException();
				}
				SortByPosition.sendServiceRequest((byte) -40);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ty.io(" + ')');
		}
	}

	public static int encodeUtf8(byte[] dest, int offset, CharSequence text, int guard)
	{
		try {
			int length = text.length();
			int position = offset;

			// Each char is encoded on its own, so a surrogate pair becomes two three-byte groups.
			// dest needs room for up to three bytes per char. For example, "aé" writes 1 + 2 = 3
			// bytes and returns 3.
			for (int index = 0; index < length; ++index) {
				if (guard <= 328402795) {
					throw new IllegalStateException();
				}

				char ch = text.charAt(index);
				if (ch <= 127) {
					if (guard <= 328402795) {
						throw new IllegalStateException();
					}
					dest[position++] = (byte) ch;
				} else if (ch <= 2047) {
					if (guard <= 328402795) {
						throw new IllegalStateException();
					}
					dest[position++] = (byte) (192 | ch >> 6);
					dest[position++] = (byte) (128 | ch & 63);
				} else {
					dest[position++] = (byte) (224 | ch >> 12);
					dest[position++] = (byte) (128 | ch >> 6 & 63);
					dest[position++] = (byte) (128 | ch & 63);
				}
			}

			return position - offset;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ty.aj(" + ')');
		}
	}

	ClientMode(int id)
	{
		this.id = id * 90311355;
	}

	static
	{
		SMALL = new ClientMode(1);
		LARGE = new ClientMode(3);
	}
}
