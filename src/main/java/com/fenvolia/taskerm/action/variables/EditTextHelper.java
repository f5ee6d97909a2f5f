/*
 * Attaches a text-selection menu to one regex action field, so selected text can be swapped for a
 * variable reference. The menu is R.menu.simplematch, and its R.id.variable item goes to a
 * VariableMenuListener that reaches back through this helper to the owning RegexOutputEdit.
 */
package com.fenvolia.taskerm.action.variables;

import android.widget.EditText;

import com.fenvolia.taskerm.helper.selection.TextSelectionHelper;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import net.ixletro.android.taskerm.R;

public final class EditTextHelper extends TextSelectionHelper {
    /**
     * Kept so VariableNameDialog can get a Context from the edit screen for its dialog and error
     * handling.
     */
    final RegexOutputEdit edit;
    final int section;
    final EditText editText;

    @Override
    public HashMap<Integer, TextSelectionHelper.SelectionHandler> getMenuItemActions() {
        // R.id.variable is the only menu item given an action.
        return MapsKt.hashMapOf(new Pair<>(Integer.valueOf(R.id.variable), new VariableMenuListener(this)));
    }

    @Override
    public int getMenuId() {
        return R.menu.simplematch;
    }

    /**
     * RegexOutputEdit passes the same index and EditText for both pairs, so the stored pair and
     * the superclass pair point at one field.
     */
    EditTextHelper(RegexOutputEdit regexOutputEdit, int i, EditText editText, int i2, EditText editText2) {
        super(i2, editText2);
        this.edit = regexOutputEdit;
        this.section = i;
        this.editText = editText;
    }
}
