// Stand-in for kotlin-stdlib: the unsigned-type members that text.TextHelpers calls by the
// Java-legal names of the compiled Kotlin library; kotlin-stdlib itself offers them to Java only
// under names with hyphens. Called members only.
package kotlin;

/** An array of unsigned values, held as a short[]. */
public final class UShortArray {
  private UShortArray() {
  }

  /** The element at index, its bits unchanged. */
  public static short get_Mh2AYeg(short[] storage, int index) {
    return storage[index];
  }
}
