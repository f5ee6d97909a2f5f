package net.ixletro.android.taskerm;

import android.content.Context;
import android.graphics.drawable.Drawable;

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

	/** The colour icons are tinted with: the theme's primary text colour. */
	public static int getIconTintColor(Context context) {
		return DensityUtil.getAttrColor(context, android.R.attr.textColorPrimary, "ColorHelper");
	}

	/** Tints the drawable of an app icon; icons of other packages keep their colours. */
	public static void tintIcon(Context context, ActionIcon icon, Drawable drawable, int color) {
		if (icon.isAppResource(context))
			drawable.setTint(color);
	}
}
