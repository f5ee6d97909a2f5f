package net.ixletro.android.taskerm;

import android.content.Context;

import com.fenvolia.taskerm.profile.ProfileVariableList;

import java.util.ArrayList;
import java.util.List;

/**
 * A profile: the tasks it runs (ids), the project it is in, and variables that its tasks get.
 */
public class Profile {
	private final int id;
	private final String name;
	private final int projectId;
	private final List<Integer> taskIds = new ArrayList<>();
	private ProfileVariableList variables;

	public Profile(int id, String name, int projectId) {
		this.id = id;
		this.name = name;
		this.projectId = projectId;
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
