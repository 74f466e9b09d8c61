/*
 * Interface for objects that hand out byte arrays and ContentType values, either by index or as
 * the current buffer, reader, writer or cursor.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public interface BufferSource
{

	byte[] getBytesAt(int index) throws UnsupportedEncodingException;

	ContentType getBufferAt(int index);

	ContentType getBuffer();

	byte[] getBytes2() throws UnsupportedEncodingException;

	ContentType getReader();

	ContentType getWriter();

	ContentType getCursor();
}
