/*
 * Maps each object element of a JSONArray through a parser; non-object entries are skipped, so the
 * list can be shorter than the array.
 */
package ashy.earl.ktx.org.json

import org.json.JSONArray
import org.json.JSONObject

fun <T> JSONArray.toList(parser: (JSONObject) -> T): List<T> {
    val ret = ArrayList<T>(length())
    for (i in 0..(length() - 1)) {
        optJSONObject(i)?.let { json: JSONObject ->
            ret += parser.invoke(json)
        }
    }
    return ret
}
