package net.ixletro.android.taskerm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's data: its tasks by id. Stored in the SharedPreferences file "tasks", one entry per
 * task, key the task id, value the task serialised by BundleWrapper.
 */
public class TaskerData {
	public enum Mode { Passive }

	private static final String PREFS = "tasks";
	private static TaskerData active;
	private static int nextId = 1;

	private final Context context;
	private final Map<Integer, TaskEditor> tasks = new LinkedHashMap<>();

	private TaskerData(Context context) {
		this.context = context;
	}

	/** The data, loaded on first use (and again for another application context). */
	public static synchronized TaskerData getActive(Context context) {
		Context app = context.getApplicationContext();
		if (active == null || active.context != app) {
			active = new TaskerData(app);
			active.load();
		}
		return active;
	}

	public static TaskerData getInstance(Context context) {
		return getActive(context);
	}

	public static TaskerData getData(Mode mode, Context context, boolean flag) {
		return getActive(context);
	}

	/** A new empty task with an id no other task has. */
	public static synchronized TaskEditor createTask() {
		return new TaskEditor(nextId++);
	}

	public TaskEditor getTaskById(int id) {
		return tasks.get(id);
	}

	public TaskEditor getTaskByName(String name) {
		for (TaskEditor task : tasks.values())
			if (name.equals(task.getName()))
				return task;
		return null;
	}

	/** Adds the task, or replaces the one with its id. */
	public void addTask(TaskEditor task) {
		tasks.put(task.getId(), task);
		bumpNextId(task.getId());
	}

	public void save() {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear();
		for (TaskEditor task : tasks.values()) {
			String s = task.toBundleWrapper(0).getString(0);
			if (s != null)
				editor.putString(Integer.toString(task.getId()), s);
		}
		editor.commit();
	}

	private void load() {
		for (Map.Entry<String, ?> e : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getAll().entrySet())
			addTask(new TaskEditor(new BundleWrapper((String) e.getValue())));
	}

	private static synchronized void bumpNextId(int id) {
		if (id >= nextId)
			nextId = id + 1;
	}
}
