/*
 * A state context: a code plus a list of args that grows as args are set, read through
 * HasArguments.
 */
package net.ixletro.android.taskerm;

import java.util.ArrayList;
import java.util.List;

/**
 * A profile's state context: its code and args.
 */
public class State implements HasArguments {
	private final int code;
	private final List<Object> args = new ArrayList<>();

	public State(int code) {
		this.code = code;
	}

	@Override
	public int getCode() {
		return code;
	}

	@Override
	public ActionArg getBoolArg(int index) {
		// An index past the end gives an ActionArg wrapping null.
		return new ActionArg(index < args.size() ? args.get(index) : null);
	}

	public void setArg(int index, boolean value) {
		// Pads with nulls: setArg(3, true) on an empty list fills 0 to 2 with null.
		while (args.size() <= index)
			args.add(null);
		args.set(index, value);
	}
}
