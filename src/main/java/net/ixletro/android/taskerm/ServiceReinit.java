package net.ixletro.android.taskerm;

import android.content.Context;
import android.content.res.Resources;

/**
 * The app's strings, and the restart of its services after a package change.
 */
public class ServiceReinit {
	/** Restarts what the app's services keep up to date (after a package change). */
	public static void reinit(Context context) {
		MonitorService.refresh(context);
	}

	public static String getString(Context context, int resId, Object... args) {
		return context.getString(resId, args);
	}

	/** The strings with the given ids, in the same order. */
	public static String[] getStrings(Resources res, int[] ids) {
		String[] strings = new String[ids.length];
		for (int i = 0; i < ids.length; i++)
			strings[i] = res.getString(ids[i]);
		return strings;
	}
}
