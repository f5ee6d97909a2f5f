package net.ixletro.android.taskerm;

import com.fenvolia.taskerm.profile.ProfileVariableList;

/**
 * A project: a group of profiles, tasks and scenes, with variables of its own that all of them
 * can use.
 */
public class Project implements VariablesOwner {
	private ProfileVariableList variables;

	/** Null when the project has no variables. */
	@Override
	public ProfileVariableList getVariables() {
		return variables;
	}

	public void setVariables(ProfileVariableList variables) {
		this.variables = variables;
	}
}
