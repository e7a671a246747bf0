package ashy.earl.common.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class that contains static methods that provide interfacing between the {@link JsonParser} class and JSON
 * types.
 *
 * @see JsonParser
 */
public class ParserUtil {

    /**
     * Parse an object using the given {@link JsonParser}.
     *
     * @param json      The JSON object to parse.
     * @param parser    The {@link JsonParser} to use.
     *
     * @return The object, or null if {@code json} is null.
     */
    public static <T> T parseObject(JSONObject json, JsonParser<T> parser) {
        if (json == null) {
            return null;
        }
        // The parser is only ever handed a non-null object.
        return parser.onParse(json);
    }

    /**
     * Convert an object to JSON using the given {@link JsonParser}.
     *
     * @param object    The object to convert.
     * @param parser    The {@link JsonParser} to use.
     *
     * @return The JSON object, or null if {@code object} is null.
     */
    public static <T> JSONObject toJson(T object, JsonParser<T> parser) {
        if (object == null) {
            return null;
        }
        return parser.toJson(object);
    }

    /**
     * Parse an object list using the given {@link JsonParser}.
     *
     * @param json      The JSON array to parse.
     * @param parser    The {@link JsonParser} to use.
     *
     * @return The parsed object list, or null if {@code json} is null.
     */
    public static <T> ArrayList<T> parseList(JSONArray json, JsonParser<T> parser) {
        if (json == null) {
            return null;
        }
        final int length = json.length();
        // The JSON length is an upper bound on the result size, since skipped elements are not
        // added.
        ArrayList<T> list = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            // Elements that are not objects are skipped, so the result can be shorter than the
            // input and its indices need not match the JSON indices.
            JSONObject jo = json.optJSONObject(i);
            if (jo == null) {
                continue;
            }
            T object = parser.onParse(jo);
            if (object == null) {
                continue;
            }
            list.add(object);
        }
        return list;
    }

    /**
     * Convert an object list to JSON using the given {@link JsonParser}.
     *
     * @param list      The list to convert.
     * @param parser    The {@link JsonParser} to use.
     *
     * @return The JSON array, or null if {@code list} is null.
     */
    public static <T> JSONArray toJson(List<T> list, JsonParser<T> parser) {
        if (list == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (T object : list) {
            // Null elements and null conversions are dropped, so the JSON array can be shorter
            // than the list.
            if (object == null) {
                continue;
            }
            JSONObject json = parser.toJson(object);
            if (json == null) {
                continue;
            }
            array.put(json);
        }
        return array;
    }

    /**
     * Parse an object pseudo-array using the given {@link JsonParser}.
     *
     * @param json      The JSON array to parse.
     * @param parser    The {@link JsonParser} to use.
     *
     * @return The parsed array, or null if {@code json} is null or no object was parsed.
     */
    public static <T> T[] parseArray(JSONArray json, JsonParser<T> parser) {
        if (json == null) {
            return null;
        }
        final int length = json.length();
        ArrayList<T> list = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            JSONObject jo = json.optJSONObject(i);
            if (jo == null) {
                continue;
            }
            T object = parser.onParse(jo);
            if (object == null) {
                continue;
            }
            list.add(object);
        }
        final int size = list.size();
        // Unlike parseList, an input with no parsable object yields null rather than an empty
        // result, so callers must treat null as "nothing parsed" as well as "no input".
        if (size == 0) {
            return null;
        }
        // Generic arrays cannot be created directly, so the parser supplies a T[] of exactly the
        // list size; toArray then fills that array instead of allocating another.
        return list.toArray(parser.newArray(size));
    }

    /**
     * Convert an object pseudo-array to JSON using the given {@link JsonParser}.
     *
     * @param array     The array to convert.
     * @param parser    The {@link JsonParser} to use.
     *
     * @return The JSON array, or null if {@code array} is null.
     */
    public static <T> JSONArray toJson(T[] array, JsonParser<T> parser) {
        if (array == null) {
            return null;
        }
        JSONArray result = new JSONArray();
        for (T object : array) {
            if (object == null) {
                continue;
            }
            JSONObject json = parser.toJson(object);
            if (json == null) {
                continue;
            }
            result.put(json);
        }
        return result;
    }

    /** @see #parseList(JSONArray, JsonParser) */
    public static List<String> parseStringList(JSONArray json) {
        if (json == null) {
            return null;
        }
        final int length = json.length();
        ArrayList<String> list = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            String string = json.optString(i);
            if (string == null) {
                continue;
            }
            list.add(string);
        }
        return list;
    }

    /** @see #toJson(List, JsonParser) */
    public static JSONArray stringListToJson(List<String> list) {
        if (list == null) {
            return null;
        }
        JSONArray result = new JSONArray();
        for (String string : list) {
            if (string == null) {
                continue;
            }
            result.put(string);
        }
        return result;
    }

    /** @see #parseList(JSONArray, JsonParser) */
    public static HashMap<String, String> parseStringMap(JSONObject json) {
        if (json == null) {
            return null;
        }
        Iterator<String> keys = json.keys();
        HashMap<String, String> map = new HashMap<>(json.length());
        while (keys.hasNext()) {
            final String key = keys.next();
            final String str = json.optString(key);
            if (str == null) {
                continue;
            }
            map.put(key, str);
        }
        return map;
    }

    /** @see #toJson(List, JsonParser) */
    public static JSONObject stringMapToJson(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        JSONObject result = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                result.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            // JSONException is checked, so it is rethrown unchecked to keep this method free of a
            // throws clause.
            throw new RuntimeException(e);
        }
        return result;
    }

    /** @see #toJson(List, JsonParser) */
    public static JSONArray longArrayToJson(long[] longs) {
        // Empty input gives null, not an empty JSON array, so an empty array does not survive a
        // round trip.
        if (longs == null || longs.length == 0) {
            return null;
        }
        JSONArray out = new JSONArray();
        for (long value : longs) {
            out.put(value);
        }
        return out;
    }

    /** @see #parseList(JSONArray, JsonParser) */
    public static long[] parseLongArray(JSONArray in) {
        // An empty JSON array parses to null, matching longArrayToJson, which writes null for an
        // empty array.
        if (in == null || in.length() == 0) {
            return null;
        }
        final int length = in.length();
        long[] longs = new long[length];
        for (int i = 0; i < length; i++) {
            // optLong yields 0 for an entry that is not a number, so such entries become 0 and
            // every position is kept: ["5", true] gives {5, 0}.
            longs[i] = in.optLong(i);
        }
        return longs;
    }

    /** @see #parseList(JSONArray, JsonParser) */
    public static <T> Map<String, T> parseMap(JSONObject json, JsonParser<T> parser) {
        if (json == null) {
            return null;
        }
        Iterator<String> keys = json.keys();
        Map<String, T> map = new HashMap<>();
        while (keys.hasNext()) {
            final String key = keys.next();
            final JSONObject jo = json.optJSONObject(key);
            if (jo == null) {
                continue;
            }
            T object = parser.onParse(jo);
            // Unlike parseList, a null result from onParse is kept, so the returned map may hold
            // null values for keys whose object could not be parsed.
            map.put(key, object);
        }
        return map;
    }

    /** @see #toJson(List, JsonParser) */
    public static <T> JSONObject toJson(Map<String, T> map, JsonParser<T> parser) {
        if (map == null) {
            return null;
        }
        JSONObject result = new JSONObject();
        try {
            for (Map.Entry<String, T> entry : map.entrySet()) {
                T object = entry.getValue();
                // Null values and null conversions leave their key out of the JSON object.
                if (object == null) {
                    continue;
                }
                JSONObject jo = parser.toJson(object);
                if (jo == null) {
                    continue;
                }
                result.put(entry.getKey(), jo);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    /** @see #parseList(JSONArray, JsonParser) */
    public static <T> Map<String, List<T>> parseMapList(JSONObject json, JsonParser<T> parser) {
        if (json == null) {
            return null;
        }
        Iterator<String> keys = json.keys();
        Map<String, List<T>> map = new HashMap<>();
        while (keys.hasNext()) {
            final String key = keys.next();
            final JSONArray array = json.optJSONArray(key);
            // Keys whose value is not an array are left out of the result.
            if (array == null) {
                continue;
            }
            // array is non-null here, so parseList returns a list, possibly empty, and every key
            // holding an array appears in the result.
            map.put(key, parseList(array, parser));
        }
        return map;
    }

    /** @see #toJson(List, JsonParser) */
    public static <T> JSONObject toListJson(Map<String, List<T>> map, JsonParser<T> parser) {
        if (map == null) {
            return null;
        }
        JSONObject result = new JSONObject();
        try {
            for (Map.Entry<String, List<T>> entry : map.entrySet()) {
                // A null list gives null and its key is omitted; an empty list still writes an
                // empty array under its key.
                JSONArray array = toJson(entry.getValue(), parser);
                if (array == null) {
                    continue;
                }
                result.put(entry.getKey(), array);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return result;
    }
}
