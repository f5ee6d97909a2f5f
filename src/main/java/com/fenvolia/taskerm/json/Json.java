/*
 * Wraps one shared Gson in a singleton, so callers convert between JSON text and objects without
 * building their own Gson.
 */
package com.fenvolia.taskerm.json;

import com.google.gson.Gson;

/**
 * JSON to and from objects, through Gson.
 */
public class Json {
    private static final Json INSTANCE = new Json();
    private final Gson gson = new Gson();

    public static Json getInstance() {
        return INSTANCE;
    }

    public <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }
}
