// Stand-in for kotlin-stdlib: the unsigned-type members that text.TextHelpers calls by the
// Java-legal names of the compiled Kotlin library; kotlin-stdlib itself offers them to Java only
// under names with hyphens. Called members only.
package kotlin;

/** An unsigned int-sized value. */
public final class UInt {
  private final int data;

  private UInt(int data) {
    this.data = data;
  }

  public static UInt box_impl(int data) {
    return new UInt(data);
  }

  public static int constructor_impl(int data) {
    return data;
  }

  public int unbox_impl() {
    return data;
  }

  @Override public boolean equals(Object other) {
    return other instanceof UInt && ((UInt) other).data == data;
  }

  @Override public int hashCode() {
    return Integer.hashCode(data);
  }

  @Override public String toString() {
    return String.valueOf(data & 0xFFFFFFFFL);
  }
}
