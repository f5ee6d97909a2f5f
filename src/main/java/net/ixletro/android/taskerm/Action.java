package net.ixletro.android.taskerm;

/**
 * An action in a task, under the name some files give a Configurable.
 */
public class Action extends Configurable {
	public Action(int code) {
		super(code);
	}

	public Action(BundleWrapper wrapper) {
		super(wrapper);
	}
}
