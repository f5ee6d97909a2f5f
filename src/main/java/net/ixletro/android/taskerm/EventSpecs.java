package net.ixletro.android.taskerm;

/**
 * What is known of the event types by code.
 */
public class EventSpecs {
	/** Whether the event type has the structure-output check box at the standard place (arg 3); no event type of this app has it. */
	public static boolean hasStandardStructureArg(int code) {
		return false;
	}
}
