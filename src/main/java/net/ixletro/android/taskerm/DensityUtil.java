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

	public static int getDimenPx(Context context, int dimenRes) {
		return getDimensionPixels(context, dimenRes);
	}

	/** dp to pixels. */
	public static int getDip(int dp) {
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}

	public static int dpToPx(int dp) {
		return getDip(dp);
	}

	/** The display metrics come from the system resources, so there is nothing to set up. */
	public static void init(Context context) {
	}

	/** The resource (a drawable) that theme attribute attr names, or 0. */
	public static int getThemeAttr(Context context, int attr) {
		TypedValue value = new TypedValue();
		if (!context.getTheme().resolveAttribute(attr, value, true)) {
			Log.w(TAG, "no resource for attribute " + attr);
			return 0;
		}
		return value.resourceId;
	}

	public static int getAttr(Context context, int attr) {
		return getThemeAttr(context, attr);
	}

	/** The drawable resource that an icon number stands for: itself when it is one, else a warning icon. */
	public static int getDrawableRes(Context context, int iconId) {
		try {
			return "drawable".equals(context.getResources().getResourceTypeName(iconId)) ? iconId : R.drawable.cust_warning;
		} catch (android.content.res.Resources.NotFoundException e) {
			return R.drawable.cust_warning;
		}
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
