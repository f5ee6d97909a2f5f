package net.ixletro.android.taskerm;

import android.content.Context;
import android.os.Bundle;

/**
 * One argument of an action: a String, an Integer or a Boolean, read as the kind the caller asks
 * for. An int arg may hold a variable name instead of a number.
 */
public class ActionArg implements BoolArg {
	private final Object value;

	public ActionArg(Object value) {
		this.value = value;
	}

	public String getStringValue() {
		return value == null ? "" : value.toString();
	}

	@Override
	public boolean getValue() {
		return getBooleanValue();
	}

	public boolean getBooleanValue() {
		if (value instanceof Boolean)
			return (Boolean) value;
		return "true".equals(getStringValue());
	}

	/** The number, or the value of the variable it names; null when that is not a number. */
	public Integer resolve(Context context, Bundle taskVars) {
		if (value instanceof Integer)
			return (Integer) value;
		String text = VariableNameUtils.replaceVariables(context, getStringValue(), false, false, false, false, null, taskVars);
		try {
			return Integer.valueOf(text.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	@Override
	public String toString() {
		return getStringValue();
	}
}
