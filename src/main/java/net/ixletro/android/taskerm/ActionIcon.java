package net.ixletro.android.taskerm;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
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

	/** The resource id for the name, or 0 when it is gone. */
	private int resId(Context context) {
		return resName == null ? 0 : context.getResources().getIdentifier(resName, null, null);
	}

	/** The icon's drawable, or null when it has none. */
	public Drawable getDrawable(Context context) {
		int id = resId(context);
		return id == 0 ? null : context.getDrawable(id);
	}

	public boolean isAppResource(Context context) {
		return resName != null && resName.startsWith(context.getPackageName() + ":");
	}

	public BundleWrapper toBundle(int flags) {
		Bundle b = new Bundle();
		if (resName != null)
			b.putString("res", resName);
		return new BundleWrapper(b);
	}
}
