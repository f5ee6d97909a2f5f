package net.ixletro.android.taskerm;

/**
 * Text and device helpers.
 */
public class TextUtil {
	public static boolean isFastDevice() {
		return Runtime.getRuntime().availableProcessors() > 2;
	}
}
