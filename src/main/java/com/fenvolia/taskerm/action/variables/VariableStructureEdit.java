/*
 * Configures the editor for the structure-type action. It validates the entered names and the
 * type, enables only field 0, and attaches a picker to field 2 that lets the user choose a
 * StructureType from a list. EnumNameMapper turns the picker's choice into the enum constant name.
 */
package com.fenvolia.taskerm.action.variables;

import android.app.Activity;

import com.fenvolia.taskerm.dialog.EnumAcceptAll;
import com.fenvolia.taskerm.dialog.SelectDialogKt;
import com.fenvolia.taskerm.helper.actions.ActionEditBase;
import com.fenvolia.taskerm.helper.choice.ActionChoiceSource;
import com.fenvolia.taskerm.structure.StructureType;
import com.fenvolia.taskerm.util.ActionResult;
import com.fenvolia.taskerm.util.BundleUtils;
import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.SimpleResultSuccess;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.VariableNameUtils;

public final class VariableStructureEdit extends ActionEditBase<VariableSpec> {
    public VariableStructureEdit(ActionEdit actionEdit, SetVariableStructureTypeAction actionBase) {
        super(actionEdit, actionBase);
    }

    @Override
    protected ActionResult validate(VariableSpec inputFromActivity) {
        List<String> namesArray = inputFromActivity.getNamesArray();
        // A null names list passes validation here; StructureVariablesExecute reports it when the
        // action runs.
        if (namesArray != null) {
            Iterator<String> it = namesArray.iterator();
            while (it.hasNext()) {
                String name = it.next();
                if (!VariableNameUtils.isValidName(name)) {
                    return ResultFactory.error(BundleUtils.getString(R.string.err_bad_variable_name, getContext(), name));
                }
                // The type check sits inside the loop, so with no names an invalid type is not
                // reported here.
                if (inputFromActivity.getEnumType() == null) {
                    return ResultFactory.error("Invalid Structure Type: " + inputFromActivity.getType());
                }
            }
        }
        return new SimpleResultSuccess();
    }

    @Override
    public boolean isFieldEnabled(int pos) {
        return pos == 0;
    }

    @Override
    protected ActionChoiceSource[] getHelpers() {
        ActionChoiceSource[] actionChoiceSourceArr = new ActionChoiceSource[1];
        // field 2 is filled with the name of a structure type picked from a list
        actionChoiceSourceArr[0] = new ActionChoiceSource(2, index -> {
            // The context must be an Activity; any other context throws ClassCastException here.
            Activity activity = (Activity) getContext();
            // Each type is labelled in the list by its string resource rather than by its constant
            // name.
            Function1<StructureType, String> labelGetter = type -> BundleUtils.getString(type.getResId(), getContext());
            // Storing the constant name keeps the field's text independent of the localised label
            // shown in the list.
            return SelectDialogKt.selectEnum(activity, BundleUtils.getString(R.string.pl_type, activity), StructureType.class, labelGetter, EnumAcceptAll.INSTANCE).map(EnumNameMapper.INSTANCE);
        });
        return actionChoiceSourceArr;
    }
}
