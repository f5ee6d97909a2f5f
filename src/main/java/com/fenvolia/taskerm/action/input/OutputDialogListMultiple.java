/*
 * Holds the result of a multiple-selection list: the selected strings, their indexes and the
 * pressed button's label, each exposed as an output variable under the "ld" prefix.
 */
package com.fenvolia.taskerm.action.input;

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject;
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

import net.ixletro.android.taskerm.R;

@TaskerOutputObject(varPrefix = "ld")
public final class OutputDialogListMultiple extends OutputObjectBase {

    private final String[] selected;

    @TaskerOutputVariable(name = "selected", labelResId = R.string.selected_items)
    public final String[] getSelected() {
        return this.selected;
    }

    private final Integer[] selectedIndexes;

    @TaskerOutputVariable(name = "selected_index", labelResId = R.string.selected_indexes)
    public final Integer[] getSelectedIndexes() {
        return this.selectedIndexes;
    }

    private final String buttonLabel;

    @TaskerOutputVariable(name = "button", htmlLabelResId = R.string.dialog_button_pressed_description, labelResId = R.string.dialog_button_pressed)
    public final String getButtonLabel() {
        return this.buttonLabel;
    }

    /**
     * The arrays are stored as passed, without copying, so the getters hand back the same arrays
     * the caller supplied.
     */
    public OutputDialogListMultiple(String[] selected, Integer[] selectedIndexes, String buttonLabel) {
        super();
        this.selected = selected;
        this.selectedIndexes = selectedIndexes;
        this.buttonLabel = buttonLabel;
    }
}
