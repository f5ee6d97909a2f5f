package com.fenvolia.taskerm.action.display;

import com.fenvolia.taskerm.helper.actions.execute.ExecuteAction;
import com.fenvolia.taskerm.inputoutput.ArgSpec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The status bar icon slots to hide, as the action's arg 0 lists them.
 */
public final class StatusBarIconsInput extends ExecuteAction {
    @ArgSpec(index = 0)
    private String[] iconsToHide;

    /** The ids as written, for the editor's list. */
    public List<String> getIconsToHide() {
        return iconsToHide == null ? new ArrayList<>() : Arrays.asList(iconsToHide);
    }

    /** The ids without blanks, for the setting. */
    public List<String> getIconsToHideForExecute() {
        List<String> ids = new ArrayList<>();
        for (String id : getIconsToHide())
            if (id != null && !id.trim().isEmpty())
                ids.add(id.trim());
        return ids;
    }
}
