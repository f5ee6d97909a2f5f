package net.ixletro.android.taskerm;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * A handler dialog fragment built in onCreateDialog: initialize first, prepareView on its content
 * view, then showDialog shows it, cancellable or not as isCancellable says.
 */
public class BaseDialogFragment extends HandlerDialogFragment {
	/** Called first in onCreateDialog with the saved state. */
	protected void initialize(Bundle savedInstanceState) {
		restoreState(savedInstanceState);
	}

	/** Called with the dialog's content view before the dialog is built; nothing to do here. */
	protected void prepareView(View view) {
	}

	protected boolean isCancellable() {
		return true;
	}

	public void showDialog(Activity activity, String tag) {
		setCancelable(isCancellable());
		showWithTag(activity, tag);
	}
}
