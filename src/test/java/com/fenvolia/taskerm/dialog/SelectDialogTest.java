/*
 * Drives the dialogs behind selectTaskerAction, selectEnum and RadioDialogFragment on a real
 * activity and checks what each one hands back. Each test opens a dialog and fetches it from
 * ShadowDialog. It then picks a row by its text with clickItem and runs the main looper, so that
 * replies posted there can arrive. The two select functions answer through an RxJava observer,
 * while the radio dialog sends Messages to a Handler.
 */
package com.fenvolia.taskerm.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.RadioDialogFragment;
import net.ixletro.android.taskerm.TaskerActionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.observers.TestObserver;

/**
 * The dialogs of SelectDialog.kt as the editors open them: the action selector and the
 * single-choice list on RadioDialogFragment, which answers a Handler.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectDialogTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Runs every pending main-looper task. Clicks and cancels deliver their results through posted
	 * work, so each assert has to come after this.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Clicks the first adapter row whose toString equals text, and throws an AssertionError when
	 * no row matches.
	 */
	private static void clickItem(AbsListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i).toString().equals(text)) {
				shadowOf(list).performItemClick(i);
				idle();
				return;
			}
		throw new AssertionError("no item " + text);
	}

	@Test
	public void actionSelectorGivesPickedCode() {
		// 389 is passed as the currently chosen action. The filter typed below then leaves only
		// the action whose code is 399.
		TestObserver<SelectedTaskerAction> picked = SelectDialogKt.selectTaskerAction(activity, true, 389).test();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = dialog.findViewById(R.id.list);
		// the current action is marked; a filter by code leaves only its action
		((EditText) dialog.findViewById(R.id.filter)).setText("399");
		assertEquals(1, list.getAdapter().getCount());
		clickItem(list, activity.getString(R.string.an_variable_map));
		picked.assertValue(new SelectedTaskerAction(399, activity.getString(R.string.an_variable_map)));

		// Cancelling instead of picking ends the observer with an error rather than with an empty
		// completion.
		TestObserver<SelectedTaskerAction> cancelled = SelectDialogKt.selectTaskerAction(activity, true, null).test();
		ShadowDialog.getLatestDialog().cancel();
		idle();
		cancelled.assertErrorMessage("No code selected");
	}

	enum Kind { FIRST_KIND, SECOND_KIND }

	@Test
	public void enumChoiceComesBackFromTheList() {
		// Rows are labelled with each constant's name, and the filter lets every constant through.
		TestObserver<Kind> picked = SelectDialogKt.selectEnum(activity, "Kind", Kind.class, k -> k.name(), k -> true).test();
		idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The row list is taken from the AlertDialog when it has one, and otherwise found by
		// searching the window's views.
		clickItem(dialog.getListView() != null ? dialog.getListView() : findList(dialog), "SECOND_KIND");
		picked.assertValue(Kind.SECOND_KIND);
	}

	private static AbsListView findList(Dialog dialog) {
		return findList(dialog.getWindow().getDecorView());
	}

	/**
	 * Searches depth-first and returns the first AbsListView at or under view, or null when there
	 * is none.
	 */
	private static AbsListView findList(android.view.View view) {
		if (view instanceof AbsListView)
			return (AbsListView) view;
		if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				AbsListView list = findList(((android.view.ViewGroup) view).getChildAt(i));
				if (list != null)
					return list;
			}
		return null;
	}

	@Test
	public void radioDialogAnswersItsHandler() {
		List<Message> messages = new ArrayList<>();
		// Message.obtain keeps a copy of each message, because the looper reuses the original once
		// the callback returns.
		Handler handler = new Handler(Looper.getMainLooper(), m -> messages.add(Message.obtain(m)));
		RadioDialogFragment.newInstanceWithTitle(handler, "Pick").setItems(new String[]{"b", "a"}).show(activity);
		idle();
		clickItem(findList(ShadowDialog.getLatestDialog()), "a");
		// A pick sends what 1 along with the row's index and text. "a" is second in the given
		// order, so its index is 1.
		assertEquals(1, messages.get(0).what);
		assertEquals(1, messages.get(0).getData().getInt("index"));
		assertEquals("a", messages.get(0).getData().getString("text"));

		RadioDialogFragment.newInstanceWithTitle(handler, "Pick").setItems(new String[]{"b", "a"}).show(activity);
		idle();
		ShadowDialog.getLatestDialog().cancel();
		idle();
		// Cancelling sends what 99, which follows the earlier pick in the list.
		assertEquals(Arrays.asList(1, 99), Arrays.asList(messages.get(0).what, messages.get(1).what));

		// More than one column shows the items in a grid, which answers the same way.
		RadioDialogFragment.newInstanceWithTitle(handler, "Pick").setItems(new String[]{"b", "a"}).setColumns(2).show(activity);
		idle();
		clickItem(findList(ShadowDialog.getLatestDialog()), "b");
		// "b" is the first item in the grid, so this third message carries index 0.
		assertEquals(0, messages.get(2).getData().getInt("index"));
	}
}
