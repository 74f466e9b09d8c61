/*
 * Hashes a seed string followed by the hex form of a nonce with SHA-256 and checks whether the
 * digest starts with at least a required number of zero bits. One MessageDigest is created per
 * instance and reused: each hashing call resets it, feeds the UTF-8 bytes and finishes it, so
 * calls on one instance share that state. checkDifficulty and verifyDifficulty pass the digest to
 * countLeadingZeroBits and compare the count with the difficulty.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ProofOfWork implements ClientSync {
  static final String algorithm = "SHA-256";
  final MessageDigest digest = newDigest();

  byte[] digest(String seed, long nonce) {
    StringBuilder builder = new StringBuilder();
    // Nonce 255 appends "ff", so seed "abc" hashes the text "abcff"; Long.toHexString reads
    // negatives as unsigned, so -1 becomes sixteen f characters.
    builder.append(seed).append(Long.toHexString(nonce));
    // Reset clears any earlier input so the hash covers only this seed and nonce.
    this.digest.reset();
    try {
      // UTF-8 is a charset every Java platform must support, so the catch below is not expected to
      // run.
      this.digest.update(builder.toString().getBytes("UTF-8"));
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }

    byte[] result = this.digest.digest();
    return result;
  }

  /**
   * The key argument is neither stored nor read.
   */
  ProofOfWork(CacheKey key) {}

  /**
   * Returns null when SHA-256 is unavailable, in which case the digest field stays null.
   */
  MessageDigest newDigest() {
    try {
      return MessageDigest.getInstance("SHA-256");
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
      return null;
    }
  }

  // Sums leading zero bits over the bytes, stopping at the first byte that is not all zero.
  static int leadingZeroBits(byte[] bytes) {
    int total = 0;

    for (int index = 0; index < bytes.length; ++index) {
      int zeros = leadingZeros(bytes[index]);
      total += zeros;
      if (zeros != 8) {
        break;
      }
    }

    return total;
  }

  static int leadingZeroBitCount(byte[] bytes) {
    int total = 0;

    for (int index = 0; index < bytes.length; ++index) {
      int zeros = leadingZeros(bytes[index]);
      total += zeros;
      if (zeros != 8) {
        break;
      }
    }

    return total;
  }

  static int leadingZeros(byte value) {
    int count = 0;
    // Zero is handled first because shifting 0 never reaches a set top bit, so the loop below
    // would not end; value & 255 drops the sign so -1 (0xFF) gives 0 and 0x10 gives 3.
    if (value == 0) {
      count = 8;
    } else {
      for (int bits = value & 255; (bits & 128) == 0; bits <<= 1) {
        ++count;
      }
    }

    return count;
  }

  static int leadingZeroBitTotal(byte[] bytes) {
    int total = 0;

    for (int index = 0; index < bytes.length; ++index) {
      int zeros = leadingZeros(bytes[index]);
      total += zeros;
      if (zeros != 8) {
        break;
      }
    }

    return total;
  }

  static int countLeadingZeroBits(byte[] bytes) {
    int total = 0;

    for (int index = 0; index < bytes.length; ++index) {
      int zeros = leadingZeros(bytes[index]);
      total += zeros;
      // Bytes 0x00 then 0x1F give 8 + 3 = 11: the zero byte counts in full and 0x1F ends the loop;
      // an empty array gives 0.
      if (zeros != 8) {
        break;
      }
    }

    return total;
  }

  MessageDigest createDigest() {
    try {
      return MessageDigest.getInstance("SHA-256");
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Same hashing as digest, run on the given instance's shared MessageDigest.
   */
  public static byte[] digestWith(ProofOfWork work, String seed, long nonce) {
    if (work == null) {
      work.digest(seed, nonce);
    }

    StringBuilder builder = new StringBuilder();
    builder.append(seed).append(Long.toHexString(nonce));
    work.digest.reset();
    try {
      work.digest.update(builder.toString().getBytes("UTF-8"));
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }

    byte[] result = work.digest.digest();
    return result;
  }

  static int byteLeadingZeroCount(byte value) {
    int count = 0;
    if (value == 0) {
      count = 8;
    } else {
      for (int bits = value & 255; (bits & 128) == 0; bits <<= 1) {
        ++count;
      }
    }

    return count;
  }

  static int byteLeadingZeros(byte value) {
    int count = 0;
    if (value == 0) {
      count = 8;
    } else {
      for (int bits = value & 255; (bits & 128) == 0; bits <<= 1) {
        ++count;
      }
    }

    return count;
  }

  static int byteLeadingZeroBits(byte value) {
    int count = 0;
    if (value == 0) {
      count = 8;
    } else {
      for (int bits = value & 255; (bits & 128) == 0; bits <<= 1) {
        ++count;
      }
    }

    return count;
  }

  /**
   * Difficulty 0 or less lets any hash pass, while a difficulty above 256 can never pass because a
   * SHA-256 digest has only 256 bits.
   */
  boolean checkDifficulty(int difficulty, String seed, long nonce) {
    return countLeadingZeroBits(this.digest(seed, nonce)) >= difficulty;
  }

  public static byte[] digestStatic(ProofOfWork work, String seed, long nonce) {
    if (work == null) {
      work.createDigest();
    }

    StringBuilder builder = new StringBuilder();
    builder.append(seed).append(Long.toHexString(nonce));
    work.digest.reset();
    try {
      work.digest.update(builder.toString().getBytes("UTF-8"));
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }

    byte[] result = work.digest.digest();
    return result;
  }

  boolean verifyDifficulty(int difficulty, String seed, long nonce) {
    return countLeadingZeroBits(this.digest(seed, nonce)) >= difficulty;
  }

  MessageDigest newDigestAlt() {
    try {
      return MessageDigest.getInstance("SHA-256");
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
      return null;
    }
  }

  MessageDigest newDigestSafe() {
    try {
      return MessageDigest.getInstance("SHA-256");
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
      return null;
    }
  }
}
