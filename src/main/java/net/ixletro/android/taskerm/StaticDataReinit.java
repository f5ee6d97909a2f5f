package net.ixletro.android.taskerm;

import android.content.Context;

/**
 * Keeps the application context for code that has none at hand (WidgetHelper.refreshAll).
 */
public class StaticDataReinit {
	private static Context appContext;

	public static void reinit(Context context) {
		reinit(context, "package change");
	}

	public static void reinit(Context context, String reason) {
		appContext = context.getApplicationContext();
		Log2.debug("StaticDataReinit", "reinit: " + reason);
	}

	public static Context getContext() {
		return appContext;
	}
}
