package net.ixletro.android.taskerm;

/**
 * What a code stands for: an action, an event or a state.
 */
public class CodeInfo {
	public enum CodeType { Action, Event, State }
}
