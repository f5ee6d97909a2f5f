package net.ixletro.android.taskerm;

import android.graphics.Color;

/**
 * Colours as the user writes them: #RRGGBB, #AARRGGBB or a colour name.
 */
public class ColorUtils {
	public static int parseColor(String text) {
		return Color.parseColor(text);
	}

	/** def when text is empty or not a colour. */
	public static int parseColorOrDefault(String text, int def) {
		if (text == null || text.isEmpty())
			return def;
		try {
			return Color.parseColor(text);
		} catch (IllegalArgumentException e) {
			return def;
		}
	}
}
