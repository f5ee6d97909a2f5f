package com.fenvolia.taskerm.json;

/**
 * The app's one JSON converter (Json) under the name some callers use.
 */
public final class GsonProvider {
    private GsonProvider() {
    }

    public static Json get() {
        return Json.getInstance();
    }
}
