package net.ixletro.android.taskerm;

import android.content.Context;

/**
 * The app's theme and its colours.
 */
public class ColorHelper {
	public static int getThemeResource(Context context) {
		return R.style.AppTheme;
	}

	public static int getHeaderColor(Context context) {
		return DensityUtil.getAttrColor(context, R.attr.colourHeader, "ColorHelper");
	}
}
