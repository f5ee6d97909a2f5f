package net.ixletro.android.taskerm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fenvolia.taskerm.util.ActionResult;
import com.fenvolia.taskerm.util.ResultFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A task: id, name, icon, priority and actions, which serialise; and, while it runs, its local
 * variables, status, the tasks it returns to (parent ids) and the return variable that the
 * caller asked for.
 */
public class TaskEditor implements Importable, BundleWrapper.Packable {
	/** The orders that task lists can be sorted in. */
	public enum SortOrder { Alpha, Id }

	private static final Pattern VARIABLE = Pattern.compile("%[A-Za-z][A-Za-z0-9_]*");

	private int id;
	private String name;
	private ActionIcon icon = new ActionIcon();
	private Integer priority;
	private final List<Configurable> actions = new ArrayList<>();
	private int projectId = -1;
	private int widgetId = -1;
	private int color;
	private boolean flagValue;
	private boolean locked;
	private String description;
	private int mode;
	private Timer timer;
	private com.fenvolia.taskerm.profile.ProfileVariableList taskVariables;

	/** Seconds the task may run (0: no limit). */
	private int timeout;

	private final Bundle variables = new Bundle();
	private int status;
	private static final java.util.concurrent.atomic.AtomicInteger NEXT_RUN_ID = new java.util.concurrent.atomic.AtomicInteger();
	/** This run of the task: its number, the profile that started it (-1: none), whether it was aborted. */
	private final int runId = NEXT_RUN_ID.incrementAndGet();
	private int profileId = -1;
	private volatile boolean aborted;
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
		projectId = b.getInt("pid", -1);
		widgetId = b.getInt("wid", -1);
		color = b.getInt("col");
		flagValue = b.getBoolean("flg");
		locked = b.getBoolean("lck");
		description = b.getString("desc");
		mode = b.getInt("mode");
		timeout = b.getInt("tout");
		if (b.containsKey("timer"))
			timer = new Timer(new BundleWrapper(b.getBundle("timer")));
		Bundle a = b.getBundle("actions");
		if (a != null)
			for (int i = 0; a.containsKey(Integer.toString(i)); i++)
				actions.add(new Configurable(new BundleWrapper(a.getBundle(Integer.toString(i)))));
		taskVariables = com.fenvolia.taskerm.profile.ProfileVariableList.unpack(wrapper, "vars");
	}

	@Override
	public BundleWrapper toBundleWrapper(int flags) {
		Bundle b = new Bundle();
		b.putInt("id", id);
		if (name != null)
			b.putString("name", name);
		if (priority != null)
			b.putInt("pri", priority);
		b.putBundle("icon", icon.toBundle(flags).toBundle());
		b.putInt("pid", projectId);
		b.putInt("wid", widgetId);
		b.putInt("col", color);
		b.putBoolean("flg", flagValue);
		b.putBoolean("lck", locked);
		if (description != null)
			b.putString("desc", description);
		b.putInt("mode", mode);
		b.putInt("tout", timeout);
		if (timer != null)
			b.putBundle("timer", timer.toBundle(flags).toBundle());
		Bundle a = new Bundle();
		for (int i = 0; i < actions.size(); i++)
			a.putBundle(Integer.toString(i), actions.get(i).toBundleWrapper(flags).toBundle());
		b.putBundle("actions", a);
		if (taskVariables != null)
			taskVariables.packInto(new BundleWrapper(b), flags, "vars");
		return new BundleWrapper(b);
	}

	/**
	 * Opens the task (by id, else by name) in the main window's task editor. actionSpec and the
	 * flag are not used here. Fails when no such task exists.
	 */
	public static ActionResult editTask(Context context, String caller, String taskName, String actionSpec, Integer taskId, boolean flag) {
		TaskerData data = TaskerData.getActive(context);
		TaskEditor task = taskId == null ? null : data.getTaskById(taskId);
		if (task == null && taskName != null)
			task = data.getTaskByName(taskName);
		if (task == null)
			return ResultFactory.error(caller + ": no task " + (taskName != null ? taskName : taskId));
		context.startActivity(new Intent(context, Main.class)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
				.putExtra(Main.EXTRA_TASK_ID, task.getId()));
		return ResultFactory.success(null);
	}

	/** The stored part only: a copy starts with no variables or caller. */
	public TaskEditor copy() {
		return new TaskEditor(toBundleWrapper(0));
	}

	public int getId() {
		return id;
	}

	@Override
	public String getTypeName() {
		return "Task";
	}

	/** Its name, then its actions as numbered lines. */
	@Override
	public String getDescription(android.app.Activity activity, TaskerData data, com.fenvolia.taskerm.description.DescriptionOptions options) {
		List<String> lines = new ArrayList<>();
		lines.add(getTypeName() + ": " + getDisplayName());
		for (int i = 0; i < actions.size(); i++)
			lines.add((i + 1) + ". " + actions.get(i).getName());
		return options.join(lines);
	}

	/** Runs the task now. */
	public void run(Context context) {
		ExecuteService.execute(context, this, null, null, "run");
	}

	/** The id of the stored task that this (running) task is. */
	public int getTaskId() {
		return id;
	}

	public int getRunId() {
		return runId;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public int getProfileId() {
		return profileId;
	}

	public void setProfileId(int profileId) {
		this.profileId = profileId;
	}

	/** Whether a profile started this run. */
	public boolean isProfileTask() {
		return profileId != -1;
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

	public boolean hasName() {
		return isNamed();
	}

	public void rename(String name) {
		setName(name);
	}

	/** The name, or the id for an anonymous task. */
	public String getDisplayName() {
		return isNamed() ? name : "#" + id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public int getProjectId() {
		return projectId;
	}

	public int getWidgetId() {
		return widgetId;
	}

	public void setWidgetId(int widgetId) {
		this.widgetId = widgetId;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	/** The task's own variables (set from its properties), kept for its runs. */
	public void setVariables(com.fenvolia.taskerm.profile.ProfileVariableList list) {
		taskVariables = list;
	}

	public com.fenvolia.taskerm.profile.ProfileVariableList getProfileVariables() {
		return taskVariables;
	}

	public boolean getFlagValue() {
		return flagValue;
	}

	public void setFlagValue(boolean flagValue) {
		this.flagValue = flagValue;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	/** How the task is run: 2 for a widget or shortcut task that runs another task by name. */
	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}

	/** A task whose mode is not 0 stands for another one and is not itself enabled. */
	public boolean isActive() {
		return mode == 0;
	}

	public Timer getTimer() {
		return timer;
	}

	public void setTimer(Timer timer) {
		this.timer = timer;
	}

	public ActionIcon getIcon() {
		return icon;
	}

	/** The path of the icon's image file, or null for a resource icon. */
	public String getIconPath() {
		return icon.getPath();
	}

	/** The image files that the task's icon uses. */
	public ArrayList<String> getIconPaths() {
		ArrayList<String> paths = new ArrayList<>();
		if (icon.isImageFile())
			paths.add(icon.getPath());
		return paths;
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

	public void removeAction(int index) {
		actions.remove(index);
	}

	/** Clears the run state left by a previous run of each action. */
	public void initialize(PackageManager pm, TaskerDataBase data) {
		for (Configurable action : actions)
			action.setStatus(Configurable.Status.Ok);
	}

	/** The run state: local variables, status, callers and the actions' results. */
	public void reset() {
		variables.clear();
		status = 0;
		parentIds.clear();
		returnVariable = null;
		for (Configurable action : actions)
			action.setStatus(Configurable.Status.Ok);
	}

	/**
	 * No action in this app opens or closes a block (If, Else, For), so no block can be missing
	 * its head.
	 */
	public boolean isHeadless() {
		return true;
	}

	/** As isHeadless: there are no blocks that could overlap. */
	public boolean isOverlapFree(boolean report) {
		return true;
	}

	/** Each action's label, "" for none, by action index. */
	public ArrayList<String> getLabels() {
		ArrayList<String> labels = new ArrayList<>();
		for (Configurable action : actions)
			labels.add(action.hasLabel() ? action.getLabel() : "");
		return labels;
	}

	/** Adds the labels that actions carry, which the editor offers as goto targets. */
	public void collectNames(ArrayList<String> names) {
		for (Configurable action : actions)
			if (action.hasLabel() && !names.contains(action.getLabel()))
				names.add(action.getLabel());
	}

	/**
	 * Adds the names of the variables that the task's args mention: local ones (lower case)
	 * when local, global ones when global; the other flags are unused here.
	 */
	public void collectVariables(Context context, boolean flag, Set<String> names, boolean local, boolean flag2, boolean global) {
		for (Configurable action : actions)
			for (int i = 0; i < action.getArgCount(); i++) {
				Matcher m = VARIABLE.matcher(action.getArg(i).getStringValue());
				while (m.find()) {
					String name = m.group();
					boolean isLocal = name.equals(name.toLowerCase());
					if (isLocal ? local : global)
						names.add(name);
				}
			}
	}

	/**
	 * Adds, for the actions before actionIndex (all for an append), each output variable arg
	 * (an arg whose text is only a variable name) mapped to the action's name.
	 */
	public void collectJosMap(Context context, int actionIndex, boolean flag, Map<String, String> map) {
		int end = actionIndex < 0 ? actions.size() : Math.min(actionIndex, actions.size());
		for (int a = 0; a < end; a++) {
			Configurable action = actions.get(a);
			for (int i = 0; i < action.getArgCount(); i++) {
				String text = action.getArg(i).getStringValue().trim();
				if (VARIABLE.matcher(text).matches())
					map.put(text, action.getName());
			}
		}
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

	/** A null value removes the variable; structure marks it for its type to be found by itself. */
	public void setVariable(String name, String value, boolean structure) {
		if (value == null)
			variables.remove(name);
		else
			variables.putString(name, value);
		if (structure && value != null)
			StructureVariables.Companion.setStructureType(variables, name, com.fenvolia.taskerm.structure.StructureType.Auto, null);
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

	/** An action of this run failed with message: %errmsg holds it. */
	public void setActionError(Configurable action, String message) {
		variables.putString("%errmsg", message);
	}

	/** Stops the run before its next action. */
	public void setAborted(boolean aborted) {
		this.aborted = aborted;
	}

	public boolean isAborted() {
		return aborted;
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

	/** The name of parameter n that a task is run with: %par1, %par2. */
	public static String getParamKey(int n) {
		return "%par" + n;
	}
}
