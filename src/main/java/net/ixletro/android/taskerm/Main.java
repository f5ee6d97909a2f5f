package net.ixletro.android.taskerm;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.fenvolia.taskerm.datashare.export.DataShareExportKt;
import com.fenvolia.taskerm.datashare.export.ShareConfig;
import com.fenvolia.taskerm.util.AndroidUtils;

/**
 * The main window: the app's chrome (action bar, bottom bar) around the task editor, which edits
 * the app's own tasks. It opens the task named by the intent (EXTRA_TASK_ID or EXTRA_TASK_NAME),
 * else the last one edited, else asks which task to edit or create. The edited task is saved into
 * the app's data when the window is left or another task is picked.
 */
public class Main extends MyActivity {
	public static final String EXTRA_TASK_ID = "taskId";
	public static final String EXTRA_TASK_NAME = "taskName";

	/** Menu id of "pick another task"; the editor's own ids are 53 to 73 and 9993. */
	private static final int MENU_TASKS = 1;

	/** Data share: menu ids of Share and Export As URI, and the request of the share options screen. */
	private static final int MENU_SHARE = 2, MENU_EXPORT_URI = 3, REQUEST_SHARE = 2;

	/** The editor's flags (see MacroEditView.hasFlag): 4 shows the task icon, 8 the properties entry. */
	private static final int EDITOR_FLAGS = 4 | 8;

	private MacroEditView editor;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.main);
		setupActionBar(this, null);
		findViewById(R.id.bottom_bar).setVisibility(hasBottomBar(this) ? View.VISIBLE : View.GONE);
		editor = findViewById(R.id.editor);
		editor.attachToActivity(this, new MacroEditView.ParentCallback() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onFailure() {
			}

			@Override
			public void onRefresh() {
			}
		}, -1, EDITOR_FLAGS);
		openTask(getIntent());
		// Widgets and imports ask the user to accept the disclaimer here first.
		if (!TextUtil.hasAcceptedDisclaimer(this))
			AndroidUtils.showDisclaimer(this).subscribe();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		saveTask();
		openTask(intent);
	}

	private void openTask(Intent intent) {
		TaskerData data = TaskerData.getActive(this);
		TaskEditor task = null;
		if (intent.hasExtra(EXTRA_TASK_ID))
			task = data.getTaskById(intent.getIntExtra(EXTRA_TASK_ID, -1));
		if (task == null && intent.getStringExtra(EXTRA_TASK_NAME) != null)
			task = data.getTaskByName(intent.getStringExtra(EXTRA_TASK_NAME));
		if (task != null)
			editor.setTask(task, -1);
		else
			editor.setTask(null, TextUtil.getPrefs(this).getInt("lTsk", -1));
	}

	public MacroEditView getEditor() {
		return editor;
	}

	/** Writes the edited task into the app's data and stores the data. */
	public void saveTask() {
		if (editor.getSelected() == null || !editor.checkSelectionValid(true))
			return;
		editor.mergeMacro(-1);
		TaskerData.getActive(this).save();
	}

	@Override
	protected void onPause() {
		super.onPause();
		saveTask();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		editor.release();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (MacroEditView.isActionRequest(requestCode))
			editor.onActivityResult(requestCode, resultCode, data);
		else if (requestCode == REQUEST_SHARE && resultCode == RESULT_OK)
			DataShareExportKt.uploadDataShare(this, TaskerData.getActive(this), editor.getSelected(),
					(ShareConfig) data.getSerializableExtra(DataShareExportKt.getRequestKey()));
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		menu.clear();
		menu.add(0, MENU_TASKS, 0, getString(R.string.dt_task_select)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		menu.add(0, MENU_SHARE, 0, getString(R.string.word_share)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		menu.add(0, MENU_EXPORT_URI, 0, getString(R.string.ml_export_to_uri)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		editor.addMenuItems(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_TASKS) {
			saveTask();
			editor.clearTask();
			return true;
		}
		if (item.getItemId() == MENU_SHARE || item.getItemId() == MENU_EXPORT_URI) {
			saveTask();
			if (editor.getSelected() != null)
				DataShareExportKt.exportToLink(this, editor.getSelected(), TaskerData.getActive(this), REQUEST_SHARE, item.getItemId() == MENU_EXPORT_URI);
			return true;
		}
		return editor.handleMenuItem(item, "main.html") || super.onOptionsItemSelected(item);
	}

	/** Shows the title (the app's name when title is null) and the app icon. */
	public static ActionBar setupActionBar(Activity activity, CharSequence title) {
		ActionBar ab = activity.getActionBar();
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
		ab.setTitle(title == null ? activity.getString(R.string.app_name) : title);
		return ab;
	}

	public static boolean hasBottomBar(Context context) {
		return !Settings.isBottomBarHidden(context);
	}
}
