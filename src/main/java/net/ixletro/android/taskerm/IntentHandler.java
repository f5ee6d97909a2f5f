package net.ixletro.android.taskerm;

import android.app.Activity;
import android.os.Bundle;

/**
 * Receives the launcher shortcut intent (action WIDICKYUM, the task serialised in extra
 * "mcro"), runs the task and finishes.
 */
public class IntentHandler extends Activity {
	public static final String ACTION_RUN_TASK = "net.ixletro.android.tasker.WIDICKYUM";

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		String task = getIntent().getStringExtra("mcro");
		if (ACTION_RUN_TASK.equals(getIntent().getAction()) && task != null)
			ExecuteService.execute(this, new TaskEditor(new BundleWrapper(task)), null, null, "launcher");
		finish();
	}
}
