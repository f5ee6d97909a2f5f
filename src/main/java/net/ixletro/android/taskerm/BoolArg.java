package net.ixletro.android.taskerm;

/**
 * A check-box arg.
 */
public interface BoolArg {
	boolean getValue();
}
