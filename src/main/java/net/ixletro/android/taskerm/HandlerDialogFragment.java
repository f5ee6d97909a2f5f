package net.ixletro.android.taskerm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.AbsListView;

/**
 * A dialog fragment that answers its caller through a Handler. A cancel (back, or a touch
 * outside) sends what == 99; the subclass sends its own answers.
 */
public class HandlerDialogFragment extends DialogFragment {
	public static final int WHAT_CANCELLED = 99;

	protected Handler handler;

	public HandlerDialogFragment() {
	}

	@SuppressLint("ValidFragment")
	public HandlerDialogFragment(Handler handler) {
		this.handler = handler;
	}

	/** Called first in onCreateDialog with the saved state; the base keeps nothing. */
	protected void restoreState(Bundle savedInstanceState) {
	}

	/** Long lists get the fast-scroll thumb. */
	protected void setupListView(AbsListView view) {
		if (view != null && view.getAdapter() != null)
			view.setFastScrollEnabled(view.getAdapter().getCount() > 30);
	}

	public void showWithTag(Activity activity, String tag) {
		show(activity.getFragmentManager(), tag);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (handler != null)
			handler.sendEmptyMessage(WHAT_CANCELLED);
	}
}
