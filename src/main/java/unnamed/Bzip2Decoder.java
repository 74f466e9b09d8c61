/*
 * Puts the four-byte bzip2 header (block size 9) in front of a copy of the stored stream and reads
 * it through Commons Compress until exactly outputLength bytes are out. A stream that ends early,
 * or any other decoding failure, comes out as a RuntimeException.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

/**
 * Decodes the bzip2 containers of the cache, whose stream is stored without its "BZh" header.
 */
public class Bzip2Decoder {

	/** Decodes length bytes of in from offset into outputLength bytes of output. */
	static void decompress(byte[] output, int outputLength, byte[] in, int length, int offset) {
		// Example: 10 stored bytes become a 14-byte stream.
		byte[] stream = new byte[length + 4];
		stream[0] = 'B';
		stream[1] = 'Z';
		stream[2] = 'h';
		stream[3] = '9';
		System.arraycopy(in, offset, stream, 4, length);
		try (InputStream bzip = new BZip2CompressorInputStream(new ByteArrayInputStream(stream))) {
			int done = 0;
			while (done < outputLength) {
				int read = bzip.read(output, done, outputLength - done);
				if (read < 0) {
					throw new IOException("short bzip2 data");
				}
				done += read;
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
