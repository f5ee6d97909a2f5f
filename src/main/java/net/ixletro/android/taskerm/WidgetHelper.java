package net.ixletro.android.taskerm;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Handler;
import android.text.InputType;
import android.widget.EditText;

/**
 * Widget chores: redrawing all widgets, the one-time note shown before the first widget or
 * shortcut is set up, and the lock that guards locked tasks.
 */
public class WidgetHelper {
	private static final String SETUP_SHOWN = "widgetSetupShown";
	private static final String LOCK_CODE = "lockCode";

	/** A dialog that answers a Handler: what 0 for OK, 1 for cancel or a refusal. */
	public static class Prompt {
		private final AlertDialog.Builder builder;
		private final Handler handler;
		private final EditText input;
		private final String expected;
		private AlertDialog dialog;

		Prompt(AlertDialog.Builder builder, Handler handler, EditText input, String expected) {
			this.builder = builder;
			this.handler = handler;
			this.input = input;
			this.expected = expected;
		}

		public AlertDialog getDialog() {
			return dialog;
		}

		public void show(Activity activity) {
			builder.setPositiveButton(android.R.string.ok, (d, which) -> {
				boolean ok = expected == null || expected.equals(input.getText().toString());
				if (!ok)
					TextUtil.showToast(activity, R.string.f_wrong_code);
				handler.sendEmptyMessage(ok ? 0 : 1);
			});
			builder.setNegativeButton(android.R.string.cancel, (d, which) -> d.cancel());
			builder.setOnCancelListener(d -> handler.sendEmptyMessage(1));
			dialog = builder.create();
			dialog.show();
		}
	}

	/** Redraws every widget in the widget store. */
	public static void refreshAll() {
		Context context = StaticDataReinit.getContext();
		if (context == null)
			return;
		AppWidgetManager manager = TaskerAppWidgetConfigure.getManagerSafe(context);
		if (manager == null)
			return;
		for (String key : context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).getAll().keySet()) {
			int id = Integer.parseInt(key);
			TaskEditor task = TaskerAppWidgetConfigure.loadTask(context, id);
			if (task != null)
				TaskerAppWidgetProvider.updateWidget(context, manager, id, task);
		}
	}

	/** No widget data in this app waits for an update before a widget can be set up. */
	public static boolean needsUpdate(Context context) {
		return false;
	}

	/** Widget setup is allowed once its note has been accepted. */
	public static boolean isAllowed(Context context) {
		return TextUtil.getPrefs(context).getBoolean(SETUP_SHOWN, false);
	}

	/** The note on how widgets and shortcuts run their task; OK marks it read. */
	public static Prompt showSetupDialog(final Activity activity, final Handler handler) {
		Handler marking = new Handler(msg -> {
			if (msg.what == 0)
				TextUtil.getPrefs(activity).edit().putBoolean(SETUP_SHOWN, true).commit();
			handler.sendEmptyMessage(msg.what);
			return true;
		});
		return new Prompt(new AlertDialog.Builder(activity).setTitle(R.string.dt_widget_setup).setMessage(R.string.dc_widget_setup),
				marking, null, null);
	}

	/** A lock code has been set, so locked tasks ask for it. */
	public static boolean isLockSupported(Context context) {
		return TextUtil.getPrefs(context).getString(LOCK_CODE, null) != null;
	}

	public static void setLockCode(Context context, String code) {
		TextUtil.getPrefs(context).edit().putString(LOCK_CODE, code).commit();
	}

	/** Asks for the lock code: what 0 when it matches. */
	public static Prompt createLockDialog(Activity activity, Handler handler) {
		EditText input = new EditText(activity);
		input.setId(R.id.lock_code);
		input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		return new Prompt(new AlertDialog.Builder(activity).setTitle(R.string.dt_locked).setView(input), handler, input,
				TextUtil.getPrefs(activity).getString(LOCK_CODE, ""));
	}
}
