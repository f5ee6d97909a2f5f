package net.ixletro.android.taskerm;

/**
 * Variable name checks.
 */
public class VariableHelper {
	/** A valid variable name without upper-case letters: it lives in the running task. */
	public static boolean isLocalVariable(String text) {
		return VariableNameUtils.isValidName(text) && text.equals(text.toLowerCase());
	}
}
