package net.ixletro.android.taskerm;

import android.content.Context;

/**
 * Checks that the app's resources can be read before a screen is built from them; a broken
 * install throws here.
 */
public class ResourceCheck {
	public static void init(Context context) {
		context.getResources().getString(R.string.app_name);
	}
}
