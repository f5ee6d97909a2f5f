package net.ixletro.android.taskerm;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.action.ActionRegistry;

/**
 * What is known of the action types by code, from their specs.
 */
public class ActionSpecs {
	/** The arg that the standard structure-output check box takes. */
	private static final int STANDARD_STRUCTURE_ARG = 4;

	/** Whether arg 4 of the action type is its Structure Output check box. */
	public static boolean hasStandardStructureArg(int code) {
		ActionBase<?, ?, ?> action = ActionRegistry.get(code);
		if (action == null || action.getSpec().args.size() <= STANDARD_STRUCTURE_ARG)
			return false;
		ActionSpec.Arg arg = action.getSpec().args.get(STANDARD_STRUCTURE_ARG);
		return arg.type == ActionSpec.ARG_BOOL && arg.labelRes == R.string.pl_make_output_structure;
	}
}
