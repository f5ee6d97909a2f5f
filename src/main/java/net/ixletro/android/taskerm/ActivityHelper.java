package net.ixletro.android.taskerm;

import android.app.ActionBar;
import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Action bar and menu chores shared by screens.
 */
public class ActivityHelper {
	/** Shows the action bar with Home as Up when homeAsUp. */
	public static void setup(Activity activity, boolean homeAsUp) {
		ActionBar ab = activity.getActionBar();
		if (ab != null)
			ab.setDisplayHomeAsUpEnabled(homeAsUp);
	}

	public static void addHelpMenuItem(Activity activity, int id, Menu menu) {
		menu.add(0, id, 0, activity.getString(R.string.ml_help)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
	}

	public static void addCancelMenuItem(Activity activity, int id, Menu menu) {
		menu.add(0, id, 0, activity.getString(android.R.string.cancel)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
	}
}
