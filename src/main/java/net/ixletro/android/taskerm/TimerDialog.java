/*
 * Lets the user edit a Timer's remaining time in three number fields and sends the result to a
 * Handler. Callers call create, then show, since getDialog returns null until show has built the
 * dialog. On OK, a copy of the timer gets the new time, and the reset time too if reset was asked
 * for. It then goes back as message what 0, in a Bundle under "timer".
 */
package net.ixletro.android.taskerm;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Sets a countdown timer's time (hours, minutes, seconds). Replies what 0 with the new timer
 * under "timer"; nothing on cancel.
 */
public class TimerDialog {
	private final Handler handler;
	private final Timer timer;
	private AlertDialog dialog;

	private TimerDialog(Handler handler, Timer timer) {
		this.handler = handler;
		this.timer = timer;
	}

	/** title: a title to show instead of the default one, or null; reset: the new time is also the reset time. */
	public static TimerDialog create(Activity activity, Handler handler, String title, Timer timer, boolean reset) {
		TimerDialog d = new TimerDialog(handler, timer);
		// create fills in title and reset after construction, so the constructor takes only the
		// handler and the timer.
		d.title = title;
		d.reset = reset;
		return d;
	}

	private String title;
	private boolean reset;

	public AlertDialog getDialog() {
		return dialog;
	}

	private static EditText field(Activity activity, LinearLayout layout, int id, int hint, int value) {
		EditText e = new EditText(activity);
		e.setId(id);
		e.setInputType(InputType.TYPE_CLASS_NUMBER);
		e.setHint(hint);
		e.setText(Integer.toString(value));
		layout.addView(e, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return e;
	}

	public void show(Activity activity) {
		// Days are folded into hours because the new time is saved with days set to 0. For
		// example, 90061 seconds left shows as 25 hours, 1 minute and 1 second.
		int s = timer.getRemaining();
		LinearLayout layout = new LinearLayout(activity);
		final EditText hours = field(activity, layout, R.id.timer_hours, R.string.word_hours, s / 3600);
		final EditText minutes = field(activity, layout, R.id.timer_minutes, R.string.word_minutes, s / 60 % 60);
		final EditText seconds = field(activity, layout, R.id.timer_seconds, R.string.word_seconds, s % 60);
		dialog = new AlertDialog.Builder(activity)
				.setTitle(title != null ? title : activity.getString(R.string.dt_timer))
				.setView(layout)
				.setPositiveButton(android.R.string.ok, (d, which) -> {
					// A copy made through the stored form leaves the shown timer as it was. It
					// keeps the running state, so setTime works out a new end time if the timer is
					// running.
					Timer result = new Timer(timer.toBundle(0));
					int h = parse(hours), m = parse(minutes), sec = parse(seconds);
					result.setTime(0, h, m, sec);
					if (reset)
						result.setTimeBase(0, h, m, sec);
					Bundle data = new Bundle();
					data.putBundle("timer", result.toBundle(0).toBundle());
					Message msg = handler.obtainMessage(0);
					msg.setData(data);
					msg.sendToTarget();
				})
				.setNegativeButton(android.R.string.cancel, null)
				.create();
		dialog.show();
	}

	/**
	 * A field that is empty, not a number, or too large for an int counts as 0.
	 */
	private static int parse(EditText e) {
		try {
			return Integer.parseInt(e.getText().toString().trim());
		} catch (NumberFormatException ex) {
			return 0;
		}
	}
}
