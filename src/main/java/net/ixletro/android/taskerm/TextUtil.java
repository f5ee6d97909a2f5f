package net.ixletro.android.taskerm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.view.Menu;
import android.view.SubMenu;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.Toast;
import android.view.inputmethod.InputMethodManager;

import com.fenvolia.taskerm.util.MimeTypes;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Arrays;
import java.util.List;

/**
 * Text and device helpers.
 */
public class TextUtil {
	public static boolean isFastDevice() {
		return Runtime.getRuntime().availableProcessors() > 2;
	}

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	/** Quick settings tiles came with Android 7. */
	public static boolean isQsTileSupported() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
	}

	public static boolean isEmpty(String[] items) {
		return items == null || items.length == 0;
	}

	public static boolean isEmpty(List<?> items) {
		return items == null || items.isEmpty();
	}

	public static String[] toStringArray(List<String> items) {
		return items.toArray(new String[0]);
	}

	/** The MIME type that the file name's extension gives, or null. */
	public static String getMimeType(File file) {
		return MimeTypes.getMimeType(file);
	}

	/** Copies all of in to out and flushes out; false on an I/O error. Neither is closed. */
	public static boolean copyStream(InputStream in, OutputStream out) {
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1)
				out.write(buf, 0, n);
			out.flush();
			return true;
		} catch (IOException e) {
			Log2.w("TextUtil", "copyStream: " + e);
			return false;
		}
	}

	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}

	/** Deletes file, and a directory with everything in it; false if anything stays. */
	public static boolean deleteRecursive(File file) {
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				deleteRecursive(child);
		return file.delete();
	}

	/** All text of reader, which is closed; null for a null reader or an I/O error. */
	public static String readString(Reader reader) {
		if (reader == null)
			return null;
		try {
			StringBuilder text = new StringBuilder();
			char[] buf = new char[8192];
			int n;
			while ((n = reader.read(buf)) != -1)
				text.append(buf, 0, n);
			return text.toString();
		} catch (IOException e) {
			Log2.w("TextUtil", "readString: " + e);
			return null;
		} finally {
			closeQuietly(reader);
		}
	}

	/** All bytes of in, which is closed; null for a null stream or an I/O error. */
	public static byte[] readBytes(InputStream in) {
		if (in == null)
			return null;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		boolean ok = copyStream(in, bytes);
		closeQuietly(in);
		return ok ? bytes.toByteArray() : null;
	}

	/** Writes bytes to out and closes it; false for a null stream or an I/O error. */
	public static boolean writeBytes(byte[] bytes, OutputStream out) {
		if (out == null)
			return false;
		try {
			out.write(bytes);
			out.close();
			return true;
		} catch (IOException e) {
			Log2.w("TextUtil", "writeBytes: " + e);
			closeQuietly(out);
			return false;
		}
	}

	/** Writes text to writer and closes it; false on an I/O error. */
	public static boolean writeString(String text, Writer writer) {
		try {
			writer.write(text);
			writer.close();
			return true;
		} catch (IOException e) {
			Log2.w("TextUtil", "writeString: " + e);
			closeQuietly(writer);
			return false;
		}
	}

	public static boolean writeString(String text, File file, boolean append) {
		try {
			return writeString(text, new OutputStreamWriter(new FileOutputStream(file, append)));
		} catch (IOException e) {
			Log2.w("TextUtil", "writeString: " + file + ": " + e);
			return false;
		}
	}

	/** The app's main preferences. */
	public static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PrefNames.PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static boolean isHapticEnabled(Context context) {
		return getPrefs(context).getBoolean("hapticFeedback", true);
	}

	/** Not accepted until the user presses Accept in AndroidUtils.showDisclaimer. */
	public static boolean hasAcceptedDisclaimer(Context context) {
		return getPrefs(context).getBoolean("disclaimerAccepted", false);
	}

	public static void setTooltip(View view, int resId, boolean alsoDescription) {
		String text = view.getContext().getString(resId);
		view.setTooltipText(text);
		if (alsoDescription)
			view.setContentDescription(text);
	}

	public static void setVisible(View view, boolean visible) {
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public static void toast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String text) {
		toast(context, text);
	}

	public static void showToast(Context context, int resId) {
		toast(context, context.getString(resId));
	}

	public static void toastResource(Context context, int resId) {
		showToast(context, resId);
	}

	public static void toastError(Activity activity, int resId) {
		Toast.makeText(activity, activity.getString(resId), Toast.LENGTH_LONG).show();
	}

	public static void showLongToast(Context context, int resId) {
		Toast.makeText(context, context.getString(resId), Toast.LENGTH_LONG).show();
	}

	/** A Help submenu: helpId for this screen's page, indexId for the contents page. */
	public static void addHelpItem(Context context, Menu menu, int helpId, int indexId) {
		SubMenu help = menu.addSubMenu(0, 0, Menu.CATEGORY_SECONDARY, context.getString(R.string.ml_help));
		help.add(0, helpId, 0, context.getString(R.string.ml_help_this_screen));
		help.add(0, indexId, 0, context.getString(R.string.ml_help_index));
	}

	/** Scrolls the list so that row position is at the top. */
	public static void setListState(ListView list, int position) {
		list.setSelection(position);
	}

	/** dp to pixels. */
	public static int getDimen(int dp) {
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}

	/** Fades the view out and in for the time given, to draw the eye to it. */
	public static void pulse(View view, long millis) {
		Animation a = new AlphaAnimation(1f, 0.2f);
		a.setDuration(millis / 4);
		a.setRepeatMode(Animation.REVERSE);
		a.setRepeatCount(3);
		view.startAnimation(a);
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
