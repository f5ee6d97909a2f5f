package net.ixletro.android.taskerm;

/**
 * Names of the app's preference files.
 */
public class PrefNames {
	public static final String PREFS_NAME = "tasker_prefs";
}
