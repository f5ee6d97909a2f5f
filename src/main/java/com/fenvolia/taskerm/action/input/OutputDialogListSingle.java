/*
 * Holds a single-selection result under the same "ld" prefix and the same selected, selected_index
 * and button names as the multiple-selection output, but with one value each, plus a "long" flag
 * for a long click.
 */
package com.fenvolia.taskerm.action.input;

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject;
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

import net.ixletro.android.taskerm.R;

@TaskerOutputObject(varPrefix = "ld")
public final class OutputDialogListSingle extends OutputObjectBase {

    private final String selected;

    @TaskerOutputVariable(name = "selected", labelResId = R.string.selected_items)
    public final String getSelected() {
        return this.selected;
    }

    /**
     * A boxed Integer, so the index may be null, unlike the primitive long-click flag.
     */
    private final Integer selectedIndex;

    @TaskerOutputVariable(name = "selected_index", labelResId = R.string.selected_indexes)
    public final Integer getSelectedIndex() {
        return this.selectedIndex;
    }

    private final String buttonLabel;

    @TaskerOutputVariable(name = "button", htmlLabelResId = R.string.dialog_button_pressed_description, labelResId = R.string.dialog_button_pressed)
    public final String getButtonLabel() {
        return this.buttonLabel;
    }

    @TaskerOutputVariable(name = "long", htmlLabelResId = R.string.long_click_description, labelResId = R.string.long_click)
    public final boolean isLongClick() {
        return this.isLongClick;
    }

    private final boolean isLongClick;

    /**
     * Each value is kept as given, and none is checked for null.
     */
    public OutputDialogListSingle(String selected, Integer selectedIndex, String buttonLabel, boolean isLongClick){
        super();
        this.selected = selected;
        this.selectedIndex = selectedIndex;
        this.buttonLabel = buttonLabel;
        this.isLongClick = isLongClick;
    }
}
