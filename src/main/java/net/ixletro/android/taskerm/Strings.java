package net.ixletro.android.taskerm;

import android.content.Context;
import android.content.res.Resources;

/**
 * String resource look-ups.
 */
public class Strings {
	public static String getString(Context context, int resId) {
		return context.getString(resId);
	}

	/** An empty string for a resource that does not exist. */
	public static String getStringSafe(Context context, int resId) {
		try {
			return context.getString(resId);
		} catch (Resources.NotFoundException e) {
			Log2.warn("Strings", "no string " + resId);
			return "";
		}
	}
}
