package net.ixletro.android.taskerm;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A task: id, name, icon, priority and actions, which serialise; and, while it runs, its local
 * variables, status, the tasks it returns to (parent ids) and the return variable that the
 * caller asked for.
 */
public class TaskEditor {
	private int id;
	private String name;
	private ActionIcon icon = new ActionIcon();
	private Integer priority;
	private final List<Configurable> actions = new ArrayList<>();

	private final Bundle variables = new Bundle();
	private int status;
	private final List<Integer> parentIds = new ArrayList<>();
	private String returnVariable;
	private Boolean allowOverwriteFromParent = false;
	private Boolean structureReturnVar = false;
	private String recordedValue;

	public TaskEditor(int id) {
		this.id = id;
	}

	public TaskEditor(BundleWrapper wrapper) {
		Bundle b = wrapper.toBundle();
		id = b.getInt("id");
		name = b.getString("name");
		if (b.containsKey("pri"))
			priority = b.getInt("pri");
		Bundle iconBundle = b.getBundle("icon");
		if (iconBundle != null)
			icon = new ActionIcon(new BundleWrapper(iconBundle));
		Bundle a = b.getBundle("actions");
		if (a != null)
			for (int i = 0; a.containsKey(Integer.toString(i)); i++)
				actions.add(new Configurable(new BundleWrapper(a.getBundle(Integer.toString(i)))));
	}

	public BundleWrapper toBundleWrapper(int flags) {
		Bundle b = new Bundle();
		b.putInt("id", id);
		if (name != null)
			b.putString("name", name);
		if (priority != null)
			b.putInt("pri", priority);
		b.putBundle("icon", icon.toBundle(flags).toBundle());
		Bundle a = new Bundle();
		for (int i = 0; i < actions.size(); i++)
			a.putBundle(Integer.toString(i), actions.get(i).toBundleWrapper(flags).toBundle());
		b.putBundle("actions", a);
		return new BundleWrapper(b);
	}

	/** The stored part only: a copy starts with no variables or caller. */
	public TaskEditor copy() {
		return new TaskEditor(toBundleWrapper(0));
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isNamed() {
		return name != null && !name.isEmpty();
	}

	public ActionIcon getIcon() {
		return icon;
	}

	public void setIcon(ActionIcon icon) {
		this.icon = icon;
	}

	public Integer getPriority() {
		return priority;
	}

	public void setPriority(Integer priority) {
		this.priority = priority;
	}

	public List<Configurable> getActions() {
		return actions;
	}

	public int getActionCount() {
		return actions.size();
	}

	public Configurable getAction(int index) {
		return actions.get(index);
	}

	public void addAction(Configurable action) {
		actions.add(action);
	}

	public void addAction(Configurable action, int index) {
		actions.add(index, action);
	}

	/** False for an index outside the list. */
	public boolean setAction(int index, Configurable action) {
		if (index < 0 || index >= actions.size())
			return false;
		actions.set(index, action);
		return true;
	}

	public Bundle getVariables() {
		return variables;
	}

	public String getVariable(String name) {
		return variables.getString(name);
	}

	/** A null value removes the variable; structure is not used here. */
	public void setVariable(String name, String value, boolean structure) {
		if (value == null)
			variables.remove(name);
		else
			variables.putString(name, value);
	}

	/** Keeps the last value an action of the running task produced (not serialised). */
	public void recordValue(String value) {
		recordedValue = value;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Collection<Integer> getParentIds() {
		return parentIds;
	}

	public void addParentId(int parentId) {
		parentIds.add(parentId);
	}

	public boolean isChildTask() {
		return !parentIds.isEmpty();
	}

	public String getReturnVariable() {
		return returnVariable;
	}

	public void setReturnVariable(String returnVariable) {
		this.returnVariable = returnVariable;
	}

	public Boolean getAllowOverwriteFromParent() {
		return allowOverwriteFromParent;
	}

	public void setAllowOverwriteFromParent(Boolean allowOverwriteFromParent) {
		this.allowOverwriteFromParent = allowOverwriteFromParent;
	}

	public Boolean getStructureReturnVar() {
		return structureReturnVar;
	}

	public void setStructureReturnVar(Boolean structureReturnVar) {
		this.structureReturnVar = structureReturnVar;
	}
}
