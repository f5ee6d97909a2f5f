package net.ixletro.android.taskerm;

import android.content.Context;
import android.provider.Settings;

/**
 * Permissions that are granted in the system settings rather than in a dialog.
 */
public class PermissionConstants {
	/** Whether the app may draw over other apps. */
	public static boolean canDrawOverlays(Context context) {
		return Settings.canDrawOverlays(context);
	}
}
