package com.fenvolia.taskerm.action.setting;

import android.Manifest;
import android.content.Context;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.ActionEditResult;
import com.fenvolia.taskerm.helper.actions.execute.ActionRunner;

import net.ixletro.android.taskerm.ActionSpec;

/**
 * An action that sets one Android setting (ActionExecutor writes it). Secure and global settings
 * need WRITE_SECURE_SETTINGS, granted over adb.
 */
public abstract class SettingActionBase<T> extends ActionBase<T, ActionRunner<T>, ActionEditResult> {
    public enum Table { System, Secure, Global }

    public SettingActionBase(ActionSpec spec) {
        super(spec);
    }

    /** The setting's name in its table. */
    public abstract String getSettingName();

    public abstract Table getTable();

    /** What the setting is set to for value, the index of an item; null removes the value. */
    public String getSettingValue(int value) {
        return String.valueOf(value);
    }

    /** Whether arg pos has a button that lists the setting's values. */
    public boolean hasChoices(int pos) {
        return false;
    }

    @Override
    public String[] getRequiredPermissions(Context context, T input) {
        return getTable() == Table.System ? null : new String[]{Manifest.permission.WRITE_SECURE_SETTINGS};
    }
}
