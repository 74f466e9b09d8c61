/*
 * Defines three fixed SortKind constants, each storing an int code equal to its constructor
 * argument times a constant multiplier, with int overflow wrapping around. The three lookup
 * methods scan the constants in FIRST, SECOND, THIRD order. Each one multiplies every stored code
 * by a second constant and returns the first constant whose product equals the argument, or null
 * when none does.
 */
package unnamed;

public class SortKind {
  static final SortKind FIRST = new SortKind(2);
  static final SortKind SECOND = new SortKind(0);
  public static final SortKind THIRD = new SortKind(1);
  public final int code;

  SortKind(int c) {
    this.code = c * 167335667;
  }

  /**
   * Returns a new array on each call, so the lookups and callers can change it without affecting
   * the constants.
   */
  static SortKind[] allValues() {
    return new SortKind[] { FIRST, SECOND, THIRD };
  }

  static SortKind[] allValuesCopy() {
    return new SortKind[] { FIRST, SECOND, THIRD };
  }

  public static SortKind findByCode(int code) {
    SortKind[] arr = SortKind.allValues();
    for (int i = 0; i < arr.length; ++i) {
      SortKind s = arr[i];
      if (code == ((s.code * -2086882757))) {
        return s;
      }
    }
    return null;
  }

  public static SortKind findByTag(int t) {
    SortKind[] arr = SortKind.allValues();
    for (int i = 0; i < arr.length; ++i) {
      SortKind s = arr[i];
      if (t == ((s.code * -2086882757))) {
        return s;
      }
    }
    return null;
  }

  public static SortKind findByKey(int key) {
    SortKind[] arr = SortKind.allValues();
    for (int i = 0; i < arr.length; ++i) {
      SortKind s = arr[i];
      if (key == ((s.code * -2086882757))) {
        return s;
      }
    }
    return null;
  }
}
