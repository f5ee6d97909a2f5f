package net.ixletro.android.taskerm;

import com.fenvolia.taskerm.profile.ProfileVariableList;

/**
 * A project: a named group of tasks and profiles, with variables that its tasks get.
 */
public class Project {
	private final int id;
	private String name;
	private ProfileVariableList variables = new ProfileVariableList();

	public Project(int id, String name) {
		this.id = id;
		this.name = name;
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

	public ProfileVariableList getProfileVariables() {
		return variables;
	}

	public void setVariables(ProfileVariableList variables) {
		this.variables = variables;
	}
}
