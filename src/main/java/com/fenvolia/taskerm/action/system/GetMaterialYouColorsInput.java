package com.fenvolia.taskerm.action.system;

import com.fenvolia.taskerm.helper.actions.execute.ExecuteAction;
import com.fenvolia.taskerm.inputoutput.ArgSpec;

/** Whether the colours come with a leading # (arg 1). */
public final class GetMaterialYouColorsInput extends ExecuteAction {
    @ArgSpec(index = 1)
    private Boolean outputHashtags;

    public Boolean getOutputHashtags() {
        return outputHashtags;
    }
}
