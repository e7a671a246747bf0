/*
 * Round-trips strings through ParserUtil with a one-field JsonParser. Each collection shape is
 * checked for how it treats null elements and items that do not parse. The string, long and
 * string-map helpers take no parser and are checked the same way.
 */
package ashy.earl.common.data;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ashy.earl.AppTest;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class ParserUtilTest extends AppTest {
    // {"n": name}; an object without "n" does not parse
    private static final JsonParser<String> P = new JsonParser<String>() {
        public String onParse(JSONObject json) {
            return json.optString("n", null);
        }

        public JSONObject toJson(String s) {
            try {
                // Writes one object per string, so "a" becomes {"n":"a"}, the shape onParse reads
                // back.
                return new JSONObject().put("n", s);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public String[] newArray(int size) {
            return new String[size];
        }
    };

    @Test
    public void roundTripsObjectsListsArraysAndMaps() throws Exception {
        assertEquals("a", ParserUtil.parseObject(ParserUtil.toJson("a", P), P));
        // The null element is left out, so three inputs give an array of length 2.
        JSONArray array = ParserUtil.toJson(asList("a", null, "b"), P);
        assertEquals(2, array.length());
        // Appends the number 5 and an object without "n", two items that do not parse; parseList
        // skips both and still yields "a", "b".
        array.put(5).put(new JSONObject());
        assertEquals(asList("a", "b"), ParserUtil.parseList(array, P));
        assertArrayEquals(new String[] {"a", "b"},
                ParserUtil.parseArray(ParserUtil.toJson(new String[] {"a", "b"}, P), P));
        // For an array whose only item, 5, does not parse, parseArray returns null, not an empty
        // array, where parseList skips such items.
        assertNull(ParserUtil.parseArray(new JSONArray().put(5), P));

        Map<String, String> map = new HashMap<>();
        map.put("x", "a");
        map.put("y", "b");
        // A HashMap is compared by entries, so key order in the JSON does not matter.
        assertEquals(map, ParserUtil.parseMap(ParserUtil.toJson(map, P), P));
        assertEquals(map, ParserUtil.parseStringMap(ParserUtil.stringMapToJson(map)));
        Map<String, List<String>> lists = new HashMap<>();
        lists.put("x", asList("a", "b"));
        // The empty list must come back as an empty list under its key "y", not be dropped.
        lists.put("y", Collections.emptyList());
        assertEquals(lists, ParserUtil.parseMapList(ParserUtil.toListJson(lists, P), P));

        // The null string is dropped on the way out, as in the object list.
        assertEquals(asList("a", "b"),
                ParserUtil.parseStringList(ParserUtil.stringListToJson(asList("a", null, "b"))));
        // 1L << 40 is 1099511627776, past the int range, so this shows longs survive the round
        // trip unchanged.
        assertArrayEquals(new long[] {1, 1L << 40},
                ParserUtil.parseLongArray(ParserUtil.longArrayToJson(new long[] {1, 1L << 40})));
    }
}
