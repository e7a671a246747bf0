/*
 * Lets ParserUtil map a JSON object to T and back; newArray exists because generic code cannot
 * create a T[] itself.
 */
package ashy.earl.common.data;

import org.json.JSONObject;

/**
 * Converts T to and from JSON for {@link ParserUtil}.
 */
public interface JsonParser<T> {
    /**
     * @return the parsed object, or null when json cannot be parsed
     */
    T onParse(JSONObject json);

    JSONObject toJson(T obj);

    /**
     * @return a new T[] of the given size
     */
    T[] newArray(int size);
}
