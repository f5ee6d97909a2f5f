package net.ixletro.android.taskerm;

/**
 * Something that holds args by index (an action); action types read it to pick arg resources.
 */
public interface HasArgs {
	ActionArg getArg(int index);
}
