package com.fenvolia.taskerm.action.display;

import com.fenvolia.taskerm.helper.actions.execute.ExecuteAction;
import com.fenvolia.taskerm.inputoutput.ArgSpec;

/** The display size action's manual density (arg 1); arg 0, the scale, is read as an int. */
public final class DisplayDensityInput extends ExecuteAction {
    @ArgSpec(index = 1)
    private String manual;

    public String getManual() {
        return manual;
    }
}
