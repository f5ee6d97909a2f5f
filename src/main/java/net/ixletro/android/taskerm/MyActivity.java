package net.ixletro.android.taskerm;

import android.app.Activity;
import android.os.Bundle;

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
}
