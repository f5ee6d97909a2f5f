/*
 * Controls the editor screen for the set-variables action: which field is special, which fields
 * are visible and enabled, and how the entered names are validated.
 */
package com.fenvolia.taskerm.action.variables;

import com.fenvolia.taskerm.helper.actions.ActionEditBase;
import com.fenvolia.taskerm.util.ActionResult;
import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.SimpleResultSuccess;

import net.ixletro.android.taskerm.ActionEdit;

public final class VariableNamesEdit extends ActionEditBase<SetVariablesInput> {
    public VariableNamesEdit(ActionEdit actionEdit, SetVariablesAction actionBase) {
        super(actionEdit, actionBase);
    }

    @Override
    public boolean isSpecialField(int pos) {
        return pos == 3;
    }

    @Override
    public boolean onSectionsChanged(int pos, boolean isHidden) {
        // A change to section 5 refreshes field 6, whose enabled state depends on the do-maths
        // flag. The method returns true for every section.
        if (pos == 5) {
            refreshFields(new int[]{6});
        }
        return true;
    }

    @Override
    public boolean isFieldVisible(int pos) {
        return true;
    }

    @Override
    public boolean isFieldEnabled(int pos) {
        // Field 0 is always enabled and field 6 depends on the do-maths flag. Every other field is
        // disabled.
        if (pos == 0) {
            return true;
        }
        if (pos != 6) {
            return false;
        }
        // Field 6 is enabled unless do maths is exactly true, so a null flag leaves it enabled.
        return !Boolean.TRUE.equals(getInput().getDoMaths());
    }

    @Override
    protected ActionResult validate(SetVariablesInput inputFromActivity) {
        // Only a null names list fails here; an empty list passes.
        if (inputFromActivity.getNamesArray() != null) {
            return new SimpleResultSuccess();
        }
        return ResultFactory.error("No variable names specified");
    }
}
