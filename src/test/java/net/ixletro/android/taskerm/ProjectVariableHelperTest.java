/*
 * Builds a global %Alarm, a task whose set-variables action names %level and %Home and whose own
 * variable is %mode, a project 3 holding %room, and an ActionEdit intent naming that project, the
 * task and an extra name. It then checks the names ProjectVariableHelper offers and what it
 * resolves each one to.
 */
package net.ixletro.android.taskerm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fenvolia.taskerm.helper.actions.ProjectVariableHelper;
import com.fenvolia.taskerm.profile.ProfileVariableList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The variable names an action editor is offered: the set globals and those its tasks mention,
 * the editor's extra names, the task's own and local variables and its project's variables; a
 * local name is described by its variable's description, a global by its value.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectVariableHelperTest {
	private static ProfileVariableList variable(String type, int index, String name, String description) {
		ProfileVariableList list = new ProfileVariableList();
		// A one-variable list; type and index tie it to its owner, such as "t" with the task id or
		// "pj" with project 3.
		list.add(new com.fenvolia.taskerm.profile.ProfileVariable(type, index, name, "", "", description, "t", false, false, null, false, false));
		return list;
	}

	@Test
	public void editorGetsTheNamesOfItsTaskAndProject() {
		Application app = RuntimeEnvironment.getApplication();
		VariableNameUtils.setVariable(app, "%Alarm", "07:00", "test");
		TaskerData data = TaskerData.getActive(app);
		TaskEditor task = RunTaskTest.task("Lights", RunTaskTest.setVariables("%level,%Home", "1,2"));
		task.setVariables(variable("t", task.getId(), "%mode", ""));
		data.addTask(task);
		Project project = new Project(3, "House");
		project.setVariables(variable("pj", 3, "%room", " Which room "));
		data.addProject(project);
		Intent intent = new Intent(app, ActionEdit.class).putExtra("actioncode", -1).putExtra("actionindex", 389)
				.putExtra("projectid", 3).putExtra("tid", task.getId())
				.putStringArrayListExtra("dvn", new ArrayList<>(Arrays.asList("%Extra")));
		ProjectVariableHelper helper = new ProjectVariableHelper(Robolectric.buildActivity(ActionEdit.class, intent).setup().get());

		List<String> names = new ArrayList<>();
		// runWithVariables hands over the names once getRelevantVars completes; blockingGet waits
		// for that, and the idle lets the callback run.
		helper.runWithVariables(names::addAll);
		helper.getRelevantVars().blockingGet();
		shadowOf(Looper.getMainLooper()).idle();
		// Each source adds its names: %Alarm as a global, %Extra from the "dvn" extra, %Home and
		// %level from the action, %mode from the task and %room from the project.
		assertEquals(Arrays.asList("%Alarm", "%Extra", "%Home", "%level", "%mode", "%room"), names);

		// The description " Which room " comes back trimmed, %Alarm resolves to its global value,
		// and %level has neither a description nor a value, so it resolves to null.
		assertEquals("Which room", helper.resolveVariable("%room"));
		assertEquals("07:00", helper.resolveVariable("%Alarm"));
		assertNull(helper.resolveVariable("%level"));
	}
}
