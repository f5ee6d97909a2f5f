package net.ixletro.android.taskerm;

import java.util.List;

/**
 * An app arg: one or more package names.
 */
public class AppArg {
	private final List<String> packageNames;

	public AppArg(List<String> packageNames) {
		this.packageNames = packageNames;
	}

	public String getPackageName() {
		return packageNames.isEmpty() ? null : packageNames.get(0);
	}

	public List<String> getPackageNames() {
		return packageNames;
	}
}
