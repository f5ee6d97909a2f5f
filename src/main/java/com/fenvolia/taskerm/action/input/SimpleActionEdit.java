/*
 * Binds SimpleActionInput to the edit screen using only the base class behaviour. No hooks are
 * overridden here.
 */
package com.fenvolia.taskerm.action.input;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.actions.ActionEditBase;

import net.ixletro.android.taskerm.ActionEdit;

public final class SimpleActionEdit extends ActionEditBase<SimpleActionInput> {
    public SimpleActionEdit(ActionEdit actionEdit, ActionBase<SimpleActionInput, ?, ?> actionBase) {
        super(actionEdit, actionBase);
    }
}
