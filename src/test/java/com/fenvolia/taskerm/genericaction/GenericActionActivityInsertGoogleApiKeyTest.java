/*
 * Runs the API key entry action end to end. The test types a key into the dialog the host shows
 * and presses OK. It then checks that the key is returned as the payload, that the host finishes,
 * and that the key is stored where ApiKeyAction reads it.
 */
package com.fenvolia.taskerm.genericaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import io.reactivex.observers.TestObserver;

import com.fenvolia.taskerm.action.ApiKeyAction;
import com.fenvolia.taskerm.util.ActionResult;
import com.fenvolia.taskerm.util.IntResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GenericActionActivityInsertGoogleApiKeyTest {
	@Test
	public void typedKeyIsReturnedAndSaved() {
		Application app = RuntimeEnvironment.getApplication();
		TestObserver<ActionResult> result = new GenericActionActivityInsertGoogleApiKey().run(app).test();

		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(ActivityGenericAction.class.getName(), started.getComponent().getClassName());
		// The host is built from the exact intent that run started, so it carries out that action.
		ActivityController<ActivityGenericAction> controller = Robolectric.buildActivity(ActivityGenericAction.class, started).setup();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("key-123");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Running the looper lets the result of the OK click reach the observer.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("key-123", ((IntResult<?, ?>) result.values().get(0)).getPayload());
		assertTrue(controller.get().isFinishing());
		// An ApiKeyAction with no overrides reads back the key that was just saved.
		assertEquals("key-123", ApiKeyAction.DefaultImpls.getApiKey(new ApiKeyAction() { }, app));
	}
}
