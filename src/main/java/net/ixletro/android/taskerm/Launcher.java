package net.ixletro.android.taskerm;

/**
 * Holds the theme that the next activity to be created applies before its window is built.
 */
public class Launcher {
	private static int pendingTheme;

	public static void applyTheme(int themeResId) {
		pendingTheme = themeResId;
	}

	static int takeTheme() {
		int theme = pendingTheme;
		pendingTheme = 0;
		return theme;
	}
}
