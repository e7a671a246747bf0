/*
 * Checks that ModifyList ignores an add of an element already present, lets a for-each loop remove
 * the current element without breaking, and leaves removed elements out of later iterations.
 */
package ashy.earl.common.util;

import static org.junit.Assert.assertEquals;

import ashy.earl.AppTest;

import org.junit.Test;

public class ModifyListTest extends AppTest {
    @Test
    public void iterationSurvivesRemovalAndAddIgnoresDuplicates() {
        ModifyList<String> list = new ModifyList<>();
        list.add("a");
        list.add("b");
        list.add("a");
        list.add("c");
        // The second "a" is ignored, so three elements remain.
        assertEquals(3, list.size());
        StringBuilder seen = new StringBuilder();
        for (String s : list) {
            seen.append(s);
            // Removing each element during the loop still visits all three, in insertion order.
            list.remove(s);
        }
        assertEquals("abc", seen.toString());
        assertEquals(0, list.size());
        list.add("a");
        list.add("b");
        list.add("c");
        list.remove("b");
        StringBuilder left = new StringBuilder();
        for (String s : list) {
            left.append(s);
        }
        assertEquals("ac", left.toString());
    }
}
