package net.ixletro.android.taskerm;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * When each scene was last shown and closed (start, end; end 0 while it shows), logged as it
 * happens.
 */
public class SceneHistory {
	private static final Map<String, long[]> times = new HashMap<>();

	public static synchronized void recordStart(Context context, String name, boolean overlay) {
		times.put(name, new long[] {System.currentTimeMillis(), 0});
		Log2.debug("SceneHistory", "start " + name + (overlay ? " (overlay)" : ""));
	}

	/** Only the first end after a start counts. */
	public static synchronized void recordEnd(Context context, String name) {
		long[] t = times.get(name);
		if (t != null && t[1] == 0) {
			t[1] = System.currentTimeMillis();
			Log2.debug("SceneHistory", "end " + name + " after " + (t[1] - t[0]) + " ms");
		}
	}
}
