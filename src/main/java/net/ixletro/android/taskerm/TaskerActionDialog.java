package net.ixletro.android.taskerm;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.action.ActionRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The action selector: every action type in the registry by name, with a filter (part of a name,
 * or a code). A pick closes the dialog; selectedCode is then the code, or -1 when nothing was
 * picked.
 */
public class TaskerActionDialog extends Dialog {
	private final Activity activity;
	private final List<ActionBase<?, ?, ?>> actions = new ArrayList<>();
	private final List<ActionBase<?, ?, ?>> shown = new ArrayList<>();
	private ArrayAdapter<String> adapter;
	private Integer currentCode;
	private String filter = "";
	private int selectedCode = -1;
	private String selectedName;

	public TaskerActionDialog(Activity activity) {
		super(activity);
		this.activity = activity;
		actions.addAll(ActionRegistry.getAll());
		Collections.sort(actions, (a, b) -> name(a).compareToIgnoreCase(name(b)));
	}

	/** general: every kind of action (the registry holds only those); byCategory is kept for callers. */
	public void configure(boolean general, boolean byCategory) {
		currentCode = null;
	}

	/** As above, with the action of currentCode marked as the current one. */
	public void configure(boolean general, boolean byCategory, int currentCode) {
		configure(general, byCategory);
		this.currentCode = currentCode;
	}

	public void setFilter(String filter) {
		this.filter = filter == null ? "" : filter;
	}

	public int selectedCode() {
		return selectedCode;
	}

	/** The name of the picked action, or none. */
	public List<String> selectedNames() {
		List<String> names = new ArrayList<>();
		if (selectedName != null)
			names.add(selectedName);
		return names;
	}

	private String name(ActionBase<?, ?, ?> action) {
		return activity.getString(action.getSpec().nameRes);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.dt_select_action);
		setContentView(R.layout.tasker_action_dialog);
		ListView list = findViewById(R.id.list);
		adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<>());
		list.setAdapter(adapter);
		list.setOnItemClickListener((parent, view, position, id) -> {
			ActionBase<?, ?, ?> action = shown.get(position);
			selectedCode = action.getSpec().code;
			selectedName = name(action);
			dismiss();
		});
		EditText filterField = findViewById(R.id.filter);
		filterField.setText(filter);
		filterField.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable e) {
				filter = e.toString();
				showActions();
			}
		});
		showActions();
	}

	private void showActions() {
		String text = filter.trim().toLowerCase();
		shown.clear();
		List<String> names = new ArrayList<>();
		for (ActionBase<?, ?, ?> action : actions) {
			String name = name(action);
			boolean matches = text.isEmpty() || name.toLowerCase().contains(text) || text.equals(Integer.toString(action.getSpec().code));
			if (!matches)
				continue;
			shown.add(action);
			Integer code = action.getSpec().code;
			names.add(code.equals(currentCode) ? "\u2022 " + name : name);
		}
		adapter.clear();
		adapter.addAll(names);
	}
}
