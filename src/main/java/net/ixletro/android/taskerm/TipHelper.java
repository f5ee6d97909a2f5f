package net.ixletro.android.taskerm;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.Toast;

/**
 * Tips shown to the user a limited number of times each.
 */
public class TipHelper {
	/** Shows the tip textRes once. */
	public static void showTip(Activity activity, int textRes) {
		showTip(activity, textRes, textRes, 1);
	}

	/** Shows tip id's text unless it has been shown maxTimes already. */
	public static void showTip(Activity activity, int id, int textRes, int maxTimes) {
		SharedPreferences prefs = TextUtil.getPrefs(activity);
		String key = "tip" + id + "_" + activity.getResources().getResourceEntryName(textRes);
		int shown = prefs.getInt(key, 0);
		if (shown >= maxTimes)
			return;
		prefs.edit().putInt(key, shown + 1).apply();
		Toast.makeText(activity, textRes, Toast.LENGTH_LONG).show();
	}
}
