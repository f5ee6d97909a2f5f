package net.ixletro.android.taskerm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

/**
 * View layout helpers, and the notice for an action this app cannot edit.
 */
public class ServiceLookup {
	/** The system service of that name; null, logged with the caller's tag and site, when absent. */
	public static Object getService(Context context, String name, String tag, String site) {
		Object service = context.getSystemService(name);
		if (service == null)
			Log2.warn(tag, site + ": no service " + name);
		return service;
	}

	public static void setBottomPadding(View view, int px) {
		view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), px);
	}

	public static void setLeftMargin(View view, int px) {
		margins(view).leftMargin = px;
		view.requestLayout();
	}

	public static void setRightMargin(View view, int px) {
		margins(view).rightMargin = px;
		view.requestLayout();
	}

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

	private static ViewGroup.MarginLayoutParams margins(View view) {
		return (ViewGroup.MarginLayoutParams) view.getLayoutParams();
	}

	/** Tells the user that the action (of kind) cannot be opened: its code is not supported. */
	public static void showActionError(Activity activity, Configurable action, ActionCodes.Kind kind, int titleFlags, int textFlags) {
		TextUtil.toastError(activity, R.string.f_action_not_supported);
		Log2.warn("ServiceLookup", kind + " code " + action.getCode() + " not supported");
	}
}
