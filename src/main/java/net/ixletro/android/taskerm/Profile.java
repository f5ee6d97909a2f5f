/*
 * Holds a profile's id, name, project, enabled flag, ordered task ids and optional variables, and
 * converts it to and from a BundleWrapper. Each constructor moves a class-wide counter above the
 * id it is given, so a stored profile loaded with newId takes the next free one. Task ids are
 * stored as a nested bundle keyed "0", "1" and so on, in order.
 */
package net.ixletro.android.taskerm;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.fenvolia.taskerm.description.DescriptionOptions;
import com.fenvolia.taskerm.profile.ProfileVariableList;

import java.util.ArrayList;
import java.util.List;

/**
 * A profile: the tasks it runs (ids), the project it is in, and variables that its tasks get.
 */
public class Profile implements Importable, BundleWrapper.Packable {
	/**
	 * One above the largest id any Profile has been built with: after ids 3 and 7 it is 8.
	 */
	private static int nextId = 1;

	private final int id;
	private final String name;
	private final int projectId;
	private boolean enabled = true;
	private final List<Integer> taskIds = new ArrayList<>();
	private ProfileVariableList variables;

	public Profile(int id, String name, int projectId) {
		this.id = id;
		this.name = name;
		this.projectId = projectId;
		synchronized (Profile.class) {
			// Math.max keeps the counter from going back when a lower id is loaded after a higher
			// one.
			nextId = Math.max(nextId, id + 1);
		}
	}

	/**
	 * A stored profile. With newId true it gets an id no other profile has, and its task ids go
	 * through taskIdMap (old id to new id).
	 */
	public Profile(BundleWrapper wrapper, boolean newId, java.util.Map<Integer, Integer> taskIdMap, int projectId) {
		// With newId the id is nextId, and the delegated constructor then moves nextId past it, so
		// the next new profile gets another id.
		this(newId ? nextId : wrapper.toBundle().getInt("id"), wrapper.toBundle().getString("name"), projectId);
		Bundle b = wrapper.toBundle();
		enabled = b.getBoolean("on", true);
		Bundle ids = b.getBundle("tasks");
		// Reading stops at the first missing index: keys 0, 1 and 3 give two task ids.
		for (int i = 0; ids != null && ids.containsKey(Integer.toString(i)); i++) {
			int taskId = ids.getInt(Integer.toString(i));
			// Ids missing from taskIdMap stay as they are: the map {5 to 12} turns [5, 6] into
			// [12, 6].
			taskIds.add(taskIdMap != null && taskIdMap.containsKey(taskId) ? taskIdMap.get(taskId) : taskId);
		}
		variables = ProfileVariableList.unpack(wrapper, "vars");
	}

	@Override
	public BundleWrapper toBundleWrapper(int flags) {
		Bundle b = new Bundle();
		b.putInt("id", id);
		// A null name is left out, so reading it back gives null again and getName falls back to
		// "Profile <id>".
		if (name != null)
			b.putString("name", name);
		b.putInt("pid", projectId);
		b.putBoolean("on", enabled);
		Bundle ids = new Bundle();
		for (int i = 0; i < taskIds.size(); i++)
			ids.putInt(Integer.toString(i), taskIds.get(i));
		b.putBundle("tasks", ids);
		BundleWrapper wrapper = new BundleWrapper(b);
		if (variables != null)
			variables.packInto(wrapper, flags, "vars");
		return wrapper;
	}

	@Override
	public String getName() {
		return getName(null);
	}

	@Override
	public String getTypeName() {
		return "Profile";
	}

	public void enable() {
		enabled = true;
	}

	public void disable() {
		enabled = false;
	}

	@Override
	public String getDescription(Activity activity, TaskerData data, DescriptionOptions options) {
		List<String> lines = new ArrayList<>();
		lines.add(getTypeName() + ": " + getName());
		for (int taskId : taskIds) {
			TaskEditor task = data.getTaskById(taskId);
			// Task ids that no longer match a task are left out of the description.
			if (task != null)
				lines.add(task.getDescription(activity, data, options));
		}
		return options.join(lines);
	}

	public int getId() {
		return id;
	}

	/** The name, or "Profile <id>" for an unnamed one. */
	public String getName(Context context) {
		return name != null ? name : "Profile " + id;
	}

	public int getProjectId() {
		return projectId;
	}

	/**
	 * This is the profile's own list, so changes to it are what toBundleWrapper packs.
	 */
	public List<Integer> getTaskIds() {
		return taskIds;
	}

	public ProfileVariableList getProfileVariables() {
		return variables;
	}

	public void setVariables(ProfileVariableList variables) {
		this.variables = variables;
	}
}
