package com.fenvolia.taskerm.helper.selection;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import java.util.HashMap;

/**
 * Adds a menu of its own to the text-selection bar of an arg's EditText: each item hands the
 * selected text to its handler, which may then put text in place of that selection.
 */
public abstract class TextSelectionHelper {
    /** What a menu item does with the text selected when it was clicked. */
    public interface SelectionHandler {
        void onTextSelected(CharSequence text, int start, int end);
    }

    private final int argIndex;
    private final EditText editText;
    private int selectionStart;
    private int selectionEnd;

    public TextSelectionHelper(int argIndex, EditText editText) {
        this.argIndex = argIndex;
        this.editText = editText;
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(getMenuId(), menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                if (!onMenuItem(item.getItemId()))
                    return false;
                mode.finish();
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
    }

    public abstract HashMap<Integer, SelectionHandler> getMenuItemActions();

    public abstract int getMenuId();

    public final int getArgIndex() {
        return argIndex;
    }

    /** Runs the handler of menu item itemId on the current selection; false when it has none. */
    public final boolean onMenuItem(int itemId) {
        SelectionHandler handler = getMenuItemActions().get(itemId);
        if (handler == null)
            return false;
        selectionStart = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
        selectionEnd = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
        handler.onTextSelected(editText.getText().subSequence(selectionStart, selectionEnd), selectionStart, selectionEnd);
        return true;
    }

    /** Puts text in place of the selection the last menu item acted on; from any thread. */
    public final void insertText(final String text) {
        final int start = selectionStart;
        final int end = selectionEnd;
        editText.post(() -> {
            editText.getText().replace(start, end, text);
            editText.setSelection(start + text.length());
        });
    }
}
