/*
 * Writes the app's log lines through android.util.Log, with several names for each level that
 * share one output (debug and d, log, i and info, error and logError, warning, w and warn). Each
 * method taking a message first passes it through String.valueOf, so a null message is logged as
 * the text "null".
 */
package net.ixletro.android.taskerm;

import android.util.Log;

/**
 * The app's logger, over android.util.Log.
 */
public class Log2 {
	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg, Throwable t) {
		Log.d(tag, String.valueOf(msg), t);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	/**
	 * trace logs at the verbose level, one below debug.
	 */
	public static void trace(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}

	public static void log(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void logError(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	/** id tells the caller's log site apart. */
	public static void error(String tag, int id, Throwable t) {
		// The message comes from id alone: id 7 logs "error 7" followed by the stack trace of t.
		Log.e(tag, "error " + id, t);
	}

	public static void exception(String tag, String msg, Throwable t) {
		Log.e(tag, String.valueOf(msg), t);
	}

	public static void e(String tag, String msg, Throwable t) {
		Log.e(tag, String.valueOf(msg), t);
	}

	public static void warning(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void warn(String tag, String msg) {
		// warn goes through warning, so a change made there reaches both.
		warning(tag, msg);
	}
}
