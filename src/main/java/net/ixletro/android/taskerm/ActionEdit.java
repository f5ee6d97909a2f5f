package net.ixletro.android.taskerm;

import android.app.Activity;
import android.os.Bundle;

/**
 * The screen that edits one action's args.
 */
public class ActionEdit extends Activity implements HasArgsEdit {
	private Configurable action;
	private int helpTextRes;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		action = new Configurable(getIntent().getIntExtra("actioncode", 0));
	}

	@Override
	public Configurable getAction() {
		return action;
	}

	@Override
	public void refreshArgs(int[] argIds) {
	}

	public void setHelpText(int resId) {
		helpTextRes = resId;
	}
}
