package net.ixletro.android.taskerm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.action.ActionRegistry;
import com.fenvolia.taskerm.helper.ActivityHelper;
import com.fenvolia.taskerm.helper.TaskerActionHelper;
import com.fenvolia.taskerm.helper.actions.execute.ActionRunner;
import com.fenvolia.taskerm.toast.ToastCompat;
import com.fenvolia.taskerm.util.ActionQueue;
import com.fenvolia.taskerm.util.PermissionRequester;
import com.fenvolia.taskerm.util.StringUtils;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks, one at a time on its own thread. A task's actions run in order, each through the
 * ActionRunner that its ActionBase creates, with the task's local variables (%par1, %par2 and
 * %caller among them). Code 130 (Perform Task) runs another task as a child of the running one.
 */
public class ExecuteService extends Service {
	private static final String EXTRA_TASK = "task";
	private static final String EXTRA_PAR1 = "par1";
	private static final String EXTRA_PAR2 = "par2";
	private static final String EXTRA_CALLER = "caller";
	private static final String EXTRA_VARS = "vars";

	/** Perform Task args. */
	private static final int PERFORM_TASK_NAME = 0, PERFORM_TASK_PAR1 = 2, PERFORM_TASK_PAR2 = 3, PERFORM_TASK_RETURN = 4, PERFORM_TASK_OVERWRITE = 9, PERFORM_TASK_STRUCTURE = 10;

	private static final int RESULT_ERROR = -3, RESULT_STOP = -4;

	private static final ExecutorService worker = Executors.newSingleThreadExecutor();

	public final ActionQueue queue = new ActionQueue();
	public final TaskerActionHelper taskerActionHelper = new TaskerActionHelper(this);
	public final ActivityHelper helper = taskerActionHelper;
	public final PermissionRequester permissionRequester = new PermissionRequester(this);
	/** Shows the toasts that actions hand it (Flash): the text "tx", long when "l" is 1. */
	public final Handler mainThreadToastHandler = new Handler(Looper.getMainLooper(), message -> {
		ToastCompat.makeText(this, message.getData().getString("tx"), message.getData().getInt("l")).show();
		return true;
	});
	/** Actions still running in the background (asynchronous ones), by description. */
	private final Set<String> pendingActions = Collections.synchronizedSet(new LinkedHashSet<String>());

	/** Runs the task of that name, with %par1, %par2 and %caller set. */
	public static void execute(Context context, String taskName, String par1, String par2, String caller) {
		TaskEditor task = TaskerData.getActive(context).getTaskByName(taskName);
		if (task == null) {
			Log2.error("E", "execute: no task " + taskName);
			return;
		}
		execute(context, task, par1, par2, caller);
	}

	public static void execute(Context context, TaskEditor task, String par1, String par2, String caller) {
		Intent intent = new Intent(context, ExecuteService.class);
		intent.putExtra(EXTRA_TASK, task.toBundleWrapper(0).getString(0));
		intent.putExtra(EXTRA_PAR1, par1);
		intent.putExtra(EXTRA_PAR2, par2);
		intent.putExtra(EXTRA_CALLER, caller);
		context.startService(intent);
	}

	/** Runs the task of that name with a copy of vars as its local variables (a Flash's click task). */
	public static void runTask(Context context, String taskName, Bundle vars) {
		TaskEditor task = TaskerData.getActive(context).getTaskByName(taskName);
		if (task == null)
			Log2.error("E", "runTask: no task " + taskName);
		else
			context.startService(new Intent(context, ExecuteService.class)
					.putExtra(EXTRA_TASK, task.toBundleWrapper(0).getString(0)).putExtra(EXTRA_VARS, new Bundle(vars)));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		taskerActionHelper.initialize();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		if (intent == null || intent.getStringExtra(EXTRA_TASK) == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		final TaskEditor task = new TaskEditor(new BundleWrapper(intent.getStringExtra(EXTRA_TASK)));
		if (intent.getBundleExtra(EXTRA_VARS) != null)
			task.getVariables().putAll(intent.getBundleExtra(EXTRA_VARS));
		putIfSet(task.getVariables(), "%par1", intent.getStringExtra(EXTRA_PAR1));
		putIfSet(task.getVariables(), "%par2", intent.getStringExtra(EXTRA_PAR2));
		putIfSet(task.getVariables(), "%caller", intent.getStringExtra(EXTRA_CALLER));
		worker.execute(new Runnable() {
			@Override
			public void run() {
				runTask(task);
				stopSelf(startId);
			}
		});
		return START_NOT_STICKY;
	}

	private static void putIfSet(Bundle vars, String name, String value) {
		if (value != null)
			vars.putString(name, value);
	}

	/** Runs each enabled action of task in order, until one stops the task or fails. */
	public void runTask(TaskEditor task) {
		synchronized (queue) {
			queue.add(task);
		}
		// The task's own variables go into its local variables before its first action.
		if (task.getProfileVariables() != null)
			task.getProfileVariables().saveToBundle(this, task.getVariables());
		try {
			taskerActionHelper.onTaskRun(task);
			taskerActionHelper.activateProfiles(task);
			for (int i = 0; i < task.getActionCount() && !task.isAborted(); i++) {
				Configurable action = task.getAction(i);
				if (!action.isEnabled())
					continue;
				MacroEditView.showRunningAction(task, i, i + 1 < task.getActionCount() ? i + 1 : -1);
				int result = action.getCode() == 130 ? performTask(task, action) : runAction(task, action);
				action.setStatus(result == RESULT_ERROR ? Configurable.Status.Err : Configurable.Status.Ok);
				if (result == RESULT_ERROR)
					taskerActionHelper.showErrorNotification(task, action, Configurable.Status.Err, i, action.getCode(), null, task.getVariables().getString("%errmsg"), null);
				if (result == RESULT_STOP || (result == RESULT_ERROR && action.stopOnError()))
					break;
			}
		} finally {
			MacroEditView.showRunningAction(task, -1, -1);
			synchronized (queue) {
				queue.remove(task);
			}
		}
	}

	private int runAction(TaskEditor task, Configurable action) {
		ActionBase<?, ?, ?> actionBase = ActionRegistry.get(action.getCode());
		ActionRunner<?> runner = actionBase == null ? null : actionBase.getRunner(this, action, task.getVariables());
		if (runner == null) {
			Log2.error("E", "no action with code " + action.getCode());
			VariableNameUtils.setVariable(this, "%errmsg", "No action with code " + action.getCode(), true, task.getVariables(), null, null, null, null, null);
			return RESULT_ERROR;
		}
		runner.setTask(task);
		return runner.run();
	}

	/** Runs the named task as a child of task, which gets the child's return value. */
	private int performTask(TaskEditor task, Configurable action) {
		Bundle vars = task.getVariables();
		TaskEditor found = TaskerData.getActive(this).getTaskByName(getStringArgWithVars(action, PERFORM_TASK_NAME, vars));
		if (found == null) {
			VariableNameUtils.setVariable(this, "%errmsg", "No task named " + getStringArgWithVars(action, PERFORM_TASK_NAME, vars), true, vars, null, null, null, null, null);
			return RESULT_ERROR;
		}
		TaskEditor child = found.copy();
		child.setReturnVariable(action.getStringArg(PERFORM_TASK_RETURN).getStringValue());
		child.setStructureReturnVar(action.getBoolArg(PERFORM_TASK_STRUCTURE).getBooleanValue());
		child.setAllowOverwriteFromParent(action.getBoolArg(PERFORM_TASK_OVERWRITE).getBooleanValue());
		putIfSet(child.getVariables(), "%par1", getStringArgWithVars(action, PERFORM_TASK_PAR1, vars));
		putIfSet(child.getVariables(), "%par2", getStringArgWithVars(action, PERFORM_TASK_PAR2, vars));
		putIfSet(child.getVariables(), "%caller", "task=" + task.getName());
		task.addParentId(child.getId());
		try {
			runTask(child);
		} finally {
			task.getParentIds().remove(child.getId());
		}
		return -5;
	}

	public int getIntArg(Configurable action, int index) {
		Integer value = action.getIntArg(index).resolve(this, null);
		return value == null ? 0 : value;
	}

	public String getStringArg(Configurable action, int index, Bundle taskVars) {
		return getStringArgWithVars(action, index, taskVars);
	}

	/** The variable name that the arg holds (variables in it resolved); null when empty. */
	public String getVarNameArg(Configurable action, int index, Bundle taskVars) {
		return StringUtils.nullIfEmpty(getStringArgWithVars(action, index, taskVars).trim());
	}

	public boolean getBoolArgValue(Configurable action, int index) {
		return action.getBoolArg(index).getBooleanValue();
	}

	public void addPendingAction(String data) {
		pendingActions.add(data);
	}

	public void removePendingAction(String data) {
		pendingActions.remove(data);
	}

	/**
	 * The file that path names, its variables replaced from vars; a relative path is taken from
	 * the external storage root. Null for no path, or, with mustExist, for a path that isn't
	 * there; without allowDirectory a folder counts as none. makeParent creates its folder.
	 */
	public File getSDPath(String path, Bundle vars, boolean mustExist, boolean allowDirectory, boolean makeParent) {
		String text = path == null ? null : VariableNameUtils.replaceVariables(this, path, false, false, true, false, null, vars).trim();
		if (text == null || text.isEmpty())
			return null;
		File file = text.startsWith("/") ? new File(text) : new File(Environment.getExternalStorageDirectory(), text);
		if (mustExist && !file.exists())
			return null;
		if (!allowDirectory && file.isDirectory())
			return null;
		if (makeParent && file.getParentFile() != null)
			file.getParentFile().mkdirs();
		return file;
	}

	public String getArgText(Configurable action, int index) {
		Object arg = action.getArg(index);
		return arg == null ? null : arg.toString();
	}

	/** The text arg with the variables in it replaced. */
	public String getStringArgWithVars(Configurable action, int index, Bundle taskVars) {
		String text = action.getStringArg(index).getStringValue();
		return text == null ? null : VariableNameUtils.replaceVariables(this, text, false, false, true, false, null, taskVars);
	}

	public String resolveStringArg(Configurable action, int index, Bundle taskVars) {
		return getStringArgWithVars(action, index, taskVars);
	}

	/** The text arg as written: the name of an array variable, or a list of values. */
	public String getArrayArgString(Configurable action, int index, Bundle taskVars, boolean trim) {
		String text = action.getStringArg(index).getStringValue();
		return text == null || !trim ? text : text.trim();
	}

	public Boolean getBooleanArg(Configurable action, int index) {
		return action.getBoolArg(index).getBooleanValue();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
