// Stand-in for kotlin-stdlib: the unsigned-type members that text.TextHelpers calls by the
// Java-legal names of the compiled Kotlin library; kotlin-stdlib itself offers them to Java only
// under names with hyphens. Called members only.
package kotlin;

/** An unsigned short-sized value. */
public final class UShort {
  private final short data;

  private UShort(short data) {
    this.data = data;
  }

  public static UShort box_impl(short data) {
    return new UShort(data);
  }

  @Override public boolean equals(Object other) {
    return other instanceof UShort && ((UShort) other).data == data;
  }

  @Override public int hashCode() {
    return java.lang.Short.hashCode(data);
  }

  @Override public String toString() {
    return String.valueOf(data & 0xFFFFL);
  }
}
