package net.ixletro.android.taskerm;

/**
 * Names shared across the app.
 */
public class Constants {
	/** The widget store: one entry per home-screen widget, key the widget id in decimal. */
	public static final String PREFS_NAME = "widget_tasks";
}
