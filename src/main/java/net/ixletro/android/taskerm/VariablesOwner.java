package net.ixletro.android.taskerm;

import com.fenvolia.taskerm.profile.ProfileVariableList;

/**
 * Something that has a list of variables of its own (a project, a profile).
 */
public interface VariablesOwner {
	ProfileVariableList getVariables();
}
