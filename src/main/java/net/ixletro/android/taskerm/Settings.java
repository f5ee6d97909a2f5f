package net.ixletro.android.taskerm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's settings, kept in the app's main preferences.
 */
public class Settings {
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PrefNames.PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static boolean isBottomBarHidden(Context context) {
		return prefs(context).getBoolean("hideBottomBar", false);
	}
}
