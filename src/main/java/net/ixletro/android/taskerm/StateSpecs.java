package net.ixletro.android.taskerm;

/**
 * What is known of the state types by code.
 */
public class StateSpecs {
	/** Whether the state type has the structure-output check box at the standard place (arg 3); no state type of this app has it. */
	public static boolean hasStandardStructureArg(int code) {
		return false;
	}
}
