// Stand-in for kotlin-stdlib: the unsigned-type members that text.TextHelpers calls by the
// Java-legal names of the compiled Kotlin library; kotlin-stdlib itself offers them to Java only
// under names with hyphens. Called members only.
package kotlin;

/** An unsigned byte-sized value. */
public final class UByte {
  private final byte data;

  private UByte(byte data) {
    this.data = data;
  }

  public static UByte box_impl(byte data) {
    return new UByte(data);
  }

  @Override public boolean equals(Object other) {
    return other instanceof UByte && ((UByte) other).data == data;
  }

  @Override public int hashCode() {
    return java.lang.Byte.hashCode(data);
  }

  @Override public String toString() {
    return String.valueOf(data & 0xFFL);
  }
}
