package net.ixletro.android.taskerm;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.fenvolia.taskerm.json.Json;
import com.fenvolia.taskerm.profile.ProfileVariable;
import com.fenvolia.taskerm.profile.ProfileVariableList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * A task's own variables: set from the properties reply (JSON), kept with the task when it is
 * stored, and in its local variables when it runs, project ones before the task's.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskVariablesTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void taskVariablesAreSetWhenTheStoredTaskRuns() throws Exception {
		ProfileVariableList list = new ProfileVariableList(Arrays.asList(
				new ProfileVariable("t", 1, "%greeting", "Greeting", "%who says hi", null, "t", false, false, null, false, false),
				new ProfileVariable("pj", 0, "%who", "Who", "%par1", null, "t", false, false, null, false, true)));
		TaskEditor task = RunTaskTest.task("Greet", RunTaskTest.setVariables("%Said", "%greeting"));
		task.setVariables(Json.getInstance().fromJson(Json.getInstance().toJson(list), ProfileVariableList.class));

		// stored and read back, as the data and the shortcut keep it
		TaskEditor stored = new TaskEditor(new BundleWrapper(task.toBundleWrapper(0).getString(0)));
		assertEquals(2, stored.getProfileVariables().size());
		ExecuteService.execute(app, stored, "Ann", null, "test");
		assertEquals("Ann says hi", WidgetTest.runStartedTask(app, "%Said"));
	}
}
