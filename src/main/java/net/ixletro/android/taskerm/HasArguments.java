package net.ixletro.android.taskerm;

/**
 * Something configured by args: an action, an event or a state.
 */
public interface HasArguments {
	int getCode();

	BoolArg getBoolArg(int index);
}
