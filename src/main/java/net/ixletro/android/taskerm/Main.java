package net.ixletro.android.taskerm;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * The main window: the app's chrome (action bar, bottom bar) around its content.
 */
public class Main extends MyActivity {
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.main);
		setupActionBar(this, null);
		findViewById(R.id.bottom_bar).setVisibility(hasBottomBar(this) ? View.VISIBLE : View.GONE);
	}

	/** Shows the title (the app's name when title is null) and the app icon. */
	public static ActionBar setupActionBar(Activity activity, CharSequence title) {
		ActionBar ab = activity.getActionBar();
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
		ab.setTitle(title == null ? activity.getString(R.string.app_name) : title);
		return ab;
	}

	public static boolean hasBottomBar(Context context) {
		return !Settings.isBottomBarHidden(context);
	}
}
