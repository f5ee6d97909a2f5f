package net.ixletro.android.taskerm;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Permissions that are granted in the system settings rather than in a dialog.
 */
public class PermissionConstants {
	public static final String ACTIVITY_RECOGNITION = "android.permission.ACTIVITY_RECOGNITION";
	public static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";

	/** The system screen where the user lets this app modify system settings (WRITE_SETTINGS). */
	public static Intent getManageIntent(Context context) {
		return new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName()));
	}

	/** Whether this app may modify system settings. */
	public static boolean isGranted(Context context) {
		return Settings.System.canWrite(context);
	}
}
