package com.fenvolia.taskerm.json;

import com.fenvolia.taskerm.util.ValidationResult;

/**
 * A variable's content read as JSON: the JSONObject or JSONArray it holds.
 */
public final class JsonStructure implements ValidationResult {
    private final Object root;

    public JsonStructure(String text) {
        root = JsonUtils.parse(text);
        if (root == null)
            throw new IllegalArgumentException("Invalid JSON " + text);
    }
}
