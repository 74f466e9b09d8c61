/*
 * Maps a byte value to an index and reports column and row counts.
 */
package unnamed;

public interface ByteCodec2 {
   int indexOf(byte value);

   default int encodeDefault() {
      return this.indexOf((byte)26);
   }

   int columnCount();

   int rowCount();
}
