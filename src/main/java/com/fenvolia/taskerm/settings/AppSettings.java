package com.fenvolia.taskerm.settings;

import android.content.Context;

import net.ixletro.android.taskerm.TextUtil;

/**
 * App-wide settings kept in the app's preferences.
 */
public final class AppSettings {
    private AppSettings() {
    }

    /** Whether new project, profile and task variables start with structured output on. */
    public static boolean isStructuredOutputDefault(Context context) {
        return TextUtil.getPrefs(context).getBoolean("structuredOutputDefault", true);
    }
}
