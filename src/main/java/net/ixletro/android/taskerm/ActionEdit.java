/*
 * Builds an editor screen for one task action from its type's spec and carries the result back to
 * the caller. onCreate picks the action from saved state, the task, a new code or the selector
 * dialog, and setAction then looks up the action type, fills defaults for a new action, runs the
 * type's init hooks and builds one row per spec arg in showArgs. Each view writes its change
 * straight into action and then tells the hooks, and refreshArgs re-runs the hide rules over the
 * rows. done runs check, which covers visible args and then the hooks' validateCurrent, before
 * handing the action's Bundle back as the result.
 */
package net.ixletro.android.taskerm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.action.ActionRegistry;
import com.fenvolia.taskerm.helper.ActionEditHelper;
import com.fenvolia.taskerm.helper.ActionEditResult;
import com.fenvolia.taskerm.helper.actions.ActionArgs;
import com.fenvolia.taskerm.helper.actions.ActionEditBase;
import com.fenvolia.taskerm.helper.actions.ArgButtonClick;
import com.fenvolia.taskerm.helper.choice.ActionChoiceSource;
import com.fenvolia.taskerm.inputoutput.ActionOutput;
import com.fenvolia.taskerm.inputoutput.NamedOutput;
import com.fenvolia.taskerm.inputoutput.OutputItem;
import com.fenvolia.taskerm.util.ActionResult;
import com.fenvolia.taskerm.util.ErrorResult;
import com.fenvolia.taskerm.util.IntResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The screen that edits one action's args, as its spec declares them, with the editor hooks of
 * the action type (ActionEditBase) acting on them.
 * <p>
 * Extras in, as MacroEditView.startActionEdit writes them: "actioncode" the position marker
 * (>= 0 edits that action, -9999 appends, other negatives insert at -1 - v), "actionindex" the
 * code of a new action (a favourite's), "actionsearch" its text (a favourite's data; without a
 * code, the selector's filter), "actisss" the action being edited (a Bundle from
 * Configurable.toBundleWrapper), "tid" the task, "variables" the names the variable buttons
 * offer. Without a code or an action, the action selector is shown first.
 * <p>
 * Result: "actisss" the edited action's Bundle and "actionindex" the position marker as it came
 * in. Back keeps the changes (after the checks); cancel returns nothing.
 */
public class ActionEdit extends Activity implements HasArgsEdit {
	public enum RafMode { None }

	private static final String TAG = "ActionEdit";

	/** The helper that arg-button hooks get. */
	public final ActionEditHelper<ActionEdit, Configurable, ActionArgs<Configurable>, ActionEditResult, ActionSpec> helper = new ActionEditHelper<>(this);

	/**
	 * The action being edited; null until setAction runs, for example while the selector dialog is
	 * still open.
	 */
	private Action action;
	private ActionBase<?, ?, ?> actionBase;
	/**
	 * The type's edit helper; hooks() gives it as ActionEditBase when it is one, and null
	 * otherwise, so every hook call is guarded by a null check.
	 */
	private ActionEditResult editor;
	/**
	 * The position marker from "actioncode", returned unchanged in the result; -9999 when the
	 * extra is absent, which appends.
	 */
	private int position;
	private int helpTextRes;
	/**
	 * True while onCheckChanged puts a refused box back, so the listener that fires on that change
	 * does nothing.
	 */
	private boolean settingView;
	/**
	 * These three maps are keyed by arg index and rebuilt together in showArgs; argRows holds an
	 * entry for every spec arg, but argViews only for args that have a label.
	 */
	private final Map<Integer, View> argRows = new HashMap<>();
	private final Map<Integer, View> argViews = new HashMap<>();
	private final Map<Integer, ActionChoiceSource> choiceSources = new HashMap<>();

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.actionedit);
		Intent intent = getIntent();
		position = intent.getIntExtra("actioncode", -9999);

		findViewById(R.id.button_cancel).setOnClickListener(v -> cancel());
		findViewById(R.id.button_done).setOnClickListener(v -> done());

		// Saved instance state wins over the intent extra, so edits survive the activity being
		// recreated, for example on rotation.
		Bundle saved = icicle != null ? icicle.getBundle("actisss") : intent.getBundleExtra("actisss");
		// The task is only consulted for an existing position with nothing saved; an appended or
		// inserted action has no action at that position to load.
		Configurable inTask = saved == null && position >= 0 ? fromTask(intent.getIntExtra("tid", -1)) : null;
		String text = intent.getStringExtra("actionsearch");
		if (saved != null) {
			setAction(new Action(new BundleWrapper(saved)), false, null);
		} else if (inTask != null) {
			setAction(new Action(inTask.toBundleWrapper(0)), false, null);
		} else if (intent.hasExtra("actionindex")) {
			// A new action from a code is the only case that gets defaults and the favourite's
			// text; loaded actions keep their stored args.
			setAction(new Action(intent.getIntExtra("actionindex", 0)), true, text);
		} else {
			selectAction(text);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle out) {
		super.onSaveInstanceState(out);
		if (action != null)
			out.putBundle("actisss", action.toBundleWrapper(0).toBundle());
	}

	/** The action at the edited position of the task, when the task is in the app's data. */
	private Configurable fromTask(int taskId) {
		TaskEditor task = TaskerData.getActive(this).getTaskById(taskId);
		if (task == null || position >= task.getActionCount())
			return null;
		return task.getAction(position);
	}

	/** Lets the user pick the action code; cancelling the pick cancels the edit. */
	private void selectAction(String search) {
		TaskerActionDialog dialog = new TaskerActionDialog(this);
		dialog.configure(true, false);
		if (search != null)
			dialog.setFilter(search);
		dialog.setOnDismissListener(d -> {
			// A selectedCode of -1 means nothing was picked, and the whole edit is cancelled
			// rather than leaving an empty screen.
			int code = dialog.selectedCode();
			if (code == -1)
				cancel();
			else
				setAction(new Action(code), true, null);
		});
		dialog.show();
	}

	private void setAction(Action configurable, boolean isNew, String text) {
		action = configurable;
		actionBase = ActionRegistry.get(action.getCode());
		// An unknown code cannot be edited; the user is told and the screen closes with no result.
		if (actionBase == null) {
			Log2.warn(TAG, "no action type for code " + action.getCode());
			Toast.makeText(this, getString(R.string.err_unknown_action, action.getCode()), Toast.LENGTH_LONG).show();
			cancel();
			return;
		}
		setTitle(actionBase.getSpec().nameRes);
		editor = actionBase.getEditHelper(this);
		ActionEditBase<?> hooks = hooks();
		// Defaults are set before onInit and configure, so those hooks see the filled-in args.
		if (isNew)
			setDefaults(hooks);
		if (hooks != null) {
			hooks.onInit(action, null);
			hooks.configure(action);
		}
		showArgs();
		// onInitWithText runs after showArgs, so a setArgValue it makes goes through the arg's
		// view and reaches the hooks like a user edit.
		if (hooks != null && isNew && text != null)
			hooks.onInitWithText(action, text);
	}

	private ActionEditBase<?> hooks() {
		return editor instanceof ActionEditBase ? (ActionEditBase<?>) editor : null;
	}

	/** Spec defaults first; the editor's getDefaultValue overrides them. */
	private void setDefaults(ActionEditBase<?> hooks) {
		// Example: an int arg with spec "0:100:50" starts at 50, a bool arg with spec "true"
		// starts checked, and a text arg gets no spec default; a non-null getDefaultValue then
		// replaces any of these.
		for (int i = 0; i < actionBase.getSpec().args.size(); i++) {
			ActionSpec.Arg arg = actionBase.getSpec().args.get(i);
			if (arg.type == ActionSpec.ARG_BOOL) {
				action.setArg(i, "true".equals(arg.spec));
			} else if (arg.type == ActionSpec.ARG_INT) {
				Integer[] range = range(arg);
				action.setArg(i, range != null ? range[2] : 0);
			}
			String value = hooks == null ? null : hooks.getDefaultValue(i);
			if (value != null)
				action.setArg(i, value);
		}
	}

	/** min, max and default of a "min:max:default" spec, or null. */
	private static Integer[] range(ActionSpec.Arg arg) {
		// Example: "0:100:50" gives {0, 100, 50}; "5:10" has two parts and "a:b:c" fails to parse,
		// and both give null.
		String[] parts = arg.spec.split(":");
		if (parts.length != 3)
			return null;
		try {
			return new Integer[]{Integer.valueOf(parts[0]), Integer.valueOf(parts[1]), Integer.valueOf(parts[2])};
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private void showArgs() {
		ViewGroup container = findViewById(R.id.args);
		container.removeAllViews();
		argRows.clear();
		argViews.clear();
		choiceSources.clear();
		ActionEditBase<?> hooks = hooks();
		// Choice sources are collected before the rows are built, because argRow's hasButton looks
		// them up.
		if (hooks != null)
			for (ActionChoiceSource source : hooks.getChoiceSources())
				choiceSources.put(source.getArgIndex(), source);
		for (int i = 0; i < actionBase.getSpec().args.size(); i++) {
			ActionSpec.Arg arg = actionBase.getSpec().args.get(i);
			// An arg without a label gets an empty placeholder View, so argRows still has one
			// entry per arg and refreshAll's indices line up with the spec.
			View row = arg.labelRes == 0 ? new View(this) : argRow(i, arg);
			argRows.put(i, row);
			container.addView(row);
		}
		refreshAll();
		showHelpText();
	}

	private View argRow(int index, ActionSpec.Arg arg) {
		LinearLayout row = new LinearLayout(this);
		row.setOrientation(LinearLayout.VERTICAL);
		row.setPadding(0, 8, 0, 8);
		if (arg.type == ActionSpec.ARG_BOOL) {
			CheckBox check = new CheckBox(this);
			check.setText(arg.labelRes);
			check.setChecked(action.getBoolArg(index).getBooleanValue());
			check.setOnCheckedChangeListener((button, checked) -> onCheckChanged(index, checked));
			argViews.put(index, check);
			row.addView(check);
			return row;
		}
		TextView label = new TextView(this);
		ActionEditBase<?> hooks = hooks();
		String unit = hooks == null ? null : hooks.getUnit(index);
		label.setText(unit == null ? getString(arg.labelRes) : getString(arg.labelRes) + " (" + unit + ")");
		row.addView(label);
		View input;
		// Outputs args get a read-only TextView that refreshArgs fills; an int arg with an array
		// resource is shown as a dropdown whose position is the value.
		if (arg.type == ActionSpec.ARG_OUTPUTS)
			input = new TextView(this);
		else if (arg.type == ActionSpec.ARG_INT && arrayRes(index) != null)
			input = spinner(index, arrayRes(index));
		else
			input = textField(index, arg);
		argViews.put(index, input);
		if (arg.type == ActionSpec.ARG_OUTPUTS || !hasButton(index)) {
			row.addView(input);
			return row;
		}
		LinearLayout line = new LinearLayout(this);
		line.setOrientation(LinearLayout.HORIZONTAL);
		// The field takes the remaining width (weight 1) and the button keeps its own size.
		line.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button button = new Button(this);
		button.setText("\u2026");
		button.setOnClickListener(v -> onArgButton(index));
		line.addView(button);
		row.addView(line);
		return row;
	}

	/** A button beside the arg: a choice source, the editor's own, or the variable list. */
	private boolean hasButton(int index) {
		ActionEditBase<?> hooks = hooks();
		// isFieldVisible also earns a button; with no choice source and no hook button, that
		// button opens the variable list.
		return choiceSources.containsKey(index) || (hooks != null && (hooks.hasArgButton(index) || hooks.isFieldVisible(index)));
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private void onArgButton(int index) {
		ActionEditBase hooks = hooks();
		ActionChoiceSource source = choiceSources.get(index);
		// Choice order: a choice source first, then the hook's own button, then the variable list.
		if (source != null) {
			hooks.subscribeResult(source.choose(), text -> setArgValue(index, text));
		} else if (hooks.hasArgButton(index)) {
			hooks.onArgButtonClick(new ArgButtonClick<>(index, action), helper, hooks.getInput());
		} else {
			selectVariable(index);
		}
	}

	/** Lists the task's variables; the pick goes into the arg's text at the cursor. */
	private void selectVariable(int index) {
		List<String> names = getIntent().getStringArrayListExtra("variables");
		if (names == null)
			names = new ArrayList<>();
		// The dialog reports a pick as message what 1 with the name under "text"; replacing the
		// selection range inserts at the cursor when nothing is selected and overwrites the
		// selection otherwise.
		Handler handler = new Handler(Looper.getMainLooper(), message -> {
			if (message.what == 1) {
				View view = argViews.get(index);
				String name = message.getData().getString("text");
				if (view instanceof EditText)
					((EditText) view).getText().replace(((EditText) view).getSelectionStart(), ((EditText) view).getSelectionEnd(), name);
				else
					setArgValue(index, name);
			}
			return true;
		});
		RadioDialogFragment.newInstance(this, handler, R.string.dt_variable_select).setItemsList(names).show(this);
	}

	private Integer arrayRes(int index) {
		return actionBase.getArrayResIdForArgs(getResources(), index, action);
	}

	private Spinner spinner(int index, int arrayRes) {
		Spinner spinner = new Spinner(this, Spinner.MODE_DROPDOWN);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, arrayRes, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		Integer selected = action.getIntArg(index).resolve(this, null);
		// A stored value outside the adapter's range, or one that does not resolve to a number,
		// leaves the dropdown at its first item.
		if (selected != null && selected >= 0 && selected < adapter.getCount())
			spinner.setSelection(selected, false);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// The value before the change is read first so that a selection to the same
				// position, as when the listener fires for the initial selection, does not call
				// onSpinnerChanged.
				Integer before = action.getIntArg(index).resolve(ActionEdit.this, null);
				action.setArg(index, pos);
				if (before == null || before != pos)
					onSpinnerChanged(index, pos);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		return spinner;
	}

	private EditText textField(int index, ActionSpec.Arg arg) {
		EditText field = new EditText(this);
		if (arg.type == ActionSpec.ARG_INT) {
			field.setSingleLine(true);
		} else {
			// For non-int args the second part of the spec is the line count: "t:3" gives a field
			// of at least 3 lines, while "t" or "t:x" gives a single line.
			String[] parts = arg.spec.split(":");
			int lines = parts.length > 1 ? parseInt(parts[1], 1) : 1;
			field.setSingleLine(lines <= 1);
			if (lines > 1)
				field.setMinLines(lines);
		}
		field.setText(action.getArg(index).getStringValue());
		ActionEditBase<?> hooks = hooks();
		if (hooks != null)
			hooks.createTextHelper(index, field);
		field.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable e) {
				onArgText(index, e.toString());
			}
		});
		return field;
	}

	private static int parseInt(String text, int fallback) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private void onArgText(int index, String text) {
		ActionSpec.Arg arg = actionBase.getSpec().args.get(index);
		// A number is kept as a number; a variable name as text.
		if (arg.type == ActionSpec.ARG_INT && text.trim().matches("-?\\d+"))
			action.setArg(index, Integer.parseInt(text.trim()));
		else
			action.setArg(index, text);
		ActionEditBase<?> hooks = hooks();
		if (hooks == null)
			return;
		// An index-specific change handler runs before the general onValueChanged.
		Function1<String, Unit> handler = hooks.getTextChangeHandlers().get(index);
		if (handler != null)
			handler.invoke(text);
		hooks.onValueChanged(action, text);
	}

	private void onCheckChanged(int index, boolean checked) {
		if (settingView)
			return;
		ActionEditBase<?> hooks = hooks();
		// The hooks can veto a check; the box is flipped back and action keeps its old value.
		if (hooks != null && !hooks.canSetChecked(index, checked)) {
			// refused: the box goes back without telling the hooks again
			settingView = true;
			((CheckBox) argViews.get(index)).setChecked(!checked);
			settingView = false;
			return;
		}
		action.setArg(index, checked);
		if (hooks != null) {
			hooks.setFlag(index, checked);
			hooks.onValueChanged(action, Boolean.toString(checked));
		}
	}

	private void onSpinnerChanged(int index, int selected) {
		ActionEditBase<?> hooks = hooks();
		if (hooks != null) {
			// A dropdown change can alter which args show or what the outputs are, so all rows are
			// refreshed afterwards.
			hooks.onSectionsChanged(index, selected);
			hooks.onValueChanged(action, Integer.toString(selected));
		}
		refreshAll();
	}

	/** The text of an arg as it stands. */
	public String getArgText(int index) {
		return action.getArg(index).getStringValue();
	}

	/** Sets an arg as the user would: through its view, so the hooks see the change. */
	public void setArgValue(int index, Object value) {
		View view = argViews.get(index);
		// A CheckBox counts Boolean true or the text "true" as checked; anything else unchecks it.
		if (view instanceof CheckBox) {
			((CheckBox) view).setChecked(Boolean.TRUE.equals(value) || "true".equals(value));
		} else if (view instanceof Spinner && value instanceof Integer) {
			((Spinner) view).setSelection((Integer) value);
		} else if (view instanceof EditText) {
			((EditText) view).setText(String.valueOf(value));
		} else if (value instanceof Boolean) {
			action.setArg(index, (Boolean) value);
		} else if (value instanceof Integer) {
			action.setArg(index, (Integer) value);
		} else {
			action.setArg(index, String.valueOf(value));
		}
	}

	private void refreshAll() {
		// Indices run from 0 to one less than the number of rows, which covers every spec arg
		// because showArgs adds one row per arg.
		int[] all = new int[argRows.size()];
		for (int i = 0; i < all.length; i++)
			all[i] = i;
		refreshArgs(all);
	}

	@Override
	public Configurable getAction() {
		return action;
	}

	/** Shows or hides these args as the editor says, and lists the outputs again. */
	@Override
	public void refreshArgs(int[] argIds) {
		ActionEditBase<?> hooks = hooks();
		for (int id : argIds) {
			View row = argRows.get(id);
			if (row == null)
				continue;
			// isAlwaysVisible overrides shouldHideArg; without hooks every row is shown.
			boolean hide = hooks != null && !hooks.isAlwaysVisible(id) && hooks.shouldHideArg(id);
			row.setVisibility(hide ? View.GONE : View.VISIBLE);
			if (actionBase.getSpec().args.get(id).type == ActionSpec.ARG_OUTPUTS)
				((TextView) argViews.get(id)).setText(outputsText());
		}
	}

	/** The variables the action sets, one a line: name and label. */
	private String outputsText() {
		ActionEditBase<?> hooks = hooks();
		if (hooks == null)
			return "";
		ActionOutput outputs = hooks.getOutputs();
		StringBuilder text = new StringBuilder();
		for (OutputItem item : outputs) {
			if (text.length() > 0)
				text.append('\n');
			text.append(item.getName());
			// Each line is the output's name, followed by two spaces and its label when it is a
			// NamedOutput with a label.
			if (item instanceof NamedOutput && ((NamedOutput) item).getLabel() != null)
				text.append("  ").append(((NamedOutput) item).getLabel());
		}
		return text.toString();
	}

	public void setHelpText(int resId) {
		helpTextRes = resId;
		showHelpText();
	}

	private void showHelpText() {
		TextView help = findViewById(R.id.help_text);
		// The layout may have no help_text view; then help text is not shown.
		if (help == null)
			return;
		if (helpTextRes == 0) {
			help.setVisibility(View.GONE);
		} else {
			help.setText(helpTextRes);
			help.setVisibility(View.VISIBLE);
		}
	}

	/** The message that keeps the action from being saved, or null. */
	String check() {
		for (int i = 0; i < actionBase.getSpec().args.size(); i++) {
			ActionSpec.Arg arg = actionBase.getSpec().args.get(i);
			View row = argRows.get(i);
			// Hidden rows are not checked, so a required arg the editor has hidden does not block
			// saving.
			if (row == null || row.getVisibility() != View.VISIBLE)
				continue;
			if (arg.type == ActionSpec.ARG_TEXT && !isOptional(i, arg) && action.getArg(i).getStringValue().trim().isEmpty())
				return getString(R.string.err_arg_needed, getString(arg.labelRes));
			Integer[] range = arg.type == ActionSpec.ARG_INT ? range(arg) : null;
			String text = action.getArg(i).getStringValue().trim();
			// The range applies only to a plain integer, so a variable name passes here. Example:
			// with spec "0:100:50", "150" gives err_arg_range with the label, 0 and 100.
			if (range != null && text.matches("-?\\d+") && (Integer.parseInt(text) < range[0] || Integer.parseInt(text) > range[1]))
				return getString(R.string.err_arg_range, getString(arg.labelRes), range[0], range[1]);
		}
		ActionEditBase<?> hooks = hooks();
		if (hooks == null)
			return null;
		// The hooks' own validation runs only after every arg check has passed; a null result
		// counts as success.
		ActionResult result = hooks.validateCurrent();
		return result == null || result.isSuccess() ? null : messageOf(result);
	}

	/** A text arg is optional by its spec ("t:n:?"), or when the editor's flag for it says so. */
	private boolean isOptional(int index, ActionSpec.Arg arg) {
		ActionEditBase<?> hooks = hooks();
		Boolean flag = hooks == null ? null : hooks.getFlag(index);
		// The editor's flag, when it gives one, takes precedence over the spec's optional marker.
		return flag != null ? flag : arg.isOptional();
	}

	private static String messageOf(ActionResult result) {
		// An IntResult's error message comes first, then an ErrorResult's message, and otherwise
		// the result's own text.
		if (result instanceof IntResult && ((IntResult<?, ?>) result).getError() != null)
			return ((IntResult<?, ?>) result).getError().getErrorMessage();
		if (result instanceof ErrorResult)
			return ((ErrorResult) result).getMessage();
		return result.toString();
	}

	/** Saves the action when it passes the checks; otherwise shows why not and stays. */
	private void done() {
		// With no action chosen yet there is nothing to return, so this behaves like cancel.
		if (action == null) {
			cancel();
			return;
		}
		String error = check();
		TextView errorView = findViewById(R.id.error_text);
		if (error != null) {
			errorView.setText(error);
			errorView.setVisibility(View.VISIBLE);
			Toast.makeText(this, error, Toast.LENGTH_LONG).show();
			return;
		}
		Intent result = new Intent();
		result.putExtra("actisss", action.toBundleWrapper(0).toBundle());
		// The marker goes back unchanged so the caller knows where to put the action.
		result.putExtra("actionindex", position);
		setResult(RESULT_OK, result);
		finish();
	}

	private void cancel() {
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back saves like the done button and stays on the screen when a check fails.
		done();
	}
}
