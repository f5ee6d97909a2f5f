package net.ixletro.android.taskerm;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The task editor's menu items: each adds one entry with the id the caller handles it under.
 */
public class MenuUtils {
	private static MenuItem add(Context context, int id, Menu menu, int textRes, boolean asAction) {
		MenuItem item = menu.add(0, id, 0, context.getString(textRes));
		item.setShowAsAction(asAction ? MenuItem.SHOW_AS_ACTION_IF_ROOM : MenuItem.SHOW_AS_ACTION_NEVER);
		return item;
	}

	/** Search the actions. */
	public static void addSearchItem(Context context, int id, Menu menu) {
		add(context, id, menu, R.string.ml_search, true);
	}

	/** Task properties. */
	public static void addPropertiesItem(Context context, int id, Menu menu) {
		add(context, id, menu, R.string.ml_properties, false);
	}

	/** Move the selected actions. */
	public static void addMoveItem(Context context, int id, Menu menu) {
		add(context, id, menu, R.string.ml_move, true);
	}

	/** Copy. */
	public static void addCopyItem(Context context, int id, Menu menu) {
		add(context, id, menu, R.string.ml_copy, true);
	}

	/** Cut. */
	public static void addCutItem(Context context, int id, Menu menu) {
		add(context, id, menu, R.string.ml_cut, true);
	}

	/** Clone: on the action bar when asAction. */
	public static void addCloneItem(Context context, int id, Menu menu, boolean asAction) {
		add(context, id, menu, R.string.ml_clone, asAction);
	}

	/** Paste before the selection. */
	public static void addPasteItem(Context context, int id, Menu menu) {
		add(context, id, menu, R.string.ml_paste, true);
	}

	/** Paste at the end. */
	public static void addPasteAtEndItem(Context context, int id, Menu menu) {
		add(context, id, menu, R.string.ml_paste_at_end, false);
	}

	/** Disable. */
	public static void addDisableItem(Context context, int id, Menu menu, boolean asAction) {
		add(context, id, menu, R.string.ml_disable, asAction);
	}

	/** Enable. */
	public static void addEnableItem(Context context, int id, Menu menu, boolean asAction) {
		add(context, id, menu, R.string.ml_enable, asAction);
	}

	/** Edit the label. */
	public static void addLabelItem(Context context, int id, Menu menu) {
		add(context, id, menu, R.string.ml_label, false);
	}
}
