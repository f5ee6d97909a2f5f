/*
 * Drives ControlsProviderServiceTasker through its binder as an IControlsProvider, after bind()
 * has stored two tasks and two power menu actions and built the service with a callback token in
 * its bind intent. Each test calls load, subscribe or action on that binder. It then idles the
 * main looper so that the service's replies reach a Subscriber or an action callback. unbind
 * destroys the service after each test, and one test destroys it early to show that later edits to
 * the store no longer reach an existing subscriber.
 */
package net.ixletro.android.taskerm;

import static net.ixletro.android.taskerm.MainEditorTest.idleUntil;
import static net.ixletro.android.taskerm.RunTaskTest.runStartedTask;
import static net.ixletro.android.taskerm.RunTaskTest.setVariables;
import static net.ixletro.android.taskerm.RunTaskTest.task;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.service.controls.Control;
import android.service.controls.IControlsActionCallback;
import android.service.controls.IControlsProvider;
import android.service.controls.IControlsSubscriber;
import android.service.controls.IControlsSubscription;
import android.service.controls.actions.BooleanAction;
import android.service.controls.actions.ControlAction;
import android.service.controls.actions.ControlActionWrapper;
import android.service.controls.actions.FloatAction;
import android.service.controls.templates.ToggleRangeTemplate;
import android.service.controls.templates.ToggleTemplate;

import com.fenvolia.taskerm.action.input.PowerMenuActionType;
import com.fenvolia.taskerm.action.input.PowerMenuActionsStore;
import com.fenvolia.taskerm.action.input.StoredPowerMenuAction;
import com.fenvolia.taskerm.action.input.StoredPowerMenuActions;
import com.fenvolia.taskerm.controlsprovider.ControlsProviderServiceTasker;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Device controls (power menu) as System UI uses them: it binds ControlsProviderServiceTasker and
 * calls load, subscribe and action on its binder.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceControlsTest {
	/**
	 * Control id under which the tests expect the task named Lamp to appear: a fixed prefix
	 * followed by the task name.
	 */
	private static final String LAMP = "supertaskcontrolyeahbaby" + "Lamp";
	private final Application app = RuntimeEnvironment.getApplication();
	private final File dir = app.getFilesDir();
	private ServiceController<ControlsProviderServiceTasker> controller;
	private IControlsProvider provider;

	/** System UI's side of a subscription. */
	static class Subscriber extends IControlsSubscriber.Stub {
		/**
		 * A copy-on-write list lets last() iterate on the test thread while onNext adds controls
		 * from whatever thread the service answers on.
		 */
		final List<Control> controls = new CopyOnWriteArrayList<>();
		/**
		 * Volatile so that the idleUntil polls on the test thread see the counts and flags the
		 * callbacks set.
		 */
		volatile int subscribed;
		volatile boolean complete;

		@Override public void onSubscribe(IBinder token, IControlsSubscription s) { subscribed++; }
		@Override public void onNext(IBinder token, Control control) { controls.add(control); }
		@Override public void onError(IBinder token, String error) { }
		@Override public void onComplete(IBinder token) { complete = true; }

		/**
		 * Scans the whole list and keeps the last match, so a control published again after a
		 * change wins over its first version; null when the id was never published.
		 */
		Control last(String id) {
			Control found = null;
			for (Control control : controls)
				if (control.getControlId().equals(id))
					found = control;
			return found;
		}
	}

	@Before
	public void bind() {
		// Lamp copies its %par1, %par2 and %caller into %Lamp, so a test can read back what the
		// control passed to the task; Plain only sets a constant.
		TaskerData.getActive(app).addTask(task("Lamp", setVariables("%Lamp", "%par1 %par2 %caller")));
		TaskerData.getActive(app).addTask(task("Plain", setVariables("%Plain", "x")));
		// pm1 is a Toggle whose stored true shows up as a checked ToggleTemplate, and its command
		// touches a file in the files dir; "none" is a NoAction entry whose command must never
		// run.
		PowerMenuActionsStore.savePowerMenuActions(app, new StoredPowerMenuActions(Arrays.asList(
				new StoredPowerMenuAction("pm1", PowerMenuActionType.Toggle, "cd " + dir + " && touch lamp", true, null),
				new StoredPowerMenuAction("none", PowerMenuActionType.NoAction, "cd " + dir + " && touch none", null, null))));
		// The bind intent carries a bundle holding a CALLBACK_TOKEN binder, and the binder that
		// onBind returns is wrapped in an IControlsProvider proxy so the tests can call it the way
		// System UI would.
		Bundle callback = new Bundle();
		callback.putBinder("CALLBACK_TOKEN", new Binder());
		Intent intent = new Intent("android.service.controls.ControlsProviderService")
				.setClass(app, ControlsProviderServiceTasker.class).putExtra("CALLBACK_BUNDLE", callback);
		controller = Robolectric.buildService(ControlsProviderServiceTasker.class, intent).create();
		provider = IControlsProvider.Stub.asInterface(controller.get().onBind(intent));
	}

	@After
	public void unbind() {
		controller.destroy();
	}

	private Subscriber subscribe(String... ids) throws Exception {
		Subscriber subscriber = new Subscriber();
		provider.subscribe(Arrays.asList(ids), subscriber);
		// Waits for the last id only, so callers must put a known id last; in the unknown-id test
		// "pm1" comes after "unknown" for this reason.
		idleUntil(() -> subscriber.last(ids[ids.length - 1]) != null);
		return subscriber;
	}

	/** The answer System UI gets for the action. */
	private int act(String id, ControlAction action) throws Exception {
		// A one-element array lets the anonymous callback store the response; -1 is left if no
		// answer arrives before the looper goes idle.
		int[] answer = {-1};
		provider.action(id, new ControlActionWrapper(action), new IControlsActionCallback.Stub() {
			@Override public void accept(IBinder token, String controlId, int response) { answer[0] = response; }
		});
		// The response is read right after one idle pass, so the service must deliver its answer
		// through work posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		return answer[0];
	}

	@Test
	public void loadListsStoredActionsThenTasks() throws Exception {
		Subscriber subscriber = new Subscriber();
		provider.load(subscriber);
		idleUntil(() -> subscriber.complete);
		// load reports a single subscription, then publishes stored actions before tasks: pm1 at
		// 0, none at 1 (not asserted), Lamp at 2 and Plain at 3.
		assertEquals(1, subscriber.subscribed);
		assertEquals("pm1", subscriber.controls.get(0).getTitle());
		assertEquals("Lamp", subscriber.controls.get(2).getTitle());
		assertEquals("Plain", subscriber.controls.get(3).getTitle());
	}

	@Test
	public void subscribePublishesChosenControlsSkippingUnknown() throws Exception {
		Subscriber subscriber = subscribe(LAMP, "unknown", "pm1");
		assertEquals(1, subscriber.subscribed);
		// The unknown id publishes nothing, so only Lamp and pm1 arrive; task controls get a
		// ToggleRangeTemplate and stored toggles a ToggleTemplate.
		assertEquals(2, subscriber.controls.size());
		assertTrue(subscriber.last(LAMP).getControlTemplate() instanceof ToggleRangeTemplate);
		assertTrue(((ToggleTemplate) subscriber.last("pm1").getControlTemplate()).isChecked());
	}

	@Test
	public void taskControlRunsTaskWithParameters() throws Exception {
		Subscriber subscriber = subscribe(LAMP);
		assertEquals(ControlAction.RESPONSE_OK, act(LAMP, new BooleanAction(LAMP, true)));
		// A BooleanAction of true runs Lamp with %par1 true, %par2 0 and caller powermenu, and the
		// control is then published again as checked.
		assertEquals("true 0 powermenu", runStartedTask(app, "%Lamp", () -> { }));
		assertTrue(((ToggleRangeTemplate) subscriber.last(LAMP).getControlTemplate()).isChecked());

		// Clearing %Lamp means the next read can only see the value from the second run.
		VariableNameUtils.clearVariable(app, "%Lamp", false, false, null);
		act(LAMP, new FloatAction(LAMP, 42.6f));
		// The FloatAction 42.6 reaches the task as %par2 43, rounded, while %par1 stays true from
		// the earlier toggle.
		assertEquals("true 43 powermenu", runStartedTask(app, "%Lamp", () -> { }));
	}

	@Test
	public void storedActionRunsItsCommand() throws Exception {
		// A NoAction entry answers RESPONSE_FAIL, and its command never runs: the none file is
		// still missing further down.
		assertEquals(ControlAction.RESPONSE_FAIL, act("none", new BooleanAction("none", true)));
		assertEquals(ControlAction.RESPONSE_OK, act("pm1", new BooleanAction("pm1", false)));
		// The test expects the command to leave a file named lamp=:=false in the files dir rather
		// than lamp, so the requested state false ends up in the name.
		idleUntil(() -> new File(dir, "lamp=:=false").exists());
		assertFalse(new File(dir, "none").exists());
		// Running the stored command starts no service.
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void editedStoredActionReachesSubscriberUntilDestroyed() throws Exception {
		Subscriber subscriber = subscribe("pm1");
		StoredPowerMenuActions actions = PowerMenuActionsStore.loadPowerMenuActions(app);
		// The edit alone, followed by an idle, must publish pm1 again to the open subscription,
		// this time unchecked.
		actions.edit(new StoredPowerMenuAction("pm1", PowerMenuActionType.Toggle, "lamp", false, null));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(((ToggleTemplate) subscriber.last("pm1").getControlTemplate()).isChecked());

		controller.destroy();
		actions.edit(new StoredPowerMenuAction("pm1", PowerMenuActionType.Toggle, "lamp", true, null));
		shadowOf(Looper.getMainLooper()).idle();
		// Two controls: the one from subscribing and the one from the first edit; the edit after
		// destroy publishes nothing.
		assertEquals(2, subscriber.controls.size());
	}
}
