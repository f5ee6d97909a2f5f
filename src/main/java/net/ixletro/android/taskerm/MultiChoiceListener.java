package net.ixletro.android.taskerm;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;

/**
 * The task editor's action mode: the selection of rows, its title, the bin in place of the add
 * button, the move mode (the next row checked receives the selection) and the label editor.
 * Subclasses fill the menu and handle its items.
 */
public abstract class MultiChoiceListener implements AbsListView.MultiChoiceModeListener {
	protected final Activity activity;
	private final MacroAdapter adapter;
	private final View addButton;
	private final View imageLeftOne;
	private final View imageLeftTwo;
	/** The first checked list position, or -1. */
	protected int checkedPosition = -1;
	private boolean singleSelected;
	private ActionMode mode;

	public MultiChoiceListener(Activity activity, MacroAdapter adapter, View addButton, View imageLeftOne, View imageLeftTwo) {
		this.activity = activity;
		this.adapter = adapter;
		this.addButton = addButton;
		this.imageLeftOne = imageLeftOne;
		this.imageLeftTwo = imageLeftTwo;
	}

	public MacroAdapter getAdapter() {
		return adapter;
	}

	/** In move mode the next row checked is where the selection goes. */
	public boolean isSingleSelected() {
		return singleSelected;
	}

	public void setSingleSelected(boolean singleSelected) {
		this.singleSelected = singleSelected;
	}

	/** A new action can go before the selection when exactly one row is checked. */
	public boolean canInsertAction() {
		return adapter.getCheckedPositions().size() == 1;
	}

	/** Clears the menu and shows the number of checked rows as the title. */
	public void initMenu(ActionMode mode, Menu menu, boolean showCount) {
		menu.clear();
		List<Integer> checked = adapter.getCheckedPositions();
		checkedPosition = checked.isEmpty() ? -1 : checked.get(0);
		if (showCount)
			mode.setTitle(Integer.toString(checked.size()));
	}

	/** Asks for the label of the checked actions; an empty one removes it. */
	public void editLabel(ListView list) {
		final List<Integer> positions = adapter.getSelectedPositions(true);
		if (positions.isEmpty())
			return;
		final EditText input = new EditText(activity);
		Configurable first = (Configurable) adapter.getItem(positions.get(0));
		input.setText(first.hasLabel() ? first.getLabel() : "");
		new AlertDialog.Builder(activity)
				.setTitle(R.string.ml_label)
				.setView(input)
				.setPositiveButton(android.R.string.ok, (d, which) -> {
					String text = input.getText().toString().trim();
					for (int index : positions)
						((Configurable) adapter.getItem(index)).setLabel(text.isEmpty() ? null : text);
					adapter.notifyDataSetChanged();
					if (mode != null)
						mode.finish();
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	@Override
	public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
		List<Integer> positions = adapter.getCheckedPositions();
		checkedPosition = positions.isEmpty() ? -1 : positions.get(0);
		mode.invalidate();
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		this.mode = mode;
		addButton.setVisibility(View.VISIBLE);
		imageLeftTwo.setVisibility(View.INVISIBLE);
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return false;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		this.mode = null;
		checkedPosition = -1;
		imageLeftOne.setBackground(null);
		imageLeftTwo.setVisibility(View.VISIBLE);
	}

	@Override
	public abstract boolean onActionItemClicked(ActionMode mode, MenuItem item);
}
