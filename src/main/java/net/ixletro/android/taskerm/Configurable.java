package net.ixletro.android.taskerm;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * An action in a task: its code, label, enabled state and args (String, Integer or Boolean by
 * index). The run status is not serialised.
 */
public class Configurable extends ConfigurableBase implements HasArguments {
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

	/** Takes the state that copy() leaves out: the result of the last run. */
	public void copyFrom(Configurable other) {
		status = other.status;
	}

	/**
	 * Fits a newly added action to the task, data and scene it joins; the args of the actions in
	 * this app refer to nothing that needs it.
	 */
	public void apply(PackageManager pm, TaskerData data, String sceneName, TaskEditor task) {
	}

	public int getCode() {
		return code;
	}

	/** The action type's name as the task editor's rows show it. */
	public String getName() {
		return ActionSpecs.getActionName(code);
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

	public boolean hasLabel() {
		return label != null && !label.isEmpty();
	}

	/** The args as the task editor shows them, separated by commas, empty ones left out. */
	public String getDisplayText(Resources res) {
		StringBuilder sb = new StringBuilder();
		for (Object arg : args) {
			if (arg == null || arg.toString().isEmpty() || Boolean.FALSE.equals(arg))
				continue;
			if (sb.length() > 0)
				sb.append(", ");
			sb.append(arg);
		}
		return sb.toString();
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

	/** The task editor's name for enabled. */
	public void setSelected(boolean enabled) {
		setEnabled(enabled);
	}

	public boolean isChecked() {
		return isEnabled();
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

	public int getArgCount() {
		return args.size();
	}

	/** No action in this app keeps a list of named values. */
	public boolean hasList() {
		return false;
	}

	public List<NamedValue> getList() {
		return new ArrayList<>();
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
