package net.ixletro.android.taskerm;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Asks for a new task's name. Replies what 0 with "text" (the name) and "disposable" (whether
 * the task is only for the widget being made); what 1 on cancel.
 */
public class NameDialog {
	private final Handler handler;
	private final boolean allowEmpty;
	private final boolean disposable;
	private AlertDialog dialog;

	private NameDialog(Handler handler, boolean allowEmpty, boolean disposable) {
		this.handler = handler;
		this.allowEmpty = allowEmpty;
		this.disposable = disposable;
	}

	/**
	 * allowEmpty: an empty name is a valid answer (an anonymous task), and the disposable
	 * choice is offered, preset to disposable.
	 */
	public static NameDialog create(Activity activity, Handler handler, boolean allowEmpty, boolean disposable) {
		return new NameDialog(handler, allowEmpty, disposable);
	}

	public AlertDialog getDialog() {
		return dialog;
	}

	public void show(Activity activity) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText name = new EditText(activity);
		name.setId(R.id.dialog_name);
		name.setSingleLine();
		name.setHint(allowEmpty ? R.string.hint_task_name_optional : R.string.pl_name);
		layout.addView(name);
		final CheckBox box = new CheckBox(activity);
		box.setId(R.id.dialog_disposable);
		box.setText(R.string.pl_disposable);
		box.setChecked(disposable);
		TextUtil.setVisible(box, allowEmpty);
		layout.addView(box);
		dialog = new AlertDialog.Builder(activity)
				.setTitle(R.string.dt_task_name)
				.setView(layout)
				.setPositiveButton(android.R.string.ok, (d, which) -> {
					Bundle data = new Bundle();
					data.putString("text", name.getText().toString().trim());
					data.putBoolean("disposable", box.isChecked());
					send(0, data);
				})
				.setNegativeButton(android.R.string.cancel, (d, which) -> d.cancel())
				.setOnCancelListener(d -> send(1, null))
				.create();
		dialog.show();
	}

	private void send(int what, Bundle data) {
		Message m = handler.obtainMessage(what);
		if (data != null)
			m.setData(data);
		m.sendToTarget();
	}
}
