package net.ixletro.android.taskerm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's settings, kept in the app's main preferences.
 */
public class Settings {
	/** The user level at which every editor option is offered. */
	public static final int MODE_ADVANCED = 5;

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PrefNames.PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static boolean isBottomBarHidden(Context context) {
		return prefs(context).getBoolean("hideBottomBar", false);
	}

	public static boolean isSimpleMode(SharedPreferences prefs) {
		return prefs.getBoolean("beginnerMode", false);
	}

	/** The user level; MODE_ADVANCED unless set otherwise. */
	public static int getMode(Context context) {
		return prefs(context).getInt("userMode", MODE_ADVANCED);
	}

	public static void setBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}
}
