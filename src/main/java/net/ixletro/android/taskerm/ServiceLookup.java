package net.ixletro.android.taskerm;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;

/**
 * Dialogs and lookups that services and helpers share.
 */
public class ServiceLookup {
	/**
	 * Explains a request before it is made: what 0 reaches the handler when the user goes on,
	 * what 1 when the user cancels.
	 */
	public static void showRequestDialog(Activity activity, int titleRes, int textRes, final Handler handler) {
		new AlertDialog.Builder(activity)
				.setTitle(titleRes)
				.setMessage(textRes)
				.setPositiveButton(android.R.string.ok, (dialog, which) -> handler.sendEmptyMessage(0))
				.setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel())
				.setOnCancelListener(dialog -> handler.sendEmptyMessage(1))
				.show();
	}
}
