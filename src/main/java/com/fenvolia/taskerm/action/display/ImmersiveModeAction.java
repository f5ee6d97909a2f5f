/*
 * Declares the immersive mode action type as a setting action: the chosen mode, an index into a
 * fixed table, becomes the text written to the global policy_control setting. The spec has one int
 * arg, a spinner filled from the immersive mode types array, and getSettingValue turns its
 * position into the setting text. Running goes through DisplayFlagExecute and editing through
 * ImmersiveModeEdit, and both are handed this object so they can reach the setting's name, table
 * and value.
 */
package com.fenvolia.taskerm.action.display;

import android.content.res.Resources;
import android.os.Bundle;

import com.fenvolia.taskerm.action.setting.SettingActionBase;
import com.fenvolia.taskerm.helper.ActionEditResult;
import com.fenvolia.taskerm.helper.actions.execute.ActionRunner;
import com.fenvolia.taskerm.helper.actions.execute.ExecuteAction;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.ActionSpec;
import net.ixletro.android.taskerm.Configurable;
import net.ixletro.android.taskerm.ConfigurableBase;
import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.HasArgsEdit;
import net.ixletro.android.taskerm.R;

/**
 * Immersive mode: hides the status bar, the navigation bar or both, through the global
 * policy_control setting.
 */
public final class ImmersiveModeAction extends SettingActionBase<ExecuteAction> {
    public static final int CODE = 640;
    /**
     * Indexed by spinner position, so its entries must match the immersive mode types array item
     * for item; position 1, for example, gives immersive.status=* and position 3 gives
     * immersive.full=*.
     */
    private static final String[] VALUES = {null, "immersive.status=*", "immersive.navigation=*", "immersive.full=*"};

    public ImmersiveModeAction() {
        super(new ActionSpec(CODE, R.string.an_immersive_mode, 30, 0, "immersive_mode",
                ActionSpec.ARG_INT, R.string.pl_mode, "", 0, 1));
    }

    @Override
    public String getSettingName() {
        return "policy_control";
    }

    @Override
    public Table getTable() {
        return Table.Global;
    }

    /** Item 0 (Off) removes the policy. */
    @Override
    public String getSettingValue(int value) {
        // An index outside the table, such as -1 or 4, returns the same null as item 0 rather than
        // throwing.
        return value >= 0 && value < VALUES.length ? VALUES[value] : null;
    }

    @Override
    public ExecuteAction getDefaultInput() {
        return new ExecuteAction();
    }

    @Override
    public ActionRunner execute(ExecuteService service, Configurable action, Bundle taskVars) {
        // Unlike the other display runners here, DisplayFlagExecute is not given the task
        // variables.
        return new DisplayFlagExecute(service, action, this);
    }

    @Override
    public ActionEditResult createEdit(HasArgsEdit edit) {
        return new ImmersiveModeEdit((ActionEdit) edit, this);
    }

    @Override
    public Integer getTypeSources(Resources resources, int argIndex, ConfigurableBase action) {
        return argIndex == 0 ? R.array.immersive_mode_types : null;
    }
}
