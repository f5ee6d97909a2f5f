/*
 * Holds the editor-side rules for the return action. It answers value checks for argument indexes
 * 3 and 4 from the passthrough setting and checks the passthrough list before base validation
 * runs. It also reports or reacts to flags by id. All state comes from getInput(), the ReturnInput
 * being edited.
 */
package com.fenvolia.taskerm.action.taskreturn;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.actions.ActionEditBase;
import com.fenvolia.taskerm.util.ActionResult;
import com.fenvolia.taskerm.util.BundleUtils;
import com.fenvolia.taskerm.util.ResultFactory;

import net.ixletro.android.taskerm.ActionEdit;

public final class ReturnActionEdit extends ActionEditBase<ReturnInput> {
    public ReturnActionEdit(ActionEdit actionEdit, ReturnAction actionBase) {
        super(actionEdit, (ActionBase) actionBase);
        Intrinsics.checkParameterIsNotNull(actionEdit, "actionEdit");
        Intrinsics.checkParameterIsNotNull(actionBase, "actionBase");
    }

    @Override
    public boolean isValidValue(int value) {
        // Only 3 and 4, the replace and list argument indexes, can return true, and only while
        // passthrough is off. Any other value gives false.
        if (BundleUtils.contains(Integer.valueOf(value), Integer.valueOf(3), Integer.valueOf(4))) {
            return !getInput().getVariablePassthrough();
        }
        return false;
    }

    @Override
    protected ActionResult validateInput(ReturnInput inputFromActivity) {
        Intrinsics.checkParameterIsNotNull(inputFromActivity, "inputFromActivity");
        String variablePassthroughList = inputFromActivity.getVariablePassthroughList();
        // A null or empty list skips the list check entirely and goes straight to base validation.
        if (variablePassthroughList == null || variablePassthroughList.length() == 0) {
            return super.validateInput(inputFromActivity);
        }
        // Only a list containing a comma is split, so a single name passes without this check.
        // tryOrNull turns a failing split into null, and null or an empty array produces the error
        // result.
        if (StringsKt.contains(variablePassthroughList, ",", false)) {
            String[] variableNames = (String[]) BundleUtils.tryOrNull(null,
                    (kotlin.jvm.functions.Function0<String[]>) () -> BundleUtils.split(variablePassthroughList), 1, (Object) null);
            if (variableNames == null || variableNames.length == 0) {
                return ResultFactory.error("Not a valid variable list");
            }
        }
        return super.validateInput(inputFromActivity);
    }

    @Override
    public Boolean getFlag(int id) {
        switch (id) {
            case 0:
                // Only id 0 is known; it reports the passthrough setting with null treated as
                // false. Every other id gives null.
                return Boolean.valueOf(getInput().getVariablePassthrough());
            default:
                return null;
        }
    }

    @Override
    public boolean setFlag(int id, boolean flag) {
        switch (id) {
            case 2:
                // Id 2 shows flags 0, 3 and 4 whatever the flag value is. Other ids do nothing,
                // and true is returned for every id.
                setVisibleFlags(new int[]{0, 3, 4});
                break;
        }
        return true;
    }
}
