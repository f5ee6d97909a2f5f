package com.fenvolia.taskerm.helper;

import android.content.Context;

import com.fenvolia.taskerm.util.AppContextProvider;

/**
 * Settings of the media-session features.
 */
public final class MediaSessionSettings {
    /** Whether media notifications are tracked (their app and track recorded); on unless turned off. */
    public static final Setting tracking = new Setting("mediaSessionTracking", true);

    public static final class Setting {
        private final String key;
        private final boolean defaultValue;

        Setting(String key, boolean defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public boolean isEnabled() {
            return AppContextProvider.getContext(key).getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean(key, defaultValue);
        }
    }
}
