package net.ixletro.android.taskerm;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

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

	/** The colour that the app's own (resource) icons are tinted with. */
	public static int getColor(Context context) {
		return DensityUtil.getAttrColor(context, R.attr.colourIcon, "ColorHelper/icon");
	}

	/** The theme's window background colour. */
	public static int getBackgroundColor(Context context) {
		return DensityUtil.getAttrColor(context, android.R.attr.colorBackground, "ColorHelper/background");
	}

	/** The theme's main text colour. */
	public static int getTextColor(Context context) {
		return DensityUtil.getAttrColor(context, android.R.attr.textColorPrimary, "ColorHelper/text");
	}

	public static int getActionModeColor(Context context) {
		return DensityUtil.getAttrColor(context, R.attr.colourActionMode, "ColorHelper/am");
	}

	public static void applyTint(ImageView view) {
		tintImage(view.getContext(), view, getColor(view.getContext()));
	}

	public static void tintImage(Context context, ImageView view, int colour) {
		view.setColorFilter(colour, PorterDuff.Mode.SRC_IN);
	}

	/** Only the app's own icons are tinted; a user's image keeps its colours. */
	public static void tintDrawable(Context context, ActionIcon icon, Drawable drawable, int colour) {
		if (drawable != null && icon.isResourceIcon() && !icon.isImageFile())
			drawable.setTint(colour);
	}

	public static void applyBottomShadow(View view) {
		view.setVisibility(View.VISIBLE);
	}

	public static void styleWindow(Activity activity) {
		activity.getWindow().setBackgroundDrawable(new ColorDrawable(activity.getColor(android.R.color.white)));
	}

	public static void styleActionBar(Activity activity) {
		if (activity.getActionBar() != null)
			activity.getActionBar().setBackgroundDrawable(new ColorDrawable(getHeaderColor(activity)));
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
