/*
 * Stores a task named Levels that sets the global %Ran to "yes", then runs each widget kind
 * through its real configure screen. After configuring, a test triggers the widget click, the
 * shortcut intent or the timer alarm. The broadcast and ExecuteService that follow are driven by
 * hand because Robolectric does not run them here. runStartedTask then polls %Ran to confirm the
 * task ran. The timer test also checks the countdown text against the time left and checks that
 * pausing freezes it.
 */
package net.ixletro.android.taskerm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Home-screen widgets and launcher shortcuts set up in TaskerAppWidgetConfigure: a click on the
 * widget, or the shortcut's intent, runs the task; a timer widget counts down and pauses.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Creates widget ids and reads the views each widget currently shows.
	 */
	private ShadowAppWidgetManager widgets;

	@Before
	public void storeTask() throws InterruptedException {
		// %Ran has an uppercase letter, so it is global, which lets runStartedTask read it with a
		// null Bundle.
		TaskEditor task = RunTaskTest.task("Levels", RunTaskTest.setVariables("%Ran", "yes"));
		task.setIcon(new ActionIcon(app.getResources(), R.drawable.app_icon));
		TaskerData.getActive(app).addTask(task);
		MainEditorTest.openAccepted(app, task);
		widgets = shadowOf(AppWidgetManager.getInstance(app));
	}

	/** Starts the configure screen, accepts the one-time note, picks the task "Levels". */
	private <T extends Activity> T configure(Class<T> screen, Intent intent) throws InterruptedException {
		// setClass changes and returns the same intent, pointing it at the given screen.
		T activity = Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
		AlertDialog note = (AlertDialog) shownDialog(app.getString(R.string.dt_widget_setup));
		note.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		MainEditorTest.pick("Levels");
		return activity;
	}

	private static Dialog shownDialog(String title) {
		// Searches every dialog shown so far and returns the first one still showing that is an
		// AlertDialog with the given title. Otherwise it fails the test naming the title.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog.isShowing() && dialog instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle())))
				return dialog;
		throw new AssertionError("no dialog " + title);
	}

	private Intent widgetIntent(int id) {
		return new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
	}

	/** Runs the task service that was started, as Android would, and waits for global to be set. */
	static String runStartedTask(Application app, String global) throws InterruptedException {
		// Takes the next started service off the queue. It is null if none was started since the
		// last clear.
		Intent service = shadowOf(app).getNextStartedService();
		assertNotNull("no task started", service);
		// Runs onStartCommand with flags 0 and start id 1, as Android would for a first start.
		Robolectric.buildService(ExecuteService.class, service).create().startCommand(0, 1);
		// Polls up to 400 times at 50 ms each, about 20 s, and idles the main looper each time so
		// posted work can run. It returns null if the global is never set.
		for (int i = 0; i < 400 && VariableNameUtils.getValue(app, global, null) == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return VariableNameUtils.getValue(app, global, null);
	}

	/**
	 * Hands the last broadcast to the receiver it names, as Android does for a receiver in the
	 * manifest (Robolectric does not here, since it reads the manifest from the resource package).
	 */
	private void deliverBroadcast() throws Exception {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// Takes the most recent broadcast. Its component must be explicit, or getComponent gives
		// null here.
		Intent intent = sent.get(sent.size() - 1);
		// Builds the named receiver through its no-argument constructor.
		BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(intent.getComponent().getClassName()).getDeclaredConstructor().newInstance();
		receiver.onReceive(app, intent);
		// Idling runs any work that onReceive posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void widgetClickRunsItsTask() throws Exception {
		int id = widgets.createWidget(TaskerAppWidgetProvider.class, R.layout.widget);
		Activity activity = configure(TaskerAppWidgetConfigure.class, widgetIntent(id));
		// Leaving the screen must produce RESULT_OK, which a launcher needs before it keeps a
		// widget from ACTION_APPWIDGET_CONFIGURE.
		activity.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("Levels", ((TextView) widgets.getViewFor(id).findViewById(R.id.widget_label)).getText().toString());

		// Drops services started during setup and configuration, so the next started service comes
		// from the click.
		shadowOf(app).clearStartedServices();
		widgets.getViewFor(id).findViewById(R.id.widget_root).performClick();
		deliverBroadcast();
		assertEquals("yes", runStartedTask(app, "%Ran"));
	}

	@Test
	public void shortcutIntentRunsItsTask() throws Exception {
		// ACTION_CREATE_SHORTCUT makes the same configure screen return a shortcut instead of
		// setting up a widget.
		Activity activity = configure(TaskerAppWidgetConfigure.class, new Intent(Intent.ACTION_CREATE_SHORTCUT));
		activity.onBackPressed();
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("Levels", result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));

		// the launcher fires the shortcut's intent
		Intent shortcut = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		shadowOf(app).clearStartedServices();
		// Starting IntentHandler with the shortcut's intent is what starts the task service.
		Robolectric.buildActivity(IntentHandler.class, shortcut).setup();
		assertEquals("yes", runStartedTask(app, "%Ran"));
	}

	@Test
	public void timerWidgetCountsDownAndPauses() throws Exception {
		int id = widgets.createWidget(TaskerAppWidgetProviderTimer.class, R.layout.widget);
		Activity activity = configure(TaskerAppWidgetConfigureTimer.class, widgetIntent(id));
		Button countdown = activity.findViewById(R.id.button_left_one);
		countdown.performClick();
		AlertDialog timerDialog = (AlertDialog) shownDialog(app.getString(R.string.dt_timer));
		((EditText) timerDialog.findViewById(R.id.timer_minutes)).setText("1");
		timerDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1:00", countdown.getText().toString());
		activity.onBackPressed();
		assertEquals("1:00", timerText(id));

		// the widget's next tick, a second on: the time left goes down
		Thread.sleep(1100);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// Fires the scheduled alarm's PendingIntent, and deliverBroadcast hands the resulting
		// broadcast to its receiver.
		alarms.getNextScheduledAlarm().operation.send();
		deliverBroadcast();
		int left = TaskerAppWidgetConfigure.getTimerRemaining(app, "Levels");
		// The range 51 to 59 leaves slack for a slow run. Because left is always two digits here,
		// "0:" plus left matches the text, for example 58 gives "0:58".
		assertTrue(left < 60 && left > 50);
		assertEquals("0:" + left, timerText(id));

		// paused, it keeps its time
		TaskerAppWidgetConfigure.controlTimer(app, Timer.Command.Pause, "Levels", null);
		int paused = TaskerAppWidgetConfigure.getTimerRemaining(app, "Levels");
		Thread.sleep(1100);
		// After a further second the time left is unchanged, so a paused timer does not count
		// down.
		assertEquals(paused, TaskerAppWidgetConfigure.getTimerRemaining(app, "Levels"));
		assertEquals("0:" + paused, timerText(id));
	}

	private String timerText(int id) {
		return ((TextView) widgets.getViewFor(id).findViewById(R.id.widget_timer)).getText().toString();
	}
}
