package net.ixletro.android.taskerm;

import android.content.Context;
import android.os.Bundle;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.action.ActionRegistry;
import com.fenvolia.taskerm.securesettings.SecureSettingType;
import com.fenvolia.taskerm.util.AppContextProvider;

/**
 * What is known of the action types by code, from their specs.
 */
public class ActionSpecs {
	/** The arg that the standard structure-output check box takes. */
	private static final int STANDARD_STRUCTURE_ARG = 4;

	/** The settings table that the custom setting action's type arg picks; null for none. */
	public static SecureSettingType secureSettingType(int index) {
		SecureSettingType[] types = SecureSettingType.values();
		return index >= 0 && index < types.length ? types[index] : null;
	}

	/** The name of the action type (the code for an unknown one). */
	public static String getActionName(int code) {
		Context context = AppContextProvider.getContext("action name");
		ActionBase<?, ?, ?> action = ActionRegistry.get(code);
		return action == null ? String.valueOf(code) : context.getString(action.getSpec().nameRes);
	}

	/** Names one run of an action (for the list of pending actions): run id, code and name. */
	public static String getActionDescription(Context context, Configurable action, Bundle taskVars, int runId) {
		return runId + ":" + action.getCode() + ":" + getActionName(action.getCode());
	}

	/** Whether arg 4 of the action type is its Structure Output check box. */
	public static boolean hasStandardStructureArg(int code) {
		ActionBase<?, ?, ?> action = ActionRegistry.get(code);
		if (action == null || action.getSpec().args.size() <= STANDARD_STRUCTURE_ARG)
			return false;
		ActionSpec.Arg arg = action.getSpec().args.get(STANDARD_STRUCTURE_ARG);
		return arg.type == ActionSpec.ARG_BOOL && arg.labelRes == R.string.pl_make_output_structure;
	}
}
