package com.fenvolia.taskerm.action.setting;

import com.fenvolia.taskerm.helper.actions.ActionEditBase;

import net.ixletro.android.taskerm.ActionEdit;

/**
 * The editor of a setting action: args with a list of the setting's values get a button for it.
 */
public class SettingEdit<T> extends ActionEditBase<T> {
    public SettingEdit(ActionEdit actionEdit, SettingActionBase<T> actionBase) {
        super(actionEdit, actionBase);
    }

    @Override
    public boolean isSupported(int pos) {
        return ((SettingActionBase<?>) getActionBase()).hasChoices(pos);
    }
}
