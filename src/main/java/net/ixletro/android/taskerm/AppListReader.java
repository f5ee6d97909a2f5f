package net.ixletro.android.taskerm;

import android.os.Bundle;

import java.util.List;

/**
 * Reads the package names that AppSelect gives back: a count, then one name per index.
 */
public class AppListReader {
	private static final String KEY_COUNT = "count";
	private static final String KEY_PACKAGE = "p";

	private final Bundle bundle;

	public AppListReader(BundleWrapper wrapper) {
		this.bundle = wrapper.toBundle();
	}

	public int size() {
		return bundle.getInt(KEY_COUNT);
	}

	public String getPackageName(int index) {
		return bundle.getString(KEY_PACKAGE + index);
	}

	/** The form AppSelect writes. */
	static Bundle toBundle(List<String> packageNames) {
		Bundle b = new Bundle();
		b.putInt(KEY_COUNT, packageNames.size());
		for (int i = 0; i < packageNames.size(); i++)
			b.putString(KEY_PACKAGE + i, packageNames.get(i));
		return b;
	}
}
