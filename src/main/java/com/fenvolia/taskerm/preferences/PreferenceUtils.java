package com.fenvolia.taskerm.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvolia.taskerm.json.Json;

import net.ixletro.android.taskerm.TextUtil;

/**
 * Reads and writes single values of a SharedPreferences file.
 */
public class PreferenceUtils {
    /** The app's preferences. */
    public static SharedPreferences getPreferences(Context context) {
        return TextUtil.getPrefs(context);
    }

    /**
     * Stores value as JSON under key; a null value removes the key. Bit 4 of mask leaves
     * preferences at its default, the app's preferences.
     */
    public static void putObject(Context context, String key, Object value, SharedPreferences preferences, int mask, Object marker) {
        if ((mask & 4) != 0 || preferences == null)
            preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        if (value == null)
            editor.remove(key);
        else
            editor.putString(key, Json.getInstance().toJson(value));
        editor.commit();
    }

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
