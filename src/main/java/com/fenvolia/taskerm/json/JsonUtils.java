package com.fenvolia.taskerm.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * JSON checks.
 */
public class JsonUtils {
    /** Gson mapping, as Json gives it. */
    public static Json getInstance() {
        return Json.getInstance();
    }

    /** True for text that is one JSON object or array and nothing after it. */
    public static boolean isJson(String text) {
        return parse(text) != null;
    }

    /** The JSONObject or JSONArray that text holds, or null. */
    static Object parse(String text) {
        if (text == null)
            return null;
        try {
            JSONTokener tokener = new JSONTokener(text);
            Object value = tokener.nextValue();
            if (!(value instanceof JSONObject) && !(value instanceof JSONArray))
                return null;
            return tokener.nextClean() == 0 ? value : null;
        } catch (JSONException e) {
            return null;
        }
    }
}
