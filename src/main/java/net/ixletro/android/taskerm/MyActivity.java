package net.ixletro.android.taskerm;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.fenvolia.taskerm.util.Callback;

/**
 * Base of the app's activities: applies the theme that Launcher holds, then hands the saved
 * bundle to the subclass's callback, which builds the screen.
 */
public abstract class MyActivity extends Activity {
	@Override
	public void onCreate(Bundle icicle) {
		int theme = Launcher.takeTheme();
		if (theme != 0)
			setTheme(theme);
		super.onCreate(icicle);
		Callback<Bundle> callback = createBundleCallback();
		if (callback != null)
			callback.onResult(icicle);
	}

	protected Callback<Bundle> createBundleCallback() {
		return null;
	}

	/** The next activity comes in without a transition. */
	public static void prepareLaunch(Activity activity) {
		activity.overridePendingTransition(0, 0);
	}

	public static void initTheme(Activity activity) {
		activity.setTheme(ColorHelper.getThemeResource(activity));
	}

	/** Closes the options menu, so that an action mode's menu takes its place. */
	public static void prepareMenu(Activity activity) {
		activity.closeOptionsMenu();
	}

	/** Drops the listeners of view and all its children, so that they hold nothing alive. */
	public static void unbindAllReferences(View view) {
		if (!(view instanceof AdapterView)) {
			view.setOnClickListener(null);
			view.setOnLongClickListener(null);
		}
		view.setOnTouchListener(null);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				unbindAllReferences(group.getChildAt(i));
		}
	}
}
