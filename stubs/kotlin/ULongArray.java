// Stand-in for kotlin-stdlib: the unsigned-type members that text.TextHelpers calls by the
// Java-legal names of the compiled Kotlin library; kotlin-stdlib itself offers them to Java only
// under names with hyphens. Called members only.
package kotlin;

/** An array of unsigned values, held as a long[]. */
public final class ULongArray {
  private ULongArray() {
  }

  /** The element at index, its bits unchanged. */
  public static long get_s_VKNKU(long[] storage, int index) {
    return storage[index];
  }
}
