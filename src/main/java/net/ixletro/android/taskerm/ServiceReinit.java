package net.ixletro.android.taskerm;

import android.content.res.Resources;

/**
 * String lookups for services and helpers.
 */
public class ServiceReinit {
	/** The strings with the given ids, in the same order. */
	public static String[] getStrings(Resources res, int[] ids) {
		String[] strings = new String[ids.length];
		for (int i = 0; i < ids.length; i++)
			strings[i] = res.getString(ids[i]);
		return strings;
	}
}
