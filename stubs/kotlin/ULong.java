// Stand-in for kotlin-stdlib: the unsigned-type members that text.TextHelpers calls by the
// Java-legal names of the compiled Kotlin library; kotlin-stdlib itself offers them to Java only
// under names with hyphens. Called members only.
package kotlin;

/** An unsigned long-sized value. */
public final class ULong {
  private final long data;

  private ULong(long data) {
    this.data = data;
  }

  public static ULong box_impl(long data) {
    return new ULong(data);
  }

  @Override public boolean equals(Object other) {
    return other instanceof ULong && ((ULong) other).data == data;
  }

  @Override public int hashCode() {
    return java.lang.Long.hashCode(data);
  }

  @Override public String toString() {
    return Long.toUnsignedString(data);
  }
}
