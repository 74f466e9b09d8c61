/*
 * Pairs a source string with a normalized form that KeyNormalizer computes in the constructor.
 * Equality, hashing and ordering all rest on that normalized form, so keys that normalize alike
 * collapse together in sets, maps and sorted collections. The comparison helpers treat a null
 * normalized form as greater than any non-null one, so such keys sort last, and two nulls compare
 * equal. Many methods catch RuntimeException and rethrow it through ExceptionWrapper.wrap with a
 * short label. Two static helpers don't touch keys: one removes an entry from a KeyedEntryList and
 * one lists BuildType values.
 */
package unnamed;

public class NameKey implements Comparable {
  String source;
  String normalized;
  static final int DEFAULT_CAPACITY = 256;

  /**
   * Delegates to compareKeys with the argument value under which null normalized forms are ordered
   * rather than rejected; a non-NameKey argument fails the cast and the resulting
   * ClassCastException is wrapped.
   */
  public int compareTo(Object o) {
    try {
      return this.compareKeys(this, (NameKey) o, -1272671100);
    } catch (RuntimeException re) {
      throw ExceptionWrapper.wrap(re, "xm.compareTo(" + ')');
    }
  }

  public String getNormalized() {
    return normalized;
  }

  /**
   * A null a.normalized with a set b.normalized returns 1, a null b.normalized returns -1, two
   * nulls return 0, and otherwise String.compareTo decides. The null branches return only when l
   * is -1272671100, which every caller in this class passes; any other l throws
   * IllegalStateException, which the catch wraps.
   */
  public static int compareKeys(NameKey a, NameKey b, int l) {
    if (a == null) {
      a.compareKeysLoose(a, l);
    }
    try {
      if (a.normalized == null) {
        if (l != -1272671100) {
          throw new IllegalStateException();
        }
        return b.normalized == null ? 0 : 1;
      }
      if (b.normalized == null) {
        if (l != -1272671100) {
          throw new IllegalStateException();
        }
        return -1;
      }
      return a.normalized.compareTo(b.normalized);
    } catch (RuntimeException re) {
      throw ExceptionWrapper.wrap(re, "xm.ai(" + ')');
    }
  }

  /**
   * Static form of equals for key, with the same null handling and hash pre-check, so two null
   * normalized forms are equal while one null and one set are not.
   */
  public static boolean keysEqual(NameKey key, Object o) {
    if (key == null) {
      key.sourceEquals(o);
    }
    if (!(o instanceof NameKey)) {
      return false;
    }
    NameKey other = (NameKey) o;
    if (key.normalized == null) {
      return other.normalized == null;
    } else if (other.normalized == null) {
      return false;
    }
    if (key.hashCode() != other.hashCode()) {
      return false;
    }
    return key.normalized.equals(other.normalized);
  }

  /**
   * Both constructors fill normalized from KeyNormalizer and no method here reassigns it, so the
   * hash stays stable while the key sits in a hash-based collection.
   */
  public NameKey(String src, NormalizeMode mode) {
    this.source = src;
    this.normalized = KeyNormalizer.normalize(src, mode, -287520103);
  }

  /**
   * Only normalized counts, not source: two keys built from different source strings that
   * normalize to the same text are equal, which matches hashCode hashing the same field.
   */
  public boolean equals(Object o) {
    try {
      if (!(o instanceof NameKey)) {
        return false;
      }
      NameKey other = (NameKey) o;
      if (normalized == null) {
        return other.normalized == null;
      } else if (other.normalized == null) {
        return false;
      }
      // Differing String hashes prove the texts differ, so the character-by-character comparison
      // is skipped for most mismatches.
      if (hashCode() != other.hashCode()) {
        return false;
      }
      return normalized.equals(other.normalized);
    } catch (RuntimeException re) {
      throw ExceptionWrapper.wrap(re, "xm.equals(" + ')');
    }
  }

  public static String sourceOf(NameKey key, int l) {
    if (key == null) {
      key.getNormalizedValue(l);
    }
    try {
      return key.source;
    } catch (RuntimeException re) {
      throw ExceptionWrapper.wrap(re, "xm.ap(" + ')');
    }
  }

  public String getNormalizedKey(int l) {
    try {
      return normalized;
    } catch (RuntimeException re) {
      throw ExceptionWrapper.wrap(re, "xm.aj(" + ')');
    }
  }

  /**
   * Returns false when normalized is null; when it is set, returns true only if l is below
   * -654684761 and otherwise throws IllegalStateException, which is wrapped.
   */
  public boolean hasNormalized(int l) {
    try {
      boolean b;
      if (null != normalized) {
        if (l >= -654684761) {
          throw new IllegalStateException();
        }
        b = true;
      } else {
        b = false;
      }
      return b;
    } catch (RuntimeException re) {
      throw ExceptionWrapper.wrap(re, "xm.an(" + ')');
    }
  }

  public boolean sameKey(Object o) {
    if (!(o instanceof NameKey)) {
      return false;
    }
    NameKey other = (NameKey) o;
    if (normalized == null) {
      return other.normalized == null;
    } else if (other.normalized == null) {
      return false;
    }
    if (hashCode() != other.hashCode()) {
      return false;
    }
    return normalized.equals(other.normalized);
  }

  /**
   * Same ordering as compareKeys without the l check; for example, a null form here against "a"
   * returns 1, placing this key after "a".
   */
  public int compareNormalized(NameKey other) {
    if (normalized == null) {
      return other.normalized == null ? 0 : 1;
    } else if (other.normalized == null) {
      return -1;
    }
    return normalized.compareTo(other.normalized);
  }

  public String getSource() {
    return source;
  }

  public static int compareByNormalized(NameKey a, NameKey b) {
    if (null == a) {
      a.getSource();
    }
    if (null == a.normalized) {
      return b.normalized == null ? 0 : 1;
    } else if (b.normalized == null) {
      return -1;
    }
    return a.normalized.compareTo(b.normalized);
  }

  public String getSourceCopy() {
    return source;
  }

  /**
   * Normalizes with NormalizeMode.NONE; the other constructor takes the mode from the caller.
   */
  public NameKey(String s) {
    this.source = s;
    this.normalized = KeyNormalizer.normalize(s, NormalizeMode.NONE, 29117973);
  }

  public int compareToNormalized(NameKey other) {
    if (normalized == null) {
      return other.normalized == null ? 0 : 1;
    } else if (other.normalized == null) {
      return -1;
    }
    return normalized.compareTo(other.normalized);
  }

  public String toSourceString() {
    return sourceOf(this, 525324031);
  }

  /**
   * A null form hashes to 0, consistent with equals treating two null forms as equal.
   */
  public int hashCode() {
    try {
      if (normalized == null) {
        return 0;
      }
      return normalized.hashCode();
    } catch (RuntimeException re) {
      throw ExceptionWrapper.wrap(re, "xm.hashCode(" + ')');
    }
  }

  public String toString() {
    try {
      return sourceOf(this, 1318195369);
    } catch (RuntimeException re) {
      throw ExceptionWrapper.wrap(re, "xm.toString(" + ')');
    }
  }

  public int compareToObject(Object o) {
    return compareKeys(this, (NameKey) o, -1272671100);
  }

  public int compareWithObject(Object o) {
    return compareKeys(this, (NameKey) o, -1272671100);
  }

  /**
   * Finds e by identity; if it is absent (-1) the list is left untouched, otherwise its slot is
   * removed first and then e is dropped from the list's indexes.
   */
  public static void insertInto(KeyedEntryList list, ChatMemberBase e) {
    if (list == null) {
      list.entryCount();
    }
    int idx = list.indexOfIdentity(e, (byte) -120);
    if (-1 == idx) {
      return;
    }
    list.removeIndex(idx, (byte) 1);
    KeyedEntryList.removeFromIndexes(list, e, 873152264);
  }

  public int compareOther(Object o) {
    return compareKeys(this, (NameKey) o, -1272671100);
  }

  public String getNormalizedForm() {
    return normalized;
  }

  public int normalizedHash() {
    if (normalized == null) {
      return 0;
    }
    return normalized.hashCode();
  }

  /**
   * Builds a new four-element array on each call, so callers can modify it without affecting other
   * callers.
   */
  public static BuildType[] allKinds(byte b) {
    try {
      return new BuildType[] { BuildType.LIVE, BuildType.BUILDLIVE, BuildType.WIP, BuildType.RC };
    } catch (RuntimeException re) {
      throw ExceptionWrapper.wrap(re, "xm.ap(" + ')');
    }
  }

  /**
   * Compares this key's source text against b's normalized text, returning 1 or -1 for the null
   * cases only under the same l value that compareKeys requires.
   */
  public int compareKeysLoose(NameKey b, int l) {
    try {
      if (normalized == null) {
        if (l != -1272671100) {
          throw new IllegalStateException();
        }
        return b.normalized == null ? 0 : 1;
      }
      if (b.source == null) {
        if (l != -1272671100) {
          throw new IllegalStateException();
        }
        return -1;
      }
      return source.compareTo(b.normalized);
    } catch (RuntimeException re) {
      throw ExceptionWrapper.wrap(re, "xm.ai(" + ')');
    }
  }

  public boolean sourceEquals(Object o) {
    try {
      if (!(o instanceof NameKey)) {
        return false;
      }
      NameKey other = (NameKey) o;
      if (source == null) {
        return other.source == null;
      } else if (other.normalized == null) {
        return false;
      }
      if (hashCode() != other.normalizedHash()) {
        return false;
      }
      return normalized.equals(other.source);
    } catch (RuntimeException re) {
      throw ExceptionWrapper.wrap(re, "xm.equals(" + ')');
    }
  }

  /**
   * Static counterpart of hashCode without exception wrapping; it returns 0 for a null normalized
   * form.
   */
  public static int normalizedHashOf(NameKey key) {
    if (key.normalized == null) {
      return 0;
    }
    return key.normalized.hashCode();
  }

  public String getNormalizedValue(int l) {
    try {
      return normalized;
    } catch (RuntimeException re) {
      throw ExceptionWrapper.wrap(re, "xm.ap(" + ')');
    }
  }
}
