/*
 * Labels every field of this action editor with the unit "ms".
 */
package com.fenvolia.taskerm.action.display;

import net.ixletro.android.taskerm.ActionEdit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.actions.ActionEditBase;

public final class TimeUnitEdit extends ActionEditBase<TimeUnitInput> {

    @Override
    @Nullable
    public String getUnit(int requirementId) {
        // The same unit is returned for any requirement id, including ids that have no numeric
        // field.
        return "ms";
    }

    public TimeUnitEdit(@NotNull ActionEdit actionEdit, @NotNull ActionBase<TimeUnitInput, ?, ?> actionBase) {
        super(actionEdit, actionBase);
    }
}
