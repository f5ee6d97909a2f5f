package net.ixletro.android.taskerm;

/**
 * What the task editor reads from the app's data.
 */
public abstract class TaskerDataBase {
	public abstract TaskEditor getTaskById(int id);
}
