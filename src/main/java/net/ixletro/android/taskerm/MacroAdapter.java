package net.ixletro.android.taskerm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.action.ActionRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * The task editor's rows: one per action (item id = action index) with its number, type icon,
 * label, name and args, as the display toggles choose; the running action and the next one
 * are marked.
 */
public class MacroAdapter extends BaseAdapter {
	private Context context;
	private ListHelper listHelper;
	private TaskEditor task;
	private LayoutInflater inflater;
	private int currentPosition = -1;
	private int nextPosition = -1;
	private boolean showNumbers, showIcons, showLabels, showArgLabels, showLoopMarkers;

	public MacroAdapter(Context context, ListHelper listHelper, TaskEditor task) {
		this.context = context;
		this.listHelper = listHelper;
		this.task = task;
		inflater = LayoutInflater.from(context);
		reload();
	}

	/** Reads the display toggles again. */
	public void reload() {
		SharedPreferences prefs = TextUtil.getPrefs(context);
		showNumbers = prefs.getBoolean("taskEditActionNumbers", true);
		showIcons = prefs.getBoolean("taskEditTypeIcon", true);
		showLabels = prefs.getBoolean("taskEditActionLabels", true);
		showArgLabels = prefs.getBoolean("taskEditArgLabels", true);
		// No action in this app opens a loop, so the loop markers have nothing to mark.
		showLoopMarkers = prefs.getBoolean("taskEditLoopMarkers", true);
	}

	@Override
	public int getCount() {
		return task == null ? 0 : task.getActionCount();
	}

	@Override
	public Object getItem(int position) {
		return task.getAction(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : inflater.inflate(R.layout.macroedit_row, parent, false);
		Configurable action = task.getAction(position);
		TextView number = row.findViewById(R.id.action_number);
		number.setText(Integer.toString(position + 1));
		TextUtil.setVisible(number, showNumbers);
		TextUtil.setVisible(row.findViewById(R.id.action_type_icon), showIcons);
		TextView label = row.findViewById(R.id.action_label);
		label.setText(action.hasLabel() ? action.getLabel() : "");
		TextUtil.setVisible(label, showLabels && action.hasLabel());
		((TextView) row.findViewById(R.id.action_name)).setText(getActionName(context, action));
		TextView args = row.findViewById(R.id.action_args);
		args.setText(getArgsText(action));
		TextUtil.setVisible(args, args.length() > 0);
		row.setAlpha(action.isEnabled() ? 1f : 0.4f);
		if (position == currentPosition)
			row.setBackgroundResource(R.color.current_action);
		else if (position == nextPosition)
			row.setBackgroundResource(R.color.next_action);
		else
			row.setBackground(null);
		return row;
	}

	/** The action type's name from the registry, else what the action itself gives. */
	public static String getActionName(Context context, Configurable action) {
		ActionBase<?, ?, ?> type = ActionRegistry.get(action.getCode());
		if (type != null)
			return context.getString(type.getSpec().nameRes);
		return action.getName();
	}

	private String getArgsText(Configurable action) {
		ActionBase<?, ?, ?> type = ActionRegistry.get(action.getCode());
		if (!showArgLabels || type == null)
			return action.getDisplayText(context.getResources());
		StringBuilder sb = new StringBuilder();
		List<ActionSpec.Arg> specs = type.getSpec().args;
		for (int i = 0; i < Math.min(specs.size(), action.getArgCount()); i++) {
			String value = action.getArg(i).getStringValue();
			if (value.isEmpty() || "false".equals(value) || specs.get(i).labelRes == 0)
				continue;
			if (sb.length() > 0)
				sb.append("\n");
			sb.append(context.getString(specs.get(i).labelRes)).append(": ").append(value);
		}
		return sb.toString();
	}

	private SparseBooleanArray checked() {
		ListView list = listHelper.getList();
		return list == null ? null : list.getCheckedItemPositions();
	}

	/** The checked list positions, in order. */
	public List<Integer> getCheckedPositions() {
		List<Integer> positions = new ArrayList<>();
		SparseBooleanArray a = checked();
		if (a != null)
			for (int i = 0; i < a.size(); i++)
				if (a.valueAt(i))
					positions.add(a.keyAt(i));
		return positions;
	}

	/** The checked rows, in order: as action indices when asActionIndices, else list positions. */
	public List<Integer> getSelectedPositions(boolean asActionIndices) {
		List<Integer> positions = getCheckedPositions();
		if (asActionIndices)
			for (int i = 0; i < positions.size(); i++)
				positions.set(i, (int) getItemId(positions.get(i)));
		return positions;
	}

	public List<Configurable> getSelectedActions(boolean asActionIndices) {
		List<Configurable> actions = new ArrayList<>();
		for (int index : getSelectedPositions(true))
			actions.add(task.getAction(index));
		return actions;
	}

	public boolean hasCheckedItems() {
		return !getCheckedPositions().isEmpty();
	}

	/** A selection made in the action mode is what a drop applies to. */
	public boolean hasMultiSelection() {
		return hasCheckedItems();
	}

	public void moveItem(int from, int to) {
		Configurable action = task.getAction(from);
		task.removeAction(from);
		task.addAction(action, to);
		notifyDataSetChanged();
	}

	/** The marks are drawn at the next refresh (MacroEditView.refreshActions). */
	public void setCurrentPosition(int position) {
		currentPosition = position;
	}

	public void setNextPosition(int position) {
		nextPosition = position;
	}

	/** Redraws the rows; refreshViews also rebuilds them from the display toggles. */
	public void refresh(boolean refreshViews) {
		if (refreshViews) {
			reload();
			notifyDataSetInvalidated();
		} else
			notifyDataSetChanged();
	}

	public void close() {
		context = null;
		listHelper = null;
		task = null;
		inflater = null;
	}
}
