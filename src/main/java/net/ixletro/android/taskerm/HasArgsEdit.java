package net.ixletro.android.taskerm;

/**
 * A screen that edits an action's args.
 */
public interface HasArgsEdit {
	/** The action as edited so far. */
	Configurable getAction();

	/** Shows the args with these indices again, after a hook changed what they show. */
	void refreshArgs(int[] argIds);
}
