/*
 * Holds two ints and a string and turns them into one text key: the hex form of first, then the
 * hex form of second, then the suffix, joined with no separator. A key is built directly from its
 * three values, or read from a Buffer4 as two ints followed by a string.
 */
package unnamed;

public class CacheKey {
  final String suffix;
  final int second;
  final int first;

  public static String toHexKey(CacheKey key) {
    if (key == null) {
      return key.describeFirst();
    }

    // For first 10, second 255 and suffix "x" this gives "a" + "ff" + "x", that is "affx";
    // negative ints give eight hex digits each.
    return Integer.toHexString(key.first) + Integer.toHexString(key.second) + key.suffix;
  }

  CacheKey(Buffer4 buffer) {
    // Java evaluates arguments left to right, so the buffer is read as first, then second, then
    // suffix.
    this(Buffer4.readInt(buffer, (byte) -1), Buffer4.readInt(buffer, (byte) 117), buffer.readString((byte) -79));
  }

  int getSecond() {
    return this.second;
  }

  CacheKey(int first, int second, String suffix) {
    this.first = first;
    this.second = second;
    this.suffix = suffix;
  }

  String toStringKey() {
    return Integer.toHexString(this.first) + Integer.toHexString(this.second) + this.suffix;
  }

  public static String toHexKeyAlt(CacheKey key) {
    if (key == null) {
      key.describeFirst();
    }

    return Integer.toHexString(key.first) + Integer.toHexString(key.second) + key.suffix;
  }

  String describe() {
    return Integer.toHexString(this.first) + Integer.toHexString(this.second) + this.suffix;
  }

  String describeFirst() {
    return Integer.toHexString(this.first) + Integer.toHexString(this.first) + this.suffix;
  }
}
