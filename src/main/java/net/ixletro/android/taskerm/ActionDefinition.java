package net.ixletro.android.taskerm;

/**
 * The name some action types give their ActionSpec.
 */
public class ActionDefinition extends ActionSpec {
	public ActionDefinition(int code, int nameRes, int category, int flags, String id, Object... argGroups) {
		super(code, nameRes, category, flags, id, argGroups);
	}
}
