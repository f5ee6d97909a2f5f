package com.fenvolia.taskerm.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single values of a SharedPreferences file.
 */
public class PreferenceUtils {
    public static int getInt(Context context, String key, int defaultValue, SharedPreferences preferences) {
        return preferences.getInt(key, defaultValue);
    }

    /** A null value removes the key. */
    public static void putInt(Context context, String key, Integer value, SharedPreferences preferences) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value == null)
            editor.remove(key);
        else
            editor.putInt(key, value);
        editor.commit();
    }
}
