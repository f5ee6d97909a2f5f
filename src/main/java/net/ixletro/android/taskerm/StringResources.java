package net.ixletro.android.taskerm;

import android.content.Context;

/**
 * The app's strings, as the dialogs read them.
 */
public class StringResources {
	public static String getString(Context context, int resId) {
		return ServiceReinit.getString(context, resId);
	}
}
