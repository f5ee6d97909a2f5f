package net.ixletro.android.taskerm;

import android.content.res.Resources;
import android.os.Bundle;

/**
 * A task's icon: a resource, kept by its name so that it survives a rebuild.
 */
public class ActionIcon {
	private String resName;

	public ActionIcon() {
	}

	public ActionIcon(Resources res, int resId) {
		resName = res.getResourceName(resId);
	}

	public ActionIcon(BundleWrapper wrapper) {
		resName = wrapper.toBundle().getString("res");
	}

	public boolean isEmpty() {
		return resName == null;
	}

	public BundleWrapper toBundle(int flags) {
		Bundle b = new Bundle();
		if (resName != null)
			b.putString("res", resName);
		return new BundleWrapper(b);
	}
}
