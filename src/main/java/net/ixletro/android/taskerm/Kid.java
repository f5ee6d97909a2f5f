package net.ixletro.android.taskerm;

import android.content.Context;

/**
 * Whether this build is a kid app: a stand-alone app generated from a project, which shows none
 * of the app's own notices. This build is the full app.
 */
public class Kid {
	private static final boolean KID_APP = false;

	public static boolean isKidApp() {
		return KID_APP;
	}

	public static boolean isKidApp(Context context) {
		return isKidApp();
	}
}
