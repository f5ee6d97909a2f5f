package net.ixletro.android.taskerm;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * A screen that edits an action's args.
 */
public interface HasArgsEdit {
	/** The action as edited so far. */
	Configurable getAction();

	/** The extras the editor was started with ("tid" the task, "projectid" its project); null when none. */
	default Bundle getExtras() {
		return this instanceof Activity ? ((Activity) this).getIntent().getExtras() : null;
	}

	/** The app's data. */
	default TaskerData getData() {
		return TaskerData.getActive((Context) this);
	}

	/** Shows the args with these indices again, after a hook changed what they show. */
	void refreshArgs(int[] argIds);
}
