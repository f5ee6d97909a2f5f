package net.ixletro.android.taskerm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The app's data: its tasks by id. Stored in the SharedPreferences file "tasks", one entry per
 * task, key the task id, value the task serialised by BundleWrapper. Scenes are kept the same
 * way in the file "scenes", keyed by name.
 */
public class TaskerData extends TaskerDataBase {
	public enum Mode { Passive }

	private static final String PREFS = "tasks";
	private static final String SCENE_PREFS = "scenes";
	private static TaskerData active;
	private static int nextId = 1;

	private final Context context;
	private final Map<Integer, TaskEditor> tasks = new LinkedHashMap<>();
	/** Projects and profiles (kept while the app runs). */
	private final Map<Integer, Project> projects = new LinkedHashMap<>();
	private final Map<Integer, Profile> profiles = new LinkedHashMap<>();
	private final Map<String, Scene> scenes = new LinkedHashMap<>();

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

	public static TaskerData get(Context context) {
		return getActive(context);
	}

	public static TaskerData getData(Mode mode, Context context, boolean flag) {
		return getActive(context);
	}

	/** A new empty task with an id no other task has. */
	public static synchronized TaskEditor createTask() {
		return new TaskEditor(nextId++);
	}

	public static TaskEditor newTask() {
		return createTask();
	}

	/** Ids that tasks are given start at 1. */
	public static boolean isMacroId(int id) {
		return id > 0;
	}

	/**
	 * Every change reaches storage through save(); edits live in the editor's copy until merged,
	 * so stored data never waits for a save.
	 */
	public static boolean needsSave() {
		return false;
	}

	/** Adds to ids the ids of the tasks that task runs by name (Perform Task, code 130). */
	public static void collectTaskVars(TaskEditor task, Set<Integer> ids) {
		if (active == null)
			return;
		for (Configurable action : task.getActions())
			if (action.getCode() == 130) {
				TaskEditor called = active.getTaskByName(action.getArg(0).getStringValue());
				if (called != null)
					ids.add(called.getId());
			}
	}

	@Override
	public TaskEditor getTaskById(int id) {
		return tasks.get(id);
	}

	public TaskEditor getTaskByName(String name) {
		for (TaskEditor task : tasks.values())
			if (name.equals(task.getName()))
				return task;
		return null;
	}

	public TaskEditor findTaskByName(String name) {
		return getTaskByName(name);
	}

	public boolean nameExists(String name) {
		return getTaskByName(name) != null;
	}

	public boolean isLocked(int id) {
		TaskEditor task = getTaskById(id);
		return task != null && task.isLocked();
	}

	/** The tasks of project projectId (-2 for all), named ones only, in that order. */
	public ArrayList<TaskEditor> getSortedTasks(int projectId, TaskEditor.SortOrder order) {
		ArrayList<TaskEditor> list = new ArrayList<>();
		for (TaskEditor task : tasks.values())
			if (task.isNamed() && (projectId == -2 || task.getProjectId() == projectId))
				list.add(task);
		if (order == TaskEditor.SortOrder.Alpha)
			Collections.sort(list, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
		else
			Collections.sort(list, (a, b) -> Integer.compare(a.getId(), b.getId()));
		return list;
	}

	public ArrayList<String> getNames(ArrayList<TaskEditor> list) {
		ArrayList<String> names = new ArrayList<>();
		for (TaskEditor task : list)
			names.add(task.getName());
		return names;
	}

	/** Puts the task into project parentId. */
	public void moveTask(int taskId, int parentId) {
		TaskEditor task = getTaskById(taskId);
		if (task != null)
			task.setProjectId(parentId);
	}

	public Project getProject(int id) {
		return projects.get(id);
	}

	/**
	 * Adds to names the task's own variables and the local variables its actions mention
	 * (projectId, the project it is edited in, is not needed to find it).
	 */
	public void collectTaskVariables(Context context, int taskId, int projectId, Collection<String> names) {
		TaskEditor task = getTaskById(taskId);
		if (task == null)
			return;
		if (task.getProfileVariables() != null)
			for (com.fenvolia.taskerm.profile.Action variable : task.getProfileVariables())
				names.add(variable.getName());
		Set<String> locals = new HashSet<>();
		task.collectVariables(context, false, locals, true, false, false);
		names.addAll(locals);
	}

	/** Adds to names the project's variables. The callers give no last argument (null). */
	public void collectProjectVariables(Context context, Collection<String> names, int projectId, Object other) {
		Project project = getProject(projectId);
		if (project != null && project.getVariables() != null)
			for (com.fenvolia.taskerm.profile.Action variable : project.getVariables())
				names.add(variable.getName());
	}

	public void addProject(Project project) {
		projects.put(project.getId(), project);
	}

	public Profile getProfile(int id) {
		return profiles.get(id);
	}

	public java.util.Collection<Profile> getProfiles() {
		return profiles.values();
	}

	public void addProfile(Profile profile) {
		profiles.put(profile.getId(), profile);
	}

	public void deleteTask(int id) {
		tasks.remove(id);
	}

	/** Adds the task, or replaces the one with its id. */
	public void addTask(TaskEditor task) {
		tasks.put(task.getId(), task);
		bumpNextId(task.getId());
	}

	/** The scenes of project projectId (-2 for all), by name when sorted. */
	public ArrayList<Scene> getScenes(int projectId, boolean sorted) {
		ArrayList<Scene> list = new ArrayList<>();
		for (Scene scene : scenes.values())
			if (projectId == -2 || scene.getProjectId() == projectId)
				list.add(scene);
		if (sorted)
			Collections.sort(list, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
		return list;
	}

	public Scene getSceneByName(String name) {
		return scenes.get(name);
	}

	/** Adds the scene, or replaces the one with its name. */
	public void addScene(Scene scene) {
		scenes.put(scene.getName(), scene);
	}

	public void deleteScene(android.content.pm.PackageManager pm, String name) {
		scenes.remove(name);
	}

	public void save() {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear();
		for (TaskEditor task : tasks.values()) {
			String s = task.toBundleWrapper(0).getString(0);
			if (s != null)
				editor.putString(Integer.toString(task.getId()), s);
		}
		editor.commit();
		editor = context.getSharedPreferences(SCENE_PREFS, Context.MODE_PRIVATE).edit().clear();
		for (Scene scene : scenes.values())
			editor.putString(scene.getName(), scene.toBundleWrapper(0).getString(0));
		editor.commit();
	}

	/** The form that screens call when they close; the other values are not needed here. */
	public void save(Context context, SharedPreferences prefs, Resources res, long startTime, boolean flag1, boolean flag2) {
		save();
	}

	private void load() {
		for (Map.Entry<String, ?> e : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getAll().entrySet())
			addTask(new TaskEditor(new BundleWrapper((String) e.getValue())));
		for (Object value : context.getSharedPreferences(SCENE_PREFS, Context.MODE_PRIVATE).getAll().values())
			addScene(new Scene(new BundleWrapper((String) value)));
	}

	private static synchronized void bumpNextId(int id) {
		if (id >= nextId)
			nextId = id + 1;
	}
}
