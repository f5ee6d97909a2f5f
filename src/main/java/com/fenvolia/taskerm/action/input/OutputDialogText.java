/*
 * Exposes the label of the pressed dialog button as the "button" output variable under the "td"
 * prefix.
 */
package com.fenvolia.taskerm.action.input;

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject;
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

import net.ixletro.android.taskerm.R;

@TaskerOutputObject(varPrefix = "td")
public final class OutputDialogText {

    @TaskerOutputVariable(name = "button", htmlLabelResId = R.string.dialog_button_pressed_description, labelResId = R.string.dialog_button_pressed)
    public final String getButtonLabel() {
        return this.buttonLabel;
    }

    private final String buttonLabel;

    public OutputDialogText(String buttonLabel) {
        this.buttonLabel = buttonLabel;
    }
}
