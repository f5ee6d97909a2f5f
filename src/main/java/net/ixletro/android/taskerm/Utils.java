package net.ixletro.android.taskerm;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * Screen facts.
 */
public class Utils {
	/** The whole screen's size in pixels, system bars included. */
	public static Point getRealDisplaySize(Context context) {
		Point size = new Point();
		context.getSystemService(WindowManager.class).getDefaultDisplay().getRealSize(size);
		return size;
	}
}
