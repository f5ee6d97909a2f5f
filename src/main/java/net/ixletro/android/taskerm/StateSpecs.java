package net.ixletro.android.taskerm;

/**
 * What is known of the state types by code.
 */
public class StateSpecs {
	/** Whether the state type has the structure-output check box at the standard place (arg 3); no state type of this app has it. */
	public static boolean hasStandardStructureArg(int code) {
		return false;
	}

	/** The label of arg argIndex of the state type with this code; null for an unknown type or past its last arg. */
	public static String getArgLabel(int code, int argIndex) {
		com.fenvolia.taskerm.configurable.Configurable type = com.fenvolia.taskerm.state.StateDefinitionsProvider.get().get(code);
		return type == null ? null : type.getArgLabel(com.fenvolia.taskerm.util.AppContextProvider.getContext("arg label"), argIndex);
	}
}
