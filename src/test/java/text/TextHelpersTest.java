/*
 * Checks that getOrCreateList stores a new list under a missing key and returns that same list on
 * later calls, for both a LinkedHashMap and a plain Map, so items added to it stay in the map.
 */
package text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class TextHelpersTest {
  @Test public void getOrCreateListKeepsTheListAlreadyStored() {
    LinkedHashMap linked = new LinkedHashMap();
    ArrayList first = TextHelpers.getOrCreateList(linked, "k");
    first.add("a");
    // assertSame checks identity; a second new list would have lost "a".
    assertSame(first, TextHelpers.getOrCreateList(linked, "k"));
    assertEquals(Collections.singletonList("a"), linked.get("k"));

    Map plain = new HashMap();
    TextHelpers.getOrCreateList(plain, "k").add("b");
    assertEquals(Collections.singletonList("b"), TextHelpers.getOrCreateList(plain, "k"));
  }
}
