/*
 * Declares the status bar icons action as a setting action that writes the secure icon_blacklist
 * setting from the list of icon slot ids in arg 0. Running goes through HideIconsExecute, which
 * also receives the task variables, and editing through StatusBarIconsEdit. hasChoices marks arg 0
 * as the arg that offers a choice list, and StatusBarIconsInput reads the ids from it.
 */
package com.fenvolia.taskerm.action.display;

import android.os.Bundle;

import com.fenvolia.taskerm.action.setting.SettingActionBase;
import com.fenvolia.taskerm.helper.ActionEditResult;
import com.fenvolia.taskerm.helper.actions.execute.ActionRunner;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.ActionSpec;
import net.ixletro.android.taskerm.Configurable;
import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.HasArgsEdit;
import net.ixletro.android.taskerm.R;

/**
 * Status Bar Icons: hides the listed icon slots through the secure icon_blacklist setting; an
 * empty list shows them all again.
 */
public final class StatusBarIconsAction extends SettingActionBase<StatusBarIconsInput> {
    public static final int CODE = 641;

    public StatusBarIconsAction() {
        super(new ActionSpec(CODE, R.string.an_status_bar_icons, 30, 0, "status_bar_icons",
                ActionSpec.ARG_TEXT, R.string.pl_icons_to_hide, "t:1:?", 0, 1));
    }

    @Override
    public String getSettingName() {
        return "icon_blacklist";
    }

    @Override
    public Table getTable() {
        // This setting lives in the secure table, not the global one that immersive mode writes.
        return Table.Secure;
    }

    @Override
    public boolean hasChoices(int pos) {
        // The spec has only position 0, the list of slot ids, so it alone offers choices.
        return pos == 0;
    }

    @Override
    public StatusBarIconsInput getDefaultInput() {
        return new StatusBarIconsInput();
    }

    @Override
    public ActionRunner execute(ExecuteService service, Configurable action, Bundle taskVars) {
        return new HideIconsExecute(service, action, this, taskVars);
    }

    @Override
    public ActionEditResult createEdit(HasArgsEdit edit) {
        return new StatusBarIconsEdit((ActionEdit) edit, this);
    }
}
