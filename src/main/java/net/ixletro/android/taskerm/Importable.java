package net.ixletro.android.taskerm;

import android.app.Activity;

import com.fenvolia.taskerm.datashare.export.ShareConfig;
import com.fenvolia.taskerm.description.DescriptionOptions;
import com.fenvolia.taskerm.profile.ProfileVariableList;

/**
 * An item that can be exported and imported (a task, a profile, a project, a scene): its name,
 * its type's name, its variables, and how it is described to whoever imports it.
 */
public interface Importable {
	String getName();

	/** "Task", "Profile", "Project" or "Scene", as the import dialogs show it. */
	String getTypeName();

	/** The variables it carries (null for none). */
	default ProfileVariableList getProfileVariables() {
		return null;
	}

	/** How it was shared; null when it carries no share options. */
	default ShareConfig getShareConfig() {
		return null;
	}

	/** What the share screen shows of the item: its type and name. */
	default String getExportData() {
		return getTypeName() + ": " + getName();
	}

	/** The item as text: its type and name, then what it holds (within data). */
	String getDescription(Activity activity, TaskerData data, DescriptionOptions options);
}
