// Stand-in for kotlin-stdlib: the unsigned-type members that text.TextHelpers calls by the
// Java-legal names of the compiled Kotlin library; kotlin-stdlib itself offers them to Java only
// under names with hyphens. Called members only.
package kotlin;

/** An array of unsigned values, held as a byte[]. */
public final class UByteArray {
  private UByteArray() {
  }

  /** The element at index, its bits unchanged. */
  public static byte get_w2LRezQ(byte[] storage, int index) {
    return storage[index];
  }
}
