/*
 * Shows a dialog for editing a task's properties and reports the edited values through a Message.
 * create only stores the starting values, and show builds the views and the AlertDialog, so
 * getDialog returns null until show has run. The views are a stay-awake checkbox, a colour field,
 * a numeric widget-text field and a variables editor built from the projectproperties layout. OK
 * packs the edited values into a Bundle and sends it to handler as a Message with what 0, and
 * Cancel just closes the dialog with no message.
 */
package net.ixletro.android.taskerm;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolia.taskerm.profile.ProfileVariableList;
import com.fenvolia.taskerm.profile.ProfileVariablesEditor;
import com.fenvolia.taskerm.profile.TaskImportable;
import com.fenvolia.taskerm.util.BundleUtils;

import java.util.List;

/**
 * A task's properties: its flag ("s"), its colour ("c"), its variables as JSON ("v") and, for a
 * widget's task, its widget text style ("p"). Replies what 0 with those; nothing on cancel.
 */
public class TaskPropertiesDialog {
	private final Handler handler;
	private final int widgetId;
	private final String iconPath;
	private final int color;
	private final int taskId;
	private final boolean flagValue;
	private final ProfileVariableList variables;
	/**
	 * Set by show and kept for getDialog; it holds the last dialog built if show is called more
	 * than once.
	 */
	private AlertDialog dialog;

	private TaskPropertiesDialog(Handler handler, int widgetId, String iconPath, int color, int taskId, boolean flagValue,
			ProfileVariableList variables) {
		this.handler = handler;
		this.widgetId = widgetId;
		this.iconPath = iconPath;
		this.color = color;
		this.taskId = taskId;
		this.flagValue = flagValue;
		this.variables = variables;
	}

	/** widgetId -1: not a widget's task, no widget text choice. */
	public static TaskPropertiesDialog create(Activity activity, Handler handler, int widgetId, String iconPath,
			List<String> iconPaths, int color, int taskId, boolean flagValue, ProfileVariableList variables) {
		return new TaskPropertiesDialog(handler, widgetId, iconPath, color, taskId, flagValue, variables);
	}

	public AlertDialog getDialog() {
		return dialog;
	}

	public void show(Activity activity) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		if (iconPath != null) {
			TextView path = new TextView(activity);
			path.setText(iconPath);
			layout.addView(path);
		}
		final CheckBox flag = new CheckBox(activity);
		flag.setId(R.id.property_flag);
		flag.setText(R.string.pl_stay_awake);
		flag.setChecked(flagValue);
		layout.addView(flag);
		final EditText colour = new EditText(activity);
		colour.setId(R.id.property_colour);
		colour.setHint(R.string.pl_colour);
		// Writes the colour as eight hex digits with alpha first, and treats a negative int as
		// unsigned: 0xFF336699 gives "#FF336699", which Color.parseColor reads back to the same
		// int.
		colour.setText(String.format("#%08X", color));
		layout.addView(colour);
		final EditText widgetText = new EditText(activity);
		widgetText.setId(R.id.property_widget_text);
		widgetText.setInputType(InputType.TYPE_CLASS_NUMBER);
		widgetText.setHint(R.string.pl_widget_text);
		widgetText.setText(Integer.toString(widgetId));
		TextUtil.setVisible(widgetText, widgetId != -1);
		layout.addView(widgetText);
		// Inflating against layout with attachToRoot false gives the view its LinearLayout layout
		// params, and the next line adds it.
		View variablesView = activity.getLayoutInflater().inflate(R.layout.projectproperties, layout, false);
		layout.addView(variablesView);
		final ProfileVariablesEditor variablesEditor = new ProfileVariablesEditor(activity, variablesView,
				R.string.ppselect_text_task_variables, R.string.ppselect_text_task_variables_help, new TaskImportable(taskId));
		variablesEditor.setVariables(variables);
		dialog = new AlertDialog.Builder(activity)
				.setTitle(activity.getString(R.string.dt_task_properties) + " #" + taskId)
				.setView(layout)
				.setPositiveButton(android.R.string.ok, (d, which) -> {
					Bundle data = new Bundle();
					data.putBoolean("s", flag.isChecked());
					// Text that Color.parseColor rejects, such as "#12", keeps the colour the
					// dialog opened with.
					data.putInt("c", parseColour(colour.getText().toString(), color));
					// "p" is always put, even when widgetId is -1. An empty or non-numeric entry
					// falls back to widgetId, so "" gives the starting value back.
					data.putInt("p", parseInt(widgetText.getText().toString(), widgetId));
					ProfileVariableList edited = variablesEditor.getVariables();
					// When the editor returns null, the Bundle has no "v" key at all.
					if (edited != null)
						data.putString("v", BundleUtils.toJson(edited));
					// sendToTarget posts the message to handler's thread, so the receiver runs
					// after this listener returns.
					Message m = handler.obtainMessage(0);
					m.setData(data);
					m.sendToTarget();
				})
				.setNegativeButton(android.R.string.cancel, null)
				.create();
		dialog.show();
	}

	private static int parseColour(String text, int fallback) {
		try {
			// Trimming lets " #FF0000 " parse the same as "#FF0000".
			return Color.parseColor(text.trim());
		} catch (IllegalArgumentException e) {
			return fallback;
		}
	}

	private static int parseInt(String text, int fallback) {
		try {
			// Integer.parseInt also rejects values outside the int range, so those fall back as
			// well.
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
