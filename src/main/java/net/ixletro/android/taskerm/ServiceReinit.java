package net.ixletro.android.taskerm;

import android.content.Context;

/**
 * The app's strings.
 */
public class ServiceReinit {
	public static String getString(Context context, int resId, Object... args) {
		return context.getString(resId, args);
	}
}
