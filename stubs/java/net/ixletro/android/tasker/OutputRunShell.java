/*
 * STAND-IN part: what the companion app's IPC gives back from a shell command (see
 * TaskerSettingsApp).
 */
package net.ixletro.android.tasker;

public class OutputRunShell {
	private final String output;

	public OutputRunShell(String output) {
		this.output = output;
	}

	/** The command's stdout. */
	public String getOutput() {
		return output;
	}
}
