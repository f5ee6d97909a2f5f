package net.ixletro.android.taskerm;

/**
 * One named value in an action's list: its name, its value and the name of the arg it fills.
 */
public class NamedValue {
	private final String name;
	private final String value;
	private final String argName;

	public NamedValue(String name, String value, String argName) {
		this.name = name;
		this.value = value;
		this.argName = argName;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String getArgName() {
		return argName;
	}
}
