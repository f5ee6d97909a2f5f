/*
 * Checks that scenes stored in the app's data are shown in SceneActivity and react to broadcasts,
 * menu items, tabs, keys and configuration changes. Most tests go through show(), which stores and
 * saves the scene, asks SceneManager.showScene for it, then builds the SceneActivity from the
 * intent that call started and idles the main looper. controller keeps that activity so tests can
 * pause it or change its configuration afterwards. ran() consumes started-service intents to check
 * which task ran with which parameters.
 */
package net.ixletro.android.taskerm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Scenes stored in the app's data, shown by SceneManager.showScene in SceneActivity, controlled
 * by broadcasts and by what the user does in them.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set by each show() call; a later show() replaces it, so lifecycle calls after a second show
	 * reach only the newest activity.
	 */
	private ActivityController<SceneActivity> controller;

	/** "Demo": 200x100, a background colour, text element "msg" = "Hello", title "T". */
	private static Scene demo(int width) {
		// Width is a parameter so the rotation test can make a 400-wide scene that is wider than
		// the portrait display; height stays 100.
		Scene scene = new Scene("Demo", width, 100);
		scene.setBackgroundColor(0xff336699);
		// find() looks for "Hello" to prove the scene is really on screen.
		scene.addElement(new SceneElement("msg", SceneElement.SceneElementType.TEXT, 0, 0, 200, 50, "Hello"));
		scene.setTitle("T", null);
		return scene;
	}

	/** Stores scene, then shows it from the data as read back after a restart. */
	private SceneActivity show(Scene scene, Scene.SceneDisplayType type, int hOffset) {
		// The scene is saved before showScene is asked for it, so the stored data already holds
		// it.
		TaskerData.getActive(app).addScene(scene);
		TaskerData.getActive(app).save();
		// The wrapper answers getApplicationContext with itself, so showScene never gets app back
		// from the context it is handed; started activities still land on app's shadow.
		Context restarted = new ContextWrapper(app) {
			@Override
			public Context getApplicationContext() {
				return this;
			}
		};
		// Fade here is the entry animation that the first test expects to see as
		// android.R.anim.fade_in.
		assertTrue(SceneManager.showScene(restarted, scene.getName(), type, hOffset, 0, Scene.SceneAnimation.Fade, false, null));
		// Building from the started intent means the activity reads exactly the extras showScene
		// put in it.
		controller = Robolectric.buildActivity(SceneActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	/**
	 * Depth-first search returning the first view of cls; with text given, that view must be a
	 * TextView showing exactly that text, and with null any instance matches, as the map test
	 * uses.
	 */
	private static <T extends View> T find(View view, Class<T> cls, String text) {
		if (cls.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString())))
			return cls.cast(view);
		// A leaf view is no ViewGroup, so the loop ends at once and the search backs out.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), cls, text);
			if (found != null)
				return found;
		}
		return null;
	}

	/** The task ExecuteService was last asked to run: "name par1 par2". */
	private String ran() {
		// Each call consumes one started service, so successive calls see successive runs and null
		// means nothing ran since the last call.
		Intent service = shadowOf(app).getNextStartedService();
		// Missing parameters print as "null", e.g. "HomeTask null null".
		return service == null ? null : new TaskEditor(new BundleWrapper(service.getStringExtra("task"))).getName()
				+ " " + service.getStringExtra("par1") + " " + service.getStringExtra("par2");
	}

	private static Point displaySize(Activity activity) {
		Point size = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(size);
		return size;
	}

	/**
	 * Starts SceneActivity from hand-made extras without showScene, to see what the activity does
	 * on its own with an unknown scene or an Overlay type.
	 */
	private static SceneActivity start(Scene.SceneDisplayType type, String name) {
		Bundle extras = new Bundle();
		SceneActivity.putSceneExtras(extras, type, name, 0, 0, Scene.SceneAnimation.None, false, null);
		return Robolectric.buildActivity(SceneActivity.class, new Intent().putExtras(extras)).setup().get();
	}

	@Test
	public void storedSceneShowsAsDimmedDialogAtItsPlace() {
		SceneActivity activity = show(demo(200), Scene.SceneDisplayType.DialogDimBehind, 40);
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		Point display = displaySize(activity);
		assertTrue((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0);
		assertEquals(0.7f, lp.dimAmount, 0.001);
		assertEquals(200, lp.width);
		assertEquals(100, lp.height);
		// Worked example: a 200-wide window is centred and shifted right by the hOffset of 40, so
		// x = (display.x - 200) / 2 + 40; y has no offset and is only centred.
		assertEquals((display.x - 200) / 2 + 40, lp.x);
		assertEquals((display.y - 100) / 2, lp.y);
		assertEquals(0xff336699, ((ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor());
		assertTrue(find(activity.getWindow().getDecorView(), TextView.class, "Hello").isShown());
		assertEquals(android.R.anim.fade_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
	}

	@Test
	public void fullWindowHasTitleAndOrientationUnknownOrOverlayFinish() {
		Scene scene = demo(200);
		scene.setDesiredOrientation(Scene.SceneOrientation.Landscape);
		SceneActivity activity = show(scene, Scene.SceneDisplayType.ActivityFullWindow, 0);
		assertEquals("T", activity.getActionBar().getTitle());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		// An unknown scene name makes showScene return false.
		assertFalse(SceneManager.showScene(app, "Nothing", Scene.SceneDisplayType.Dialog, 0, 0, Scene.SceneAnimation.None, false, null));
		assertTrue(start(Scene.SceneDisplayType.Dialog, "Nothing").isFinishing());
		assertTrue(start(Scene.SceneDisplayType.Overlay, "Demo").isFinishing());
	}

	@Test
	public void sceneStaysShownWhenANightModeSwitchRecreatesItsActivity() {
		show(demo(200), Scene.SceneDisplayType.Dialog, 0);
		// The night qualifier changes the configuration, so configurationChange recreates the
		// activity; the scene must survive that.
		RuntimeEnvironment.setQualifiers("+night");
		SceneActivity recreated = controller.configurationChange().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(recreated.isFinishing());
		assertTrue(find(recreated.getWindow().getDecorView(), TextView.class, "Hello").isShown());
	}

	@Test
	public void broadcastsChangeTextAndHide() {
		SceneActivity activity = show(demo(200), Scene.SceneDisplayType.Dialog, 0);
		app.sendBroadcast(new Intent(SceneManager.ACTION_CHANGE_ELEMENT).putExtra("sn", "Demo").putExtra("el", "msg").putExtra("text", "Bye"));
		// This broadcast names another scene, so "Bye" must remain: only the scene named in "sn"
		// changes.
		app.sendBroadcast(new Intent(SceneManager.ACTION_CHANGE_ELEMENT).putExtra("sn", "Other").putExtra("el", "msg").putExtra("text", "No"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(find(activity.getWindow().getDecorView(), TextView.class, "Bye").isShown());
		// The exit animation travels as its ordinal; Fade must come out as
		// android.R.anim.fade_out.
		app.sendBroadcast(new Intent(SceneManager.ACTION_HIDE).putExtra("sn", "Demo").putExtra("exit_anim", Scene.SceneAnimation.Fade.ordinal()));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertEquals(android.R.anim.fade_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
		// Hiding also removes the scene from SceneManager's shown scenes.
		assertNull(SceneManager.getScene("Demo"));
	}

	@Test
	public void menuTabsHomeAndKeysRunTheirTasks() {
		// Menu, tab, home and key tasks run only tasks that exist in the data, so each is added
		// first.
		for (String name : new String[] {"TaskA", "TaskB", "TabTask", "HomeTask", "KeyTask"})
			TaskerData.getActive(app).addTask(RunTaskTest.task(name));
		Scene scene = demo(200);
		scene.addMenuItem(new MenuItemAction("A", true, new ActionIcon(app.getResources(), R.drawable.cust_star), "TaskA"));
		scene.addMenuItem(new MenuItemAction("B", true, null, "TaskB"));
		scene.setTabs("TabTask", "One", "Two");
		scene.setHomeTask("HomeTask");
		scene.setKeyTask(KeyEvent.KEYCODE_VOLUME_UP, "KeyTask");
		SceneActivity activity = show(scene, Scene.SceneDisplayType.ActivityFullWindow, 0);
		Menu menu = shadowOf(activity).getOptionsMenu();
		assertTrue(activity.findViewById(menu.getItem(0).getItemId()).isShown());
		// The second item sits in the overflow, so it has no view of its own.
		assertNull("B is in the overflow", activity.findViewById(menu.getItem(1).getItemId()));
		menu.performIdentifierAction(menu.getItem(1).getItemId(), 0);
		// Worked example: the item at index 1 ran with par1 1 and par2 its title B.
		assertEquals("TaskB 1 B", ran());

		// While the tabs are being set up, their first selection must not run the tab task.
		assertNull("no tab task while the tabs are set up", ran());
		// 200 ms lets the delayed tab setup finish; only after it does selecting a tab run
		// TabTask.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		ActionBar bar = activity.getActionBar();
		bar.getTabAt(1).select();
		// Tab index 1 runs with par1 2 and par2 its label Two, while getSelectedTab stays 0-based.
		assertEquals("TabTask 2 Two", ran());
		assertEquals(1, SceneManager.getScene("Demo").getSelectedTab());

		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertEquals("HomeTask null null", ran());
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		// par1 holds the key code: 24 is KEYCODE_VOLUME_UP.
		assertEquals("KeyTask 24 null", ran());
		// A key with a task is used up and does not close the scene; Back then does.
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rotationPlacesDialogAgainAndFullSceneTakesContainerSize() {
		SceneActivity activity = show(demo(400), Scene.SceneDisplayType.Dialog, 0);
		// -1 is MATCH_PARENT: a 400-wide dialog cannot fit the portrait display, so the window
		// fills its width.
		assertEquals("wider than the portrait display", -1, activity.getWindow().getAttributes().width);
		RuntimeEnvironment.setQualifiers("+land");
		// In landscape 400 fits, so the dialog is placed again at its own size and centred, as the
		// next asserts show.
		controller.configurationChange(app.getResources().getConfiguration());
		shadowOf(Looper.getMainLooper()).idle();
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		Point display = displaySize(activity);
		assertEquals(400, lp.width);
		assertEquals((display.x - 400) / 2, lp.x);
		assertEquals((display.y - 100) / 2, lp.y);

		Scene free = new Scene("Free", 10, 10);
		// A scene without fixed size takes the size of the root layout it is shown in, as the last
		// two asserts check.
		free.setFixedSize(false);
		View root = show(free, Scene.SceneDisplayType.ActivityFullWindow, 0).findViewById(R.id.root_layout);
		assertEquals(root.getWidth(), SceneManager.getScene("Free").getWidth());
		assertEquals(root.getHeight(), SceneManager.getScene("Free").getContentView().getLayoutParams().height);
	}

	@Test
	public void mapGetsCreateResumePauseAndLowMemory() {
		Scene scene = demo(200);
		scene.addElement(new SceneElement("map", SceneElement.SceneElementType.MAP, 0, 50, 200, 50, null));
		SceneActivity activity = show(scene, Scene.SceneDisplayType.Dialog, 0);
		MapView map = find(activity.getWindow().getDecorView(), MapView.class, null);
		// The MapView records the lifecycle calls it receives as a comma list, so each forwarded
		// call shows up in order.
		assertEquals("created,resumed", map.getLifecycleStates());
		controller.pause();
		activity.onLowMemory();
		assertEquals("created,resumed,paused,lowMemory", map.getLifecycleStates());
	}
}
