// Stand-in for kotlin-stdlib: the unsigned-type members that text.TextHelpers calls by the
// Java-legal names of the compiled Kotlin library; kotlin-stdlib itself offers them to Java only
// under names with hyphens. Called members only.
package kotlin.ranges;

/** A closed range of ints. */
public final class IntRange {
  private final int last;

  public IntRange(int start, int endInclusive) {
    // This stub ignores start, unlike Kotlin's IntRange, which keeps it as first.
    this.last = endInclusive;
  }

  public Integer getEndInclusive() {
    return last;
  }
}
