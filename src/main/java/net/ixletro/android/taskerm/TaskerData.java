package net.ixletro.android.taskerm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.action.ActionRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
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
			for (com.fenvolia.taskerm.profile.ProfileVariable variable : task.getProfileVariables())
				names.add(variable.getName());
		Set<String> locals = new HashSet<>();
		task.collectVariables(context, false, locals, true, false, false);
		names.addAll(locals);
	}

	/** Adds to names the project's variables. The callers give no last argument (null). */
	public void collectProjectVariables(Context context, Collection<String> names, int projectId, Object other) {
		Project project = getProject(projectId);
		if (project != null && project.getVariables() != null)
			for (com.fenvolia.taskerm.profile.ProfileVariable variable : project.getVariables())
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

	public void deleteScene(PackageManager pm, String name) {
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
		saveAll(SCENE_PREFS, scenes);
		saveAll(PREFS_PROJECTS, projects);
		saveAll(PREFS_PROFILES, profiles);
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
		for (Object packed : context.getSharedPreferences(PREFS_PROJECTS, Context.MODE_PRIVATE).getAll().values())
			addProject(new Project(new BundleWrapper((String) packed), false));
		for (Object packed : context.getSharedPreferences(PREFS_PROFILES, Context.MODE_PRIVATE).getAll().values()) {
			BundleWrapper wrapper = new BundleWrapper((String) packed);
			addProfile(new Profile(wrapper, false, null, wrapper.toBundle().getInt("pid", -1)));
		}
	}

	private static synchronized void bumpNextId(int id) {
		if (id >= nextId)
			nextId = id + 1;
	}

	// Projects and profiles (stored beside the tasks), and items packed for export and import.

	private static final String PREFS_PROJECTS = "projects";
	private static final String PREFS_PROFILES = "profiles";
	/** The start of the URI that getAsUrl makes: the packed item follows, in URL-safe Base64. */
	public static final String URL_PREFIX = "taskerm://import/";

	private void saveAll(String prefsName, Map<?, ? extends BundleWrapper.Packable> items) {
		SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().clear();
		for (Map.Entry<?, ? extends BundleWrapper.Packable> e : items.entrySet())
			editor.putString(String.valueOf(e.getKey()), e.getValue().toBundleWrapper(0).getString(0));
		editor.commit();
	}

	/** A scratch copy that is never stored: no tasks, one empty project (index 0). */
	public static TaskerData getNewWithEmptyProject(Context context) {
		TaskerData data = new TaskerData(context.getApplicationContext());
		data.addProject(new Project(""));
		return data;
	}

	/** The projects in the order they were added: a project's index is its place here. */
	public List<Project> getProjects() {
		return new ArrayList<>(projects.values());
	}

	private Project getProjectAt(int index) {
		List<Project> list = getProjects();
		return index >= 0 && index < list.size() ? list.get(index) : null;
	}

	public int getProjectIndex(String name) {
		List<Project> list = getProjects();
		for (int i = 0; i < list.size(); i++)
			if (name.equals(list.get(i).getName()))
				return i;
		return -1;
	}

	public Project getProjectByName(String name) {
		int index = getProjectIndex(name);
		return index == -1 ? null : getProjectAt(index);
	}

	public Profile getProfileByName(String name) {
		for (Profile profile : profiles.values())
			if (name.equals(profile.getName()))
				return profile;
		return null;
	}

	public List<Profile> getProfilesInProject(int index) {
		Project project = getProjectAt(index);
		return project == null ? new ArrayList<>() : project.getProfiles(this);
	}

	public List<TaskEditor> getTasksInProject(int index) {
		Project project = getProjectAt(index);
		return project == null ? new ArrayList<>() : project.getTasks(this);
	}

	public void deleteProfile(int id) {
		profiles.remove(id);
	}

	/** Deletes the project of that name; with contents also its tasks and profiles. */
	public void deleteProject(PackageManager pm, String name, boolean contents) {
		Project project = getProjectByName(name);
		if (project == null)
			return;
		projects.remove(project.getId());
		if (contents) {
			for (Profile profile : project.getProfiles(this))
				deleteProfile(profile.getId());
			for (TaskEditor task : project.getTasks(this))
				deleteTask(task.getId());
		}
	}

	/**
	 * The permissions that the actions of this data's tasks need, each with the names of the
	 * actions that need it; those in skip are left out, and those already granted unless all.
	 * Each action is asked with its default input.
	 */
	public Map<String, List<String>> getPermissions(Context context, Set<String> skip, boolean all) {
		Map<String, List<String>> needed = new LinkedHashMap<>();
		for (TaskEditor task : tasks.values())
			for (Configurable action : task.getActions()) {
				ActionBase base = ActionRegistry.get(action.getCode());
				String[] permissions = null;
				try {
					permissions = base == null ? null : base.getRequiredPermissions(context, base.createInput());
				} catch (RuntimeException e) {
					// An action that needs its own args to tell its permissions: asked when it runs.
				}
				for (String permission : permissions == null ? new String[0] : permissions)
					if (!skip.contains(permission) && (all || context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)) {
						if (!needed.containsKey(permission))
							needed.put(permission, new ArrayList<>());
						needed.get(permission).add(action.getName());
					}
			}
		return needed;
	}

	/** The item packed into a URI that importFromUrl reads back. */
	public String getAsUrl(Context context, Importable item, int flags) {
		return URL_PREFIX + Base64.encodeToString(pack(item, flags).getString(flags).getBytes(StandardCharsets.UTF_8),
				Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
	}

	/** A task; a profile with its tasks; a scene; a project with its profiles, tasks and scenes. */
	private BundleWrapper pack(Importable item, int flags) {
		List<TaskEditor> taskList = new ArrayList<>();
		List<Profile> profileList = new ArrayList<>();
		List<Scene> sceneList = new ArrayList<>();
		BundleWrapper packed = new BundleWrapper((Bundle) null);
		if (item instanceof TaskEditor)
			taskList.add((TaskEditor) item);
		else if (item instanceof Profile)
			profileList.add((Profile) item);
		else if (item instanceof Scene)
			sceneList.add((Scene) item);
		else if (item instanceof Project) {
			packed.putList("projects", Collections.singletonList((Project) item), flags);
			profileList.addAll(((Project) item).getProfiles(this));
			taskList.addAll(((Project) item).getTasks(this));
			sceneList.addAll(getScenes(((Project) item).getId(), false));
		}
		for (Profile profile : profileList)
			for (int id : profile.getTaskIds())
				if (tasks.containsKey(id) && !taskList.contains(tasks.get(id)))
					taskList.add(tasks.get(id));
		packed.toBundle().putString("kind", item.getTypeName());
		packed.putList("tasks", taskList, flags);
		packed.putList("profiles", profileList, flags);
		packed.putList("scenes", sceneList, flags);
		return packed;
	}

	/** Reads the URI that getAsUrl makes, or (http, https) the text found at url. */
	public ImportResult importFromUrl(Context context, String url, int projectIndex) {
		if (url.startsWith(URL_PREFIX))
			return importText(url, projectIndex);
		try {
			return importText(TextUtil.readString(new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)), projectIndex);
		} catch (IOException e) {
			return new ImportResult(null, e.toString());
		}
	}

	public ImportResult importFromContentUri(Context context, Uri uri, int projectIndex) {
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			return importText(TextUtil.readString(new InputStreamReader(in, StandardCharsets.UTF_8)), projectIndex);
		} catch (IOException | RuntimeException e) {
			return new ImportResult(null, e.toString());
		}
	}

	/**
	 * Unpacks a packed item (or the URI that holds one) into the project at projectIndex (none
	 * when there is none); a project is appended. Everything gets new ids; a profile's task ids
	 * follow its tasks. A scene replaces the one of its name.
	 */
	private ImportResult importText(String text, int projectIndex) {
		text = text == null ? "" : text.trim();
		if (text.startsWith(URL_PREFIX))
			text = new String(Base64.decode(text.substring(URL_PREFIX.length()), Base64.URL_SAFE), StandardCharsets.UTF_8);
		Bundle b = new BundleWrapper(text).toBundle();
		String kind = b.getString("kind");
		if (kind == null)
			return new ImportResult(null, "No task, profile or project in the data");
		Importable result = null;
		Project target = getProjectAt(projectIndex);
		Bundle packedProjects = b.getBundle("projects");
		if (packedProjects != null && packedProjects.getBundle("0") != null) {
			target = new Project(new BundleWrapper(packedProjects.getBundle("0")), true);
			addProject(target);
			result = target;
		}
		int projectId = target == null ? -1 : target.getId();
		Map<Integer, Integer> taskIds = new HashMap<>();
		Bundle packedTasks = b.getBundle("tasks");
		for (int i = 0; packedTasks != null && packedTasks.containsKey(Integer.toString(i)); i++) {
			Bundle packedTask = packedTasks.getBundle(Integer.toString(i));
			int newId = createTask().getId();
			taskIds.put(packedTask.getInt("id"), newId);
			packedTask.putInt("id", newId);
			TaskEditor task = new TaskEditor(new BundleWrapper(packedTask));
			task.setProjectId(projectId);
			addTask(task);
			if (result == null && "Task".equals(kind))
				result = task;
		}
		Bundle packedProfiles = b.getBundle("profiles");
		for (int i = 0; packedProfiles != null && packedProfiles.containsKey(Integer.toString(i)); i++) {
			Profile profile = new Profile(new BundleWrapper(packedProfiles.getBundle(Integer.toString(i))), true, taskIds, projectId);
			addProfile(profile);
			if (result == null)
				result = profile;
		}
		Bundle packedScenes = b.getBundle("scenes");
		for (int i = 0; packedScenes != null && packedScenes.containsKey(Integer.toString(i)); i++) {
			Scene scene = new Scene(new BundleWrapper(packedScenes.getBundle(Integer.toString(i))));
			scene.setProjectId(projectId);
			addScene(scene);
			if (result == null)
				result = scene;
		}
		return result == null ? new ImportResult(null, "Nothing of type " + kind + " in the data") : new ImportResult(result, null);
	}

	/** This data packed whole. */
	public Packed toPacked(int flags) {
		BundleWrapper packed = new BundleWrapper((Bundle) null);
		packed.putList("tasks", new ArrayList<>(tasks.values()), flags);
		packed.putList("profiles", new ArrayList<>(profiles.values()), flags);
		packed.putList("projects", new ArrayList<>(projects.values()), flags);
		packed.putList("scenes", new ArrayList<>(scenes.values()), flags);
		return new Packed(packed);
	}

	/** Packed data, which can be kept in the app's cache folder. */
	public static class Packed {
		private final BundleWrapper wrapper;

		Packed(BundleWrapper wrapper) {
			this.wrapper = wrapper;
		}

		public void saveToCache(Context context, String name, int flags) throws IOException {
			try (Writer out = new OutputStreamWriter(new FileOutputStream(new File(context.getCacheDir(), name)), StandardCharsets.UTF_8)) {
				out.write(wrapper.getString(flags));
			}
		}
	}
}
