package com.fenvolia.taskerm.action.system;

import com.fenvolia.taskerm.helper.actions.execute.ExecuteAction;
import com.fenvolia.taskerm.inputoutput.ArgSpec;

/** The permissions to ask for (arg 0, a list or an array) and whether to ask at all (arg 1). */
public final class RequestPermissionsInput extends ExecuteAction {
    @ArgSpec(index = 0)
    private String[] permissions;
    @ArgSpec(index = 1)
    private Boolean promptIfNotSet;

    /** Never null: no permissions is an empty list. */
    public String[] getPermissions() {
        return permissions == null ? new String[0] : permissions;
    }

    public Boolean getPromptIfNotSet() {
        return promptIfNotSet;
    }
}
