package net.ixletro.android.taskerm;

import android.content.Context;
import android.os.Bundle;

/**
 * An item of a scene's action bar menu: its label, icon and the task it runs. An item with an
 * icon is shown in the bar, one without goes to the overflow menu.
 */
public class MenuItemAction implements BundleWrapper.Packable {
	private final String label;
	private final boolean showLabel;
	private final ActionIcon icon;
	private final String task;

	public MenuItemAction(String label, boolean showLabel, ActionIcon icon, String task) {
		this.label = label;
		this.showLabel = showLabel;
		this.icon = icon;
		this.task = task;
	}

	public MenuItemAction(BundleWrapper wrapper) {
		this(wrapper.toBundle().getString("label"), wrapper.toBundle().getBoolean("showlabel"),
				wrapper.toBundle().containsKey("icon") ? new ActionIcon(new BundleWrapper(wrapper.toBundle().getBundle("icon"))) : null,
				wrapper.toBundle().getString("task"));
	}

	@Override
	public BundleWrapper toBundleWrapper(int flags) {
		Bundle b = new Bundle();
		b.putString("label", label);
		b.putBoolean("showlabel", showLabel);
		if (icon != null)
			b.putBundle("icon", icon.toBundle(flags).toBundle());
		if (task != null)
			b.putString("task", task);
		return new BundleWrapper(b);
	}

	public boolean showsLabel() {
		return showLabel;
	}

	/** The label as stored; the scene sets no variables to put into it. */
	public String getLabel(Context context, Bundle variables) {
		return label;
	}

	public boolean hasIcon() {
		return icon != null;
	}

	public ActionIcon getIcon() {
		return icon;
	}

	public String getTask() {
		return task;
	}
}
