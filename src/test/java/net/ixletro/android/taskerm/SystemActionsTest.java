package net.ixletro.android.taskerm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.fenvolia.taskerm.action.ApiKeyAction;
import com.fenvolia.taskerm.action.detection.WebDetectionConfig;
import com.fenvolia.taskerm.action.system.OutputActionAdmin;
import com.fenvolia.taskerm.genericaction.ActivityGenericAction;
import com.fenvolia.taskerm.inputoutput.OutputWriter;
import com.fenvolia.taskerm.inputoutput.wrap.MultiOutput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * System actions run in a task: their outputs read back from variables, the device state through
 * Robolectric's shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemActionsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void materialYouColorsGoToVariables() {
		TaskEditor task = RunTaskTest.task("Colors", RunTaskTest.action(646, null, true),
				RunTaskTest.setVariables("%Accent,%Neutral", "%my_accent1_0,%my_neutral2_1000"));
		// On the test thread: Robolectric's resources can't be read from two threads at once.
		Robolectric.buildService(ExecuteService.class).create().get().runTask(task);
		assertEquals(String.format("#%08X", app.getColor(android.R.color.system_accent1_0)), VariableNameUtils.getValue(app, "%Accent", null));
		assertEquals(String.format("#%08X", app.getColor(android.R.color.system_neutral2_1000)), VariableNameUtils.getValue(app, "%Neutral", null));
	}

	@Test
	public void requestPermissionsAsksForTheMissingOnes() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.VIBRATE);
		TaskEditor task = RunTaskTest.task("Ask", RunTaskTest.action(647, "android.permission.CAMERA,android.permission.VIBRATE", true),
				RunTaskTest.setVariables("%Asked", "yes"));
		assertEquals("yes", RunTaskTest.runShortcut(app, task, "%Asked", () -> {
			ActivityGenericAction host = startedHost();
			if (host == null)
				return;
			String[] asked = shadowOf(host).getLastRequestedPermission().requestedPermissions;
			assertEquals(Manifest.permission.CAMERA, String.join(",", asked));
			shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
			host.onRequestPermissionsResult(shadowOf(host).getLastRequestedPermission().requestCode, asked, new int[]{PackageManager.PERMISSION_GRANTED});
		}));
	}

	/** The generic-action host the action started, created as Android would; null before that. */
	private ActivityGenericAction startedHost() {
		for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; )
			if (started.getComponent() != null && ActivityGenericAction.class.getName().equals(started.getComponent().getClassName()))
				return Robolectric.buildActivity(ActivityGenericAction.class, started).setup().get();
		return null;
	}

	@Test
	public void refusedPermissionFailsTheAction() throws Exception {
		Configurable ask = RunTaskTest.action(647, "android.permission.CAMERA", false);
		ask.setStopOnError(false);
		TaskEditor task = RunTaskTest.task("NoAsk", ask, RunTaskTest.setVariables("%Err", "%errmsg"));
		assertEquals("Missing permissions: android.permission.CAMERA", RunTaskTest.runShortcut(app, task, "%Err", this::startedHost));
	}

	@Test
	public void clipboardTextGoesToVariable() throws Exception {
		app.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("label", "copied text"));
		TaskEditor task = RunTaskTest.task("Clip", RunTaskTest.action(648), RunTaskTest.setVariables("%Clip", "%gc_text"));
		assertEquals("copied text", RunTaskTest.runShortcut(app, task, "%Clip"));
	}

	@Test
	public void webDetectionKeyAndActionAdminOutput() {
		app.getSharedPreferences(PrefNames.PREFS_NAME, Context.MODE_PRIVATE).edit().putString(ApiKeyAction.PREF_GOOGLE_API_KEY, "saved").commit();
		WebDetectionConfig config = new WebDetectionConfig();
		assertEquals("saved", config.getApiKey(app));
		config.setOverrideApiKey("own");
		assertEquals("own", config.getApiKey(app));

		MultiOutput outputs = new MultiOutput();
		OutputWriter.writeOutput(outputs, app, OutputActionAdmin.class, new OutputActionAdmin("granted"));
		assertEquals("%aa_output", outputs.get(0).getName());
		assertEquals("granted", outputs.get(0).getValue());
		outputs.clear();
		OutputWriter.writeOutput(outputs, app, OutputActionAdmin.class, new OutputActionAdmin(null));
		assertNull(outputs.get(0).getValue());
	}
}
