/*
 * Encodes each char independently into one to three UTF-8 bytes and decodes byte ranges back,
 * replacing malformed input with U+FFFD instead of throwing. The utf8Length method predicts
 * exactly how many bytes encodeUtf8 writes, so callers can size the destination array first. An
 * unrelated accessor returns a FrameSet vertex row. The throwing constructor means the class is
 * used only through its static methods.
 */
package unnamed;

/**
 * This class converts Strings to and from Utf8 formatted byte arrays.
 */
public final class Utf8 {

    static final int DEFAULT_OFFSET = 0;
    static final int MAX_BYTE_BITS = 7;
    public static final int ENCODING_ID = 13;

    public static float[] rowOf(FrameSet frameSet, int index) {
        return frameSet.vertices[index];
    }

    /**
     * Uses the same per-char ranges as encodeUtf8: 1 byte up to 0x7F, 2 up to 0x7FF, otherwise 3.
     * Each char is counted alone, so a surrogate pair counts as 6 bytes.
     */
    public static int utf8Length(CharSequence cs) {
        int sl = cs.length();
        int l = 0;
        for (int si = 0; si < sl; si++) {
            char c = cs.charAt(si);
            if (c <= 0x7f) {
                l++;
            } else {
                if (c <= 0x7ff) {
                    l += 2;
                } else {
                    l += 3;
                }
            }
        }
        return l;
    }


    Utf8() throws Throwable {
        throw new Error();
    }

    /**
     * dest must hold utf8Length(s) bytes starting at destOffset, or an
     * ArrayIndexOutOfBoundsException follows. Returns the number of bytes written. Example: 'é'
     * (0xE9) becomes 0xC3 0xA9, and '€' (0x20AC) becomes 0xE2 0x82 0xAC.
     */
    public static int encodeUtf8(byte[] dest, int destOffset, CharSequence s) {
        int sl = s.length();
        int dp = destOffset;
        for (int si = 0; si < sl; si++) {
            char c = s.charAt(si);
            if (c <= 0x7f) {
                dest[dp++] = (byte) c;
            } else {
                if (c <= 0x7ff) {
                    dest[dp++] = (byte) (0xc0 | (c >> 6));
                    dest[dp++] = (byte) (0x80 | (c & 0x3f));
                } else {
                    dest[dp++] = (byte) (0xe0 | (c >> 12));
                    dest[dp++] = (byte) (0x80 | ((c >> 6) & 0x3f));
                    dest[dp++] = (byte) (0x80 | (c & 0x3f));
                }
            }
        }
        return dp - destOffset;
    }

    /**
     * Produces byte for byte the same encoding as encodeUtf8.
     */
    public static int encodeUtf8Alt(byte[] dest, int destOffset, CharSequence s) {
        int sl = s.length();
        int dp = destOffset;
        for (int si = 0; si < sl; si++) {
            char c = s.charAt(si);
            if (c <= 0x7f) {
                dest[dp++] = (byte) c;
            } else {
                if (c <= 0x7ff) {
                    dest[dp++] = (byte) (0xc0 | (c >> 6));
                    dest[dp++] = (byte) (0x80 | (c & 0x3f));
                } else {
                    dest[dp++] = (byte) (0xe0 | (c >> 12));
                    dest[dp++] = (byte) (0x80 | ((c >> 6) & 0x3f));
                    dest[dp++] = (byte) (0x80 | (c & 0x3f));
                }
            }
        }
        return dp - destOffset;
    }

    /**
     * Each input byte yields at most one char, so len chars always suffice, and the result is
     * trimmed to charIdx. A bad lead byte or a truncated sequence becomes U+FFFD, and decoding
     * resumes at the next unconsumed byte.
     */
    public static String decodeUtf8(byte[] buf, int off, int len) {
        char[] chars = new char[len];
        int charIdx = 0;
        int pos = off;
        int limit = len + off;
        while (pos < limit) {
            int b = buf[pos++] & 0xff;
            int ch;
            if (b < 128) {
                if (b == 0) {
                    ch = 0;
                } else {
                    ch = b;
                }
            } else if (b < 192) {
                // This is a continuation byte (0x80 to 0xBF) with no lead byte before it.
                ch = 0xfffd;
            } else if (b < 224) {
                if (pos < limit && (buf[pos] & 0xc0) == 128) {
                    // Example: 0xC3 0xA9 gives (0x03 << 6) | 0x29 = 0xE9.
                    ch = ((b & 0x1f) << 6) | (buf[pos++] & 0x3f);
                    // Overlong forms are refused: 0xC0 0x80 decodes to 0, which is below 128, so
                    // both bytes become one U+FFFD.
                    if (ch < 128) {
                        ch = 0xfffd;
                    }
                } else {
                    ch = 0xfffd;
                }
            } else if (b < 240) {
                if (pos + 1 < limit && (buf[pos] & 0xc0) == 128 && (buf[pos + 1] & 0xc0) == 128) {
                    ch = ((b & 0xf) << 12) | ((buf[pos++] & 0x3f) << 6) | (buf[pos++] & 0x3f);
                    // Results below 2048 could have used fewer bytes, so they are replaced.
                    if (ch < 2048) {
                        ch = 0xfffd;
                    }
                } else {
                    ch = 0xfffd;
                }
            } else if (b < 248) {
                if (pos + 2 < limit && (buf[pos] & 0xc0) == 128 && (buf[pos + 1] & 0xc0) == 128 && (buf[pos + 2] & 0xc0) == 128) {
                    // A complete four-byte sequence consumes all four bytes and, in either branch,
                    // yields a single U+FFFD.
                    int codePoint = ((b & 7) << 18) | ((buf[pos++] & 0x3f) << 12) | ((buf[pos++] & 0x3f) << 6) | (buf[pos++] & 0x3f);
                    if (codePoint >= 65536 && codePoint <= 1114111) {
                        ch = 0xfffd;
                    } else {
                        ch = 0xfffd;
                    }
                } else {
                    ch = 0xfffd;
                }
            } else {
                // 0xF8 and above are never valid lead bytes.
                ch = 0xfffd;
            }
            chars[charIdx++] = (char) ch;
        }
        return new String(chars, 0, charIdx);
    }

    /**
     * Performs the same decoding as decodeUtf8.
     */
    public static String decodeUtf8Alt(byte[] buf, int off, int len) {
        char[] chars = new char[len];
        int charIdx = 0;
        int pos = off;
        int limit = len + off;
        while (pos < limit) {
            int b = buf[pos++] & 0xff;
            int ch;
            if (b < 128) {
                if (b == 0) {
                    ch = 0;
                } else {
                    ch = b;
                }
            } else if (b < 192) {
                ch = 0xfffd;
            } else if (b < 224) {
                if (pos < limit && (buf[pos] & 0xc0) == 128) {
                    ch = ((b & 0x1f) << 6) | (buf[pos++] & 0x3f);
                    if (ch < 128) {
                        ch = 0xfffd;
                    }
                } else {
                    ch = 0xfffd;
                }
            } else if (b < 240) {
                if (pos + 1 < limit && (buf[pos] & 0xc0) == 128 && (buf[pos + 1] & 0xc0) == 128) {
                    ch = ((b & 0xf) << 12) | ((buf[pos++] & 0x3f) << 6) | (buf[pos++] & 0x3f);
                    if (ch < 2048) {
                        ch = 0xfffd;
                    }
                } else {
                    ch = 0xfffd;
                }
            } else if (b < 248) {
                if (pos + 2 < limit && (buf[pos] & 0xc0) == 128 && (buf[pos + 1] & 0xc0) == 128 && (buf[pos + 2] & 0xc0) == 128) {
                    int codePoint = ((b & 7) << 18) | ((buf[pos++] & 0x3f) << 12) | ((buf[pos++] & 0x3f) << 6) | (buf[pos++] & 0x3f);
                    if (codePoint >= 65536 && codePoint <= 1114111) {
                        ch = 0xfffd;
                    } else {
                        ch = 0xfffd;
                    }
                } else {
                    ch = 0xfffd;
                }
            } else {
                ch = 0xfffd;
            }
            chars[charIdx++] = (char) ch;
        }
        return new String(chars, 0, charIdx);
    }
}
