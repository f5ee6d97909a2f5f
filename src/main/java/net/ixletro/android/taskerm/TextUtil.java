package net.ixletro.android.taskerm;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Arrays;

/**
 * Text and device helpers.
 */
public class TextUtil {
	public static boolean isFastDevice() {
		return Runtime.getRuntime().availableProcessors() > 2;
	}

	public static void setVisible(View view, boolean visible) {
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** The index of text in items, or -1. */
	public static int indexOf(String text, String[] items) {
		for (int i = 0; i < items.length; i++)
			if (text == null ? items[i] == null : text.equals(items[i]))
				return i;
		return -1;
	}

	/**
	 * Sorts items in place by their text, case ignored. stringsFile and stringPrefix name where
	 * translated item names would be looked up; the app's items are shown as they are.
	 */
	public static void sortItems(CharSequence[] items, String stringsFile, String stringPrefix) {
		Arrays.sort(items, (a, b) -> a.toString().compareToIgnoreCase(b.toString()));
	}

	/** Shows or hides the soft keyboard for view; flags as InputMethodManager takes them. */
	public static void setKeyboardVisible(Activity activity, View view, boolean visible, int flags, int delay) {
		if (activity == null || view == null)
			return;
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null)
			return;
		if (visible)
			imm.showSoftInput(view, flags);
		else
			imm.hideSoftInputFromWindow(view.getWindowToken(), flags);
	}
}
