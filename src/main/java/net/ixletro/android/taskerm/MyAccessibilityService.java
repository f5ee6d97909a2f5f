package net.ixletro.android.taskerm;

import android.accessibilityservice.AccessibilityService;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

/**
 * The app's accessibility service, once the user enables it: actions that need it (global
 * actions, showing over everything) go through the running instance.
 */
public class MyAccessibilityService extends AccessibilityService {
	private static volatile MyAccessibilityService instance;

	public static boolean isRunning() {
		return instance != null;
	}

	public static MyAccessibilityService getInstance() {
		return instance;
	}

	/** The running service's window manager (its windows may show over everything), or null. */
	public static WindowManager getServiceWindowManager() {
		MyAccessibilityService service = instance;
		return service == null ? null : (WindowManager) service.getSystemService(WINDOW_SERVICE);
	}

	@Override
	protected void onServiceConnected() {
		super.onServiceConnected();
		instance = this;
	}

	@Override
	public void onDestroy() {
		instance = null;
		super.onDestroy();
	}

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
	}

	@Override
	public void onInterrupt() {
	}
}
