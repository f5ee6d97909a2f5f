/*
 * STAND-IN part: the request that the companion app's IPC takes to run a shell command
 * (see TaskerSettingsApp).
 */
package net.ixletro.android.tasker;

public class InputRunShell {
	private final String command;
	private final long timeout;
	private final boolean createWindow;
	private final boolean useRoot;

	/** timeout in ms; createWindow asks for a terminal window, which the stand-in has none of. */
	public InputRunShell(String command, long timeout, boolean createWindow, boolean useRoot) {
		this.command = command;
		this.timeout = timeout;
		this.createWindow = createWindow;
		this.useRoot = useRoot;
	}

	public String getCommand() {
		return command;
	}

	public long getTimeout() {
		return timeout;
	}

	public boolean getUseRoot() {
		return useRoot;
	}
}
