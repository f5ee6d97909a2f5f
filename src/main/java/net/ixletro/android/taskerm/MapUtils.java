package net.ixletro.android.taskerm;

import java.util.Map;

/**
 * Map helpers.
 */
public class MapUtils {
	/** Keys and values in turn (k1, v1, k2, v2...), or null for an empty map. */
	public static String[] toArray(Map<String, String> map) {
		if (map.isEmpty())
			return null;
		String[] a = new String[map.size() * 2];
		int i = 0;
		for (Map.Entry<String, String> e : map.entrySet()) {
			a[i++] = e.getKey();
			a[i++] = e.getValue();
		}
		return a;
	}
}
