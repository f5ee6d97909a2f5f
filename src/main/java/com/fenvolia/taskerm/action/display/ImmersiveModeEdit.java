/*
 * Edits the immersive mode setting. After the usual setting setup, it shows a warning dialog on
 * Android 11 and later that immersive mode may not work on the device.
 */
package com.fenvolia.taskerm.action.display;

import android.app.Activity;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.Configurable;
import net.ixletro.android.taskerm.R;

import org.jetbrains.annotations.NotNull;

import com.fenvolia.taskerm.action.setting.SettingActionBase;
import com.fenvolia.taskerm.action.setting.SettingEdit;
import com.fenvolia.taskerm.dialog.DialogFactory;
import com.fenvolia.taskerm.helper.ActionEditResult;
import com.fenvolia.taskerm.helper.actions.execute.ExecuteAction;
import com.fenvolia.taskerm.util.AndroidVersion;

public class ImmersiveModeEdit extends SettingEdit<ExecuteAction> {
    public ImmersiveModeEdit(@NotNull ActionEdit actionEdit, @NotNull SettingActionBase<ExecuteAction> actionBase) {
        super(actionEdit, actionBase);
    }

    @Override
    public void configure(@NotNull Configurable config) {
        // The base setup runs before the version check, so older versions still get the full
        // configuration and only skip the warning.
        super.configure(config);
        if (AndroidVersion.Companion.isBelowAndroid11()) {
            return;
        }
        // The dialog is informational only; no result handler is passed, and the configuration is
        // not changed by it.
        ActionEditResult.showDialog(this, DialogFactory.dialogWarning((Activity) getActionEdit(), R.string.warning_dialog_title, "Google have broken immersive mode for some devices on Android 11+, so it may not work on this device."), null, 1, null);
    }
}
