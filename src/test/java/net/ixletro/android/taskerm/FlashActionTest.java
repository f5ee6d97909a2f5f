/*
 * Runs tasks holding Flash actions through RunTaskTest.runShortcut and checks what they leave
 * behind: the text and timing of toasts, and the layout and click handling of the bubble shown
 * over other apps. It also covers the error raised when show-over-everything cannot be used.
 * windows() copies the shadow window manager's view list and keeps only application overlay
 * windows, so both bubble tests can tell whether a bubble is on screen.
 */
package net.ixletro.android.taskerm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenvolia.taskerm.util.DimensionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/** Flash (649) in a task run from its launcher shortcut: a toast, or a bubble over other apps. */
@RunWith(RobolectricTestRunner.class)
public class FlashActionTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** The windows shown over other apps. */
	private List<View> windows() {
		// The views are copied so that removeIf does not change the shadow window manager's own
		// list.
		List<View> views = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews());
		views.removeIf(view -> ((WindowManager.LayoutParams) view.getLayoutParams()).type != WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
		return views;
	}

	@Test
	public void toastShowsForLongDurationAndLongTextIsCut() throws Exception {
		// 5000 'x' characters, of which only the first 4095 are expected in the toast.
		String longText = new String(new char[5000]).replace('\0', 'x');
		TaskEditor task = RunTaskTest.task("Flash", RunTaskTest.action(649, longText, false, false, null, null, null, null, null, null, true),
				RunTaskTest.action(649, "Hello", true), RunTaskTest.setVariables("%Flashed", "1"));
		long start = System.currentTimeMillis();
		assertEquals("1", RunTaskTest.runShortcut(app, task, "%Flashed"));
		// The test expects the run to take at least 3500 ms, the duration of the long toast.
		assertTrue(System.currentTimeMillis() - start >= 3500);
		assertTrue(ShadowToast.showedToast(longText.substring(0, 4095)));
		assertEquals("Hello", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bubbleAtTopRunsClickTaskAndGoes() throws Exception {
		TaskerData.getActive(app).addTask(RunTaskTest.task("Clicked", RunTaskTest.setVariables("%Clicked", "yes")));
		Configurable flash = RunTaskTest.action(649, "Body", false, true, "T", null, null, "#FF202020", "Clicked", "60000",
				false, null, true, false, "Top,0,40");
		View[] bubble = new View[1];
		// The callback runs while the task is waited on; once the bubble window appears it is
		// checked and clicked exactly once, and the array lets the lambda remember it.
		String clicked = RunTaskTest.runShortcut(app, RunTaskTest.task("Bubble", flash), "%Clicked", () -> {
			if (bubble[0] != null || windows().isEmpty())
				return;
			bubble[0] = windows().get(0);
			WindowManager.LayoutParams params = (WindowManager.LayoutParams) bubble[0].getLayoutParams();
			assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, params.gravity);
			// The 40 in "Top,0,40" is taken in dp and converted to pixels for the window's y
			// offset.
			assertEquals(DimensionUtils.dpToPx(app, 40), params.y);
			assertEquals("T", ((TextView) bubble[0].findViewById(R.id.textView_toast_title)).getText().toString());
			assertEquals("Body", ((TextView) bubble[0].findViewById(R.id.textView_toast)).getText().toString());
			bubble[0].performClick();
			// Clicking removes the bubble at once.
			assertTrue(windows().isEmpty());
			// The click starts a service rather than running the task directly; building
			// ExecuteService with that intent is what runs Clicked and sets %Clicked to yes.
			org.robolectric.Robolectric.buildService(ExecuteService.class, org.robolectric.Shadows.shadowOf(app).getNextStartedService()).create().startCommand(0, 2);
		});
		assertEquals("yes", clicked);
	}

	@Test
	public void showOverEverythingNeedsAccessibility() throws Exception {
		// Overlay permission is granted, so the failure can only come from the accessibility
		// check.
		ShadowSettings.setCanDrawOverlays(true);
		Configurable flash = RunTaskTest.action(649, "Hi", false, true, null, null, null, null, null, null, false, null, false, true);
		flash.setStopOnError(false);
		TaskEditor task = RunTaskTest.task("Over", flash, RunTaskTest.setVariables("%Err", "%errmsg"));
		assertEquals("Accessibility Service not running", RunTaskTest.runShortcut(app, task, "%Err"));
		// Instead of a window, the failure posts a notification with this tag.
		assertEquals("Flashaccsessibilitydisplayovereverything",
				app.getSystemService(NotificationManager.class).getActiveNotifications()[0].getTag());
		assertTrue(windows().isEmpty());
	}
}
