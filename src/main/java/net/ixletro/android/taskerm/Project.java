/*
 * Holds a project's id, name and variables, packs them into a BundleWrapper, and finds its
 * profiles and tasks in TaskerData by project id. Like Profile, it keeps a class-wide next id
 * above every id it is built with, so the name-only constructor and loads with newId take an id no
 * earlier project used. On load, absent variables become an empty list.
 */
package net.ixletro.android.taskerm;

import android.app.Activity;

import com.fenvolia.taskerm.description.DescriptionOptions;
import com.fenvolia.taskerm.profile.ProfileVariableList;

import java.util.ArrayList;
import java.util.List;

/**
 * A project: a named group of tasks and profiles, with variables that its tasks get.
 */
public class Project implements Importable, BundleWrapper.Packable {
	private static int nextId = 1;

	private final int id;
	private String name;
	private ProfileVariableList variables = new ProfileVariableList();

	public Project(int id, String name) {
		this.id = id;
		this.name = name;
		synchronized (Project.class) {
			nextId = Math.max(nextId, id + 1);
		}
	}

	/** A new project with an id no other project has. */
	public Project(String name) {
		// nextId is read here, before the delegated constructor raises it past this id.
		this(nextId, name);
	}

	/** A stored project; with newId true under an id no other project has. */
	public Project(BundleWrapper wrapper, boolean newId) {
		this(newId ? nextId : wrapper.toBundle().getInt("id"), wrapper.toBundle().getString("name"));
		// A null from unpack is replaced by an empty list, so packInto and getVariables have a
		// list to work on.
		variables = ProfileVariableList.unpack(wrapper, "vars");
		if (variables == null)
			variables = new ProfileVariableList();
	}

	@Override
	public BundleWrapper toBundleWrapper(int flags) {
		BundleWrapper wrapper = new BundleWrapper((android.os.Bundle) null);
		wrapper.toBundle().putInt("id", id);
		wrapper.toBundle().putString("name", name);
		variables.packInto(wrapper, flags, "vars");
		return wrapper;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** Projects have no icon of their own here. */
	public ActionIcon getIcon() {
		return null;
	}

	public List<Profile> getProfiles(TaskerData data) {
		List<Profile> list = new ArrayList<>();
		// A scan over all profiles; the order is that of data.getProfiles().
		for (Profile profile : data.getProfiles())
			if (profile.getProjectId() == id)
				list.add(profile);
		return list;
	}

	public List<TaskEditor> getTasks(TaskerData data) {
		return data.getSortedTasks(id, TaskEditor.SortOrder.Id);
	}

	@Override
	public String getTypeName() {
		return "Project";
	}

	@Override
	public String getDescription(Activity activity, TaskerData data, DescriptionOptions options) {
		List<String> lines = new ArrayList<>();
		lines.add(getTypeName() + ": " + name);
		// Profiles come before tasks, each as the block from its own getDescription.
		for (Profile profile : getProfiles(data))
			lines.add(profile.getDescription(activity, data, options));
		for (TaskEditor task : getTasks(data))
			lines.add(task.getDescription(activity, data, options));
		return options.join(lines);
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public ProfileVariableList getVariables() {
		return variables;
	}

	/**
	 * The same list as getVariables, under the name Profile also uses.
	 */
	public ProfileVariableList getProfileVariables() {
		return variables;
	}

	public void setVariables(ProfileVariableList variables) {
		this.variables = variables;
	}
}
