/*
 * Controls which fields of the variable merge edit screen are enabled and visible, and gives field
 * 5 a default value. Which of fields 3 and 4 is enabled depends on the input's MergeType, and the
 * enabled state is refreshed for those two fields whenever sections change.
 */
package com.fenvolia.taskerm.action.variables;

import com.fenvolia.taskerm.helper.actions.ActionEditBase;
import com.fenvolia.taskerm.util.BundleUtils;
import com.fenvolia.taskerm.util.StringUtils;

import kotlin.jvm.internal.Intrinsics;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.Configurable;
import net.ixletro.android.taskerm.ConfigurableBase;

public final class FormattedEdit extends ActionEditBase<FormattedInput> {
    @Override
    public boolean isFieldEnabled(int i) {
        // Field 0 is always enabled, and exactly one of fields 3 and 4 joins it: with
        // MergeType.Formatted, fields 0 and 3 are enabled, and with Simple, fields 0 and 4.
        return i == 0 || (getInput().getMergeType() == MergeType.Formatted ? i == 3 : i == 4);
    }

    @Override
    public void onSectionsChanged(int i, int i2) {
        super.onSectionsChanged(i, i2);
        // Fields 3 and 4 are passed on after the superclass update, because their enabled state
        // depends on the merge type.
        setDisabledFields(new int[]{3, 4});
    }

    @Override
    public void onValueChanged(Configurable configurable, String str) {
        Intrinsics.checkParameterIsNotNull(configurable, "configurable");
        super.onValueChanged((ConfigurableBase) configurable, str);
        // Any value change refills field 5 with "%" when its text is null or blank, so it never
        // stays empty after an edit.
        if (StringUtils.nullIfBlank(getEditTextText(5)) != null) {
            return;
        }
        setFieldValue(5, "%");
    }

    @Override
    public boolean isFieldVisible(int i) {
        // Fields 3, 4 and 6 are visible, and every other index is hidden.
        return BundleUtils.isOneOf(Integer.valueOf(i), 4, 3, 6);
    }

    public FormattedEdit(ActionEdit actionEdit, VariableAction actionBase) {
        super(actionEdit, actionBase);
        Intrinsics.checkParameterIsNotNull(actionEdit, "actionEdit");
        Intrinsics.checkParameterIsNotNull(actionBase, "actionBase");
    }
}
