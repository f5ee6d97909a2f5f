/*
 * Runs tasks as a launcher shortcut would and reads the outcome from a global variable. The
 * builders action, setVariables, variableMap and task assemble the tasks that other tests also
 * use. runShortcut starts IntentHandler with the task in its intent; runStartedTask then takes the
 * service start that follows, runs ExecuteService and polls until the global is set. Each test's
 * last action copies the value under test into a global, giving the wait something to look for.
 */
package net.ixletro.android.taskerm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Tasks run from a launcher shortcut: IntentHandler hands the task to ExecuteService, which runs
 * its actions and leaves their results in variables.
 */
@RunWith(RobolectricTestRunner.class)
public class RunTaskTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Each element becomes the argument at its own index: Booleans are set as booleans, other
	 * objects as their string form, and null leaves that index unset, which is how callers skip
	 * arguments.
	 */
	static Configurable action(int code, Object... args) {
		Configurable action = new Configurable(code);
		for (int i = 0; i < args.length; i++) {
			if (args[i] instanceof Boolean)
				action.setArg(i, (Boolean) args[i]);
			else if (args[i] != null)
				action.setArg(i, args[i].toString());
		}
		return action;
	}

	static Configurable setVariables(String names, String values) {
		// Names go in arg 1 and values in arg 3, as comma-separated lists paired in order, so
		// "%a,%b" with "1,2" sets %a to 1 and %b to 2.
		return action(389, null, names, null, values);
	}

	static Configurable variableMap(String input, String outputVariable) {
		// Input goes in arg 1, the four numbers in args 2 to 5, false in args 6 and 7, and the
		// output variable in arg 9; with %a at 1 the first test expects "50".
		return action(399, null, input, "0", "2", "0", "100", false, false, null, outputVariable);
	}

	static TaskEditor task(String name, Configurable... actions) {
		// createTask gives the task its id, and the actions are added in the order given.
		TaskEditor task = TaskerData.createTask();
		task.setName(name);
		for (Configurable action : actions)
			task.addAction(action);
		return task;
	}

	/** Fires the shortcut intent for task as the launcher would and waits for global to be set. */
	static String runShortcut(Application app, TaskEditor task, String global) throws InterruptedException {
		return runShortcut(app, task, global, () -> { });
	}

	/** As runShortcut, running whileWaiting on the main thread each time it looks for global. */
	static String runShortcut(Application app, TaskEditor task, String global, Runnable whileWaiting) throws InterruptedException {
		// The data URI is "task:" plus the name, and the "mcro" extra carries the task as the
		// string from its bundle wrapper.
		Intent shortcut = new Intent("net.ixletro.android.tasker.WIDICKYUM", Uri.parse("task:" + task.getName()))
				.setClass(app, IntentHandler.class)
				.putExtra("mcro", task.toBundleWrapper(0).getString(0));
		Robolectric.buildActivity(IntentHandler.class, shortcut).setup();
		return runStartedTask(app, global, whileWaiting);
	}

	/** Runs the task last handed to ExecuteService and waits for global to be set. */
	static String runStartedTask(Application app, String global, Runnable whileWaiting) throws InterruptedException {
		// Robolectric records the service start without running it, so ExecuteService is created
		// and started here with flags 0 and start id 1.
		Intent service = shadowOf(app).getNextStartedService();
		Robolectric.buildService(ExecuteService.class, service).create().startCommand(0, 1);
		// Up to 400 polls of 50 ms, about 20 seconds; an unset global gives null, which fails the
		// caller's assertEquals.
		for (int i = 0; i < 400 && VariableNameUtils.getValue(app, global, null) == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			whileWaiting.run();
		}
		return VariableNameUtils.getValue(app, global, null);
	}

	@Test
	public void shortcutRunsSetVariablesAndVariableMap() throws Exception {
		TaskEditor task = task("Map", setVariables("%a,%b", "1,2"), variableMap("%a", "%Result"));
		assertEquals("50", runShortcut(app, task, "%Result"));
	}

	@Test
	public void childTaskReturnsValueToCaller() throws Exception {
		// The child is stored so it can be found by the name "Child"; the caller's "value" reaches
		// it as %par1, so "%par1 and more" comes back into %res as "value and more".
		TaskerData.getActive(app).addTask(task("Child", action(126, "%par1 and more", true)));
		Configurable perform = action(130, "Child", null, "value", null, "%res");
		TaskEditor caller = task("Caller", perform, setVariables("%Returned", "%res"));
		assertEquals("value and more", runShortcut(app, caller, "%Returned"));
	}

	@Test
	public void childReturnReplacesCallerLocalsWhenPerformTaskAllowsIt() throws Exception {
		// The caller's %loc starts as "old"; with true in arg 9 of the action named perform, the
		// child's "new" replaces it.
		TaskerData.getActive(app).addTask(task("Child", setVariables("%loc", "new"), action(126, null, true, true, true)));
		Configurable perform = action(130, "Child", null, null, null, null, null, null, null, null, true);
		assertEquals("new", runShortcut(app, task("Caller", setVariables("%loc", "old"), perform, setVariables("%Loc", "%loc")), "%Loc"));
	}

	@Test
	public void badReturnVariableAndUnknownCodeLeaveErrmsg() throws Exception {
		Configurable ret = action(126, "x", false);
		// With stop-on-error off, each task goes on to the set-variables action that copies
		// %errmsg into a global, so the message can be read after the failure.
		ret.setStopOnError(false);
		TaskerData.getActive(app).addTask(task("Child", ret, setVariables("%Err", "%errmsg")));
		assertEquals("return: bad return variable: res", runShortcut(app, task("Caller", action(130, "Child", null, null, null, "res")), "%Err"));
		Configurable unknown = action(9999);
		unknown.setStopOnError(false);
		assertEquals("No action with code 9999", runShortcut(app, task("Unknown", unknown, setVariables("%Err2", "%errmsg")), "%Err2"));
	}

	@Test
	public void errorLeavesMessageInErrmsg() throws Exception {
		// "not a number" as input fails the map, and with stop-on-error off the message still
		// reaches %Err.
		Configurable map = variableMap("not a number", "%Result");
		map.setStopOnError(false);
		TaskEditor task = task("Error", map, setVariables("%Err", "%errmsg"));
		assertEquals("Input is not a number", runShortcut(app, task, "%Err"));
	}
}
