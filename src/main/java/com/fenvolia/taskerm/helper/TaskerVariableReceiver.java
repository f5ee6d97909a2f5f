/*
 * Turns variable broadcasts into variable changes: the name extra picks the variable, and the
 * value extra is passed on only for the set action.
 */
package com.fenvolia.taskerm.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.ixletro.android.taskerm.VariableNameUtils;

/**
 * Receives the broadcasts that TaskerVariable describes: VSETUM sets the variable "vname" to
 * "vvalue", VCLEARUM clears it.
 */
public class TaskerVariableReceiver extends BroadcastReceiver {
    static final String ACTION_SET = "net.ixletro.android.tasker.VSETUM";
    static final String ACTION_CLEAR = "net.ixletro.android.tasker.VCLEARUM";

    @Override
    public void onReceive(Context context, Intent intent) {
        String name = intent.getStringExtra("vname");
        // A broadcast without a name changes nothing.
        if (name == null)
            return;
        // Any action other than ACTION_SET, not only ACTION_CLEAR, passes a null value, which
        // clears the variable.
        String value = ACTION_SET.equals(intent.getAction()) ? intent.getStringExtra("vvalue") : null;
        VariableNameUtils.setVariable(context, name, value, "TaskerVariable");
    }
}
