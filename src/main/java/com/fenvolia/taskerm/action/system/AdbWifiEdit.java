/*
 * Gives ADB Wifi's editor the unit "s" beside arg 4, the timeout; every other arg shows no unit.
 */
package com.fenvolia.taskerm.action.system;

import com.fenvolia.taskerm.helper.actions.ActionEditBase;

import net.ixletro.android.taskerm.ActionEdit;

/** ADB Wifi's editor: the timeout is in seconds. */
public final class AdbWifiEdit extends ActionEditBase<AdbWifiInput> {
    public AdbWifiEdit(ActionEdit actionEdit, AdbWifiAction action) {
        super(actionEdit, action);
    }

    @Override
    public String getUnit(int pos) {
        return pos == 4 ? "s" : null;
    }
}
