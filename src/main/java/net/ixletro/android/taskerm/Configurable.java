package net.ixletro.android.taskerm;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * An action in a task: its code, label, enabled state and args (String, Integer or Boolean by
 * index). The run status is not serialised.
 */
public class Configurable extends ConfigurableBase {
	public enum Status { Ok, Err, Exception }

	private final int code;
	private String label;
	private boolean enabled = true;
	private boolean stopOnError = true;
	private Status status = Status.Ok;
	private final List<Object> args = new ArrayList<>();

	public Configurable(int code) {
		this.code = code;
	}

	public Configurable(BundleWrapper wrapper) {
		Bundle b = wrapper.toBundle();
		code = b.getInt("code");
		label = b.getString("label");
		enabled = b.getBoolean("on", true);
		stopOnError = b.getBoolean("stop", true);
		Bundle a = b.getBundle("args");
		if (a != null)
			for (String key : a.keySet())
				put(Integer.parseInt(key), a.get(key));
	}

	public BundleWrapper toBundleWrapper(int flags) {
		Bundle b = new Bundle();
		b.putInt("code", code);
		if (label != null)
			b.putString("label", label);
		b.putBoolean("on", enabled);
		b.putBoolean("stop", stopOnError);
		Bundle a = new Bundle();
		for (int i = 0; i < args.size(); i++) {
			Object v = args.get(i);
			if (v instanceof String)
				a.putString(Integer.toString(i), (String) v);
			else if (v instanceof Integer)
				a.putInt(Integer.toString(i), (Integer) v);
			else if (v instanceof Boolean)
				a.putBoolean(Integer.toString(i), (Boolean) v);
		}
		b.putBundle("args", a);
		return new BundleWrapper(b);
	}

	public Configurable copy() {
		return new Configurable(toBundleWrapper(0));
	}

	public int getCode() {
		return code;
	}

	/** The code until the action registry supplies names. */
	public String getName() {
		return Integer.toString(code);
	}

	public String getDisplayName() {
		return getName();
	}

	/** The caller tag that variables set by this action are logged under. */
	public String getVariableOptions() {
		return getName();
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** Whether an error in this action ends its task. */
	public boolean stopOnError() {
		return stopOnError;
	}

	public void setStopOnError(boolean stopOnError) {
		this.stopOnError = stopOnError;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public ActionArg getArg(int i) {
		return new ActionArg(i < args.size() ? args.get(i) : null);
	}

	public ActionArg getStringArg(int i) {
		return getArg(i);
	}

	public ActionArg getIntArg(int i) {
		return getArg(i);
	}

	public ActionArg getBoolArg(int i) {
		return getArg(i);
	}

	/** Comma-separated package names, variables expanded. */
	public AppArg getAppArg(Context context, int i, Bundle taskVars) {
		String text = VariableNameUtils.replaceVariables(context, getArg(i).getStringValue(), false, false, false, false, null, taskVars);
		List<String> names = new ArrayList<>();
		for (String name : text.split(","))
			if (!name.trim().isEmpty())
				names.add(name.trim());
		return new AppArg(names);
	}

	public void setArg(int i, String value) {
		put(i, value);
	}

	public void setArg(int i, boolean value) {
		put(i, value);
	}

	public void setArg(int i, int value) {
		put(i, value);
	}

	private void put(int i, Object value) {
		while (args.size() <= i)
			args.add(null);
		args.set(i, value);
	}
}
