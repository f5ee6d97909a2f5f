package net.ixletro.android.taskerm;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;
import android.util.TypedValue;

/**
 * Screen size and theme look-ups.
 */
public class DensityUtil {
	private static final String TAG = "DensityUtil";

	public static boolean isLarge() {
		int size = Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static int getDimensionPixels(Context context, int dimenRes) {
		return context.getResources().getDimensionPixelSize(dimenRes);
	}

	/** The colour that theme attribute attr holds; tag names the caller when it holds none. */
	public static int getAttrColor(Context context, int attr, String tag) {
		TypedValue value = new TypedValue();
		if (!context.getTheme().resolveAttribute(attr, value, true)) {
			Log.w(TAG, tag + ": no colour for attribute " + attr);
			return 0;
		}
		return value.resourceId != 0 ? context.getColor(value.resourceId) : value.data;
	}

	/** The resource id that theme attribute attr points at, or 0. */
	public static int resolveAttrResource(Context context, int attr) {
		TypedValue value = new TypedValue();
		if (!context.getTheme().resolveAttribute(attr, value, true))
			return 0;
		return value.resourceId;
	}
}
