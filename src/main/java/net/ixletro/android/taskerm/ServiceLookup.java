package net.ixletro.android.taskerm;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * View layout helpers, and the notice for an action this app cannot edit.
 */
public class ServiceLookup {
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

	private static ViewGroup.MarginLayoutParams margins(View view) {
		return (ViewGroup.MarginLayoutParams) view.getLayoutParams();
	}

	/** Tells the user that the action (of kind) cannot be opened: its code is not supported. */
	public static void showActionError(Activity activity, Configurable action, ActionCodes.Kind kind, int titleFlags, int textFlags) {
		TextUtil.toastError(activity, R.string.f_action_not_supported);
		Log2.warn("ServiceLookup", kind + " code " + action.getCode() + " not supported");
	}
}
