package com.fenvolia.taskerm.action.input;

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject;
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

/**
 * Output of a single-choice list dialog. It shares the "ld" prefix and the selected,
 * selected_index and button names with the multiple version, and adds "long".
 */
@TaskerOutputObject(varPrefix = "ld")
public final class OutputDialogListSingle extends OutputObjectBase {

    private final String selected;

    @TaskerOutputVariable(name = "selected", labelResId = 2131298199)
    public final String getSelected() {
        return this.selected;
    }

    /**
     * Integer rather than int, so the index can be null.
     */
    private final Integer selectedIndex;

    @TaskerOutputVariable(name = "selected_index", labelResId = 2131299731)
    public final Integer getSelectedIndex() {
        return this.selectedIndex;
    }

    private final String buttonLabel;

    @TaskerOutputVariable(name = "button", htmlLabelResId = 2131299242, labelResId = 2131297907)
    public final String getButtonLabel() {
        return this.buttonLabel;
    }

    @TaskerOutputVariable(name = "long", htmlLabelResId = 2131299468, labelResId = 2131298084)
    public final boolean isLongClick() {
        return this.isLongClick;
    }

    /**
     * Declared after its getter; field order has no effect on the output variables.
     */
    private final boolean isLongClick;

    public OutputDialogListSingle(String selected, Integer selectedIndex, String buttonLabel, boolean isLongClick){
        super();
        this.selected = selected;
        this.selectedIndex = selectedIndex;
        this.buttonLabel = buttonLabel;
        this.isLongClick = isLongClick;
    }
}
