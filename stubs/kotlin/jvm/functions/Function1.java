// Stand-in for kotlin-stdlib: the unsigned-type members that text.TextHelpers calls by the
// Java-legal names of the compiled Kotlin library; kotlin-stdlib itself offers them to Java only
// under names with hyphens. Called members only.
package kotlin.jvm.functions;

/** A function of one argument. */
public interface Function1<P1, R> {
  R invoke(P1 p1);
}
