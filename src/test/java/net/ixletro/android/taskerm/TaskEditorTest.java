/*
 * Builds a task with a name, priority, icon and one configured action, serialises it with
 * toBundleWrapper, rebuilds a TaskEditor from that text, and checks that serialising again gives
 * the same text. It also checks that the name, the action code, each typed argument and the
 * disabled flag survive the trip.
 */
package net.ixletro.android.taskerm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskEditorTest {
	@Test
	public void serialiseRoundTrip() {
		TaskEditor task = TaskerData.createTask();
		task.setName("Count");
		task.setPriority(7);
		task.setIcon(new ActionIcon(RuntimeEnvironment.getApplication().getResources(), R.drawable.app_icon));
		Configurable action = new Configurable(130);
		action.setArg(0, "Other");
		action.setArg(2, 12);
		action.setArg(5, true);
		action.setLabel("run it");
		action.setEnabled(false);
		task.addAction(action);

		// getString(0) gives the serialised task as one string, used both to rebuild the task and
		// as the reference that the rebuilt task's own string must equal.
		String text = task.toBundleWrapper(0).getString(0);
		TaskEditor back = new TaskEditor(new BundleWrapper(text));
		assertEquals(text, back.toBundleWrapper(0).getString(0));
		assertEquals("Count", back.getName());
		Configurable a = back.getAction(0);
		assertEquals(130, a.getCode());
		assertEquals("Other", a.getStringArg(0).getStringValue());
		assertEquals(Integer.valueOf(12), a.getIntArg(2).resolve(RuntimeEnvironment.getApplication(), null));
		assertEquals(true, a.getBoolArg(5).getBooleanValue());
		assertFalse(a.isEnabled());
	}
}
