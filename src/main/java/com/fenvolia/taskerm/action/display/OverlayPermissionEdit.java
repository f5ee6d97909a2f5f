/*
 * Adds a version gate to the inherited overlay permission check. Deselecting always passes,
 * selection 1 needs API 28 or higher, and every other selection keeps the base result.
 */
package com.fenvolia.taskerm.action.display;

import android.app.Activity;
import android.os.Build;

import net.ixletro.android.taskerm.ActionEdit;

import org.jetbrains.annotations.NotNull;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.dialog.DialogFactory;
import com.fenvolia.taskerm.helper.ActivityHelper;
import com.fenvolia.taskerm.helper.actions.ActionEditBase;
import com.fenvolia.taskerm.util.AndroidVersion;

public final class OverlayPermissionEdit extends ActionEditBase<OverlayPermissionInput> {
    public OverlayPermissionEdit(@NotNull ActionEdit actionEdit, @NotNull ActionBase<OverlayPermissionInput, ?, ?> actionBase) {
        super(actionEdit, actionBase);
    }

    @Override
    public boolean checkOverlayPermission(int selection, boolean selected) {
        // The base check runs on every call, even when its result is discarded by the branches
        // below.
        boolean checkOverlayPermission = super.checkOverlayPermission(selection, selected);
        // Turning an option off is never blocked.
        if (!selected) {
            return true;
        }

        // For selection 1 below API 28, a requires-API dialog naming Android P is shown and false
        // rejects the choice; at API 28 or above the base result decides.
        if (selection == 1) {
            if (AndroidVersion.Companion.isAtLeastApi28()) {
                return checkOverlayPermission;
            }
            ActivityHelper.showDialog((ActivityHelper) getActionEdit().helper, DialogFactory.dialogRequiresApi((Activity) getActionEdit(), Build.VERSION_CODES.P), (io.reactivex.functions.Consumer) null, 2, null);
            return false;
        }
        return checkOverlayPermission;
    }
}
