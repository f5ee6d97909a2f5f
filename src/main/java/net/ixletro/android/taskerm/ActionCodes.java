package net.ixletro.android.taskerm;

import com.fenvolia.taskerm.action.ActionRegistry;

/**
 * What the app knows of action, event and state codes. Codes from 1000 on belong to plugins.
 */
public class ActionCodes {
	public enum Kind { Action, Event, State }

	public static final int FIRST_PLUGIN_CODE = 1000;

	public static boolean isPluginCode(int code) {
		return code >= FIRST_PLUGIN_CODE;
	}

	/** Whether this app can edit and run code of that kind: actions in the registry, and Perform Task. */
	public static boolean isSupportedCode(Kind kind, int code) {
		return kind == Kind.Action && (code == 130 || ActionRegistry.get(code) != null);
	}
}
